/*
 * Runs ztPay against the stub's order and charge-result endpoints and checks the codes the SDK's
 * pay-result listener reports. startGameAndPayer installs the listener and fills one fixed order.
 * pay() then calls ztPay and returns the URL of the browser intent the SDK starts once the stub
 * answers. ztOnResume, as on returning from that browser, makes the SDK ask for the charge result.
 * The listener reports 11 while the order is unpaid or refused, and 10 once markPaid has flagged
 * it.
 */
package com.belnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.belnemex.game.sdk.ZTPayParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayTest extends SdkTestBase {

    /**
     * A thread-safe list, so adds from whatever thread the SDK calls the listener on do not race
     * the reads inside waitFor.
     */
    private final List<Integer> results = new CopyOnWriteArrayList<Integer>();
    private final ZTPayParams params = new ZTPayParams();

    private void startGameAndPayer() {
        startGame();
        ZtAPI.getInstance().setPayResultListener(results::add);
        params.setProductId("gem60");
        params.setPrice(600);
        params.setRoleName("hero");
    }

    /** ztPay, then the browser the SDK opens on payUrl. */
    private String pay() {
        ZtAPI.getInstance().ztPay(game, params);
        // The order post runs in the background; the browser intent is started only after the stub
        // replies with payUrl.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        return shadowOf(game).getNextStartedActivity().getDataString();
    }

    @Test
    public void payAsAGameDoes() throws Exception {
        stub.seedAccount("player", "secret", 20);
        startGameAndPayer();
        login("player", "secret");
        String payUrl = pay();
        // ZtAPI.orderId holds the id from the stub's reply, e.g. O1002 when the seeded account
        // took 1001 from the stub's counter.
        assertEquals("https://" + stub.domain() + "/pay/cashier.php?order_id=" + ZtAPI.orderId, payUrl);
        ZtAPI.getInstance().ztOnResume();
        // Nothing was paid yet, so the stub's charge result is "0" and the listener hears 11.
        waitFor(() -> results.equals(List.of(11)));
        pay();
        // Flags the second order paid before resuming, so the charge result is "1" and the
        // listener hears 10.
        stub.markPaid(ZtAPI.orderId);
        ZtAPI.getInstance().ztOnResume();
        waitFor(() -> results.equals(List.of(11, 10)));
    }

    @Test
    public void aSecondPayWhileOrderingIsRefused() throws Exception {
        stub.seedAccount("player", "secret", 20);
        startGameAndPayer();
        login("player", "secret");
        ZtAPI.getInstance().ztPay(game, params);
        // Issued while the first order is still in flight, so the SDK refuses it locally with a
        // toast.
        ZtAPI.getInstance().ztPay(game, params);
        assertEquals("正在下单，请勿重复操作！", ShadowToast.getTextOfLatestToast());
        // pay() makes one more ztPay call and waits for the browser the first order opens; the
        // stub must have seen exactly one order post.
        pay();
        assertEquals(1, stub.requests.stream().filter("/pay/order.php"::equals).count());
    }

    @Test
    public void aRefusedOrderTellsTheListenerAndLetsTheNextThrough() throws Exception {
        stub.seedAccount("player", "secret", 20);
        startGameAndPayer();
        // Not logged in, so no uid/session pair matches at the stub and it refuses the order; the
        // listener hears 11.
        ZtAPI.getInstance().ztPay(game, params);
        waitFor(() -> results.equals(List.of(11)));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The ordering state must return to GETORDER_END after a refusal, or the next ztPay would
        // be rejected as a repeat.
        assertEquals(ZtAPI.GETORDER_END, ZtAPI.GETORDER_STATU);
        login("player", "secret");
        assertTrue(pay().contains(ZtAPI.orderId));
    }
}
