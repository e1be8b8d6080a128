/*
 * Walks one session through the SDK in order: seed an account, start and log in, submit a role,
 * pay, open the user centre, log out and exit. Each step acts through ZtAPI and then waits on what
 * stub or the shadowed activity shows, because SDK work finishes on other threads. Results are
 * printed, not asserted.
 */
package com.belnemex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.mobile.SdkTestBase;
import com.belnemex.mobile.ZtAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example: a player's session against the stub server, each result printed as it comes.
 * Run it with mvn -q test -Dtest=ExampleGameRun.
 */
public class ExampleGameRun extends SdkTestBase {

    @Test
    public void play() throws Exception {
        // Seeded first, so the login below with the same name and secret can succeed.
        stub.seedAccount("player", "secret", 20);
        startGame();
        login("player", "secret");

        ZTUserExtraData role = new ZTUserExtraData();
        role.setRoleID("r1");
        role.setRoleName("hero");
        role.setServerID("s1");
        role.setServerName("one");
        ZtAPI.getInstance().ztSubmitExtendData(game, role);
        // The submit call returns before the server has the role, so the run waits until stub
        // records one.
        waitFor(() -> !stub.roles.isEmpty());
        System.out.println("server stored the role: " + stub.roles.values());

        // Copy-on-write because the listener may add from another thread while waitFor reads the
        // list.
        List<Integer> paid = new CopyOnWriteArrayList<Integer>();
        ZtAPI.getInstance().setPayResultListener(paid::add);
        ZTPayParams order = new ZTPayParams();
        order.setProductId("gem60");
        order.setPrice(600);
        order.setRoleName("hero");
        ZtAPI.getInstance().ztPay(game, order);
        // Pay starts an activity for the browser; the run waits for it and prints its URL.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        System.out.println("browser opens " + shadowOf(game).getNextStartedActivity().getDataString());
        // Marks the order paid on the server. ztOnResume, as when the player comes back from the
        // browser, then leads to the result the listener receives.
        stub.markPaid(ZtAPI.orderId);
        ZtAPI.getInstance().ztOnResume();
        waitFor(() -> !paid.isEmpty());
        System.out.println("pay result " + paid);

        ZtAPI.getInstance().ztEnterPersonalCenter(game, null);
        // Idles the main looper so the user-centre dialog is shown before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        view(ShadowDialog.getLatestDialog(), "belnemex_tv_user_center_account").performClick();
        System.out.println("user centre opens page " + shadowOf(game).getNextStartedActivity().getIntExtra("init_fragment", -1));

        ZtAPI.getInstance().ztLogout(game);
        ZtAPI.getInstance().ztSetOnExitPlatform(() -> System.out.println("game exits"));
        ZtAPI.getInstance().ztExit(game);
        // Confirms the exit dialog; the idle below lets the exit callback run and print.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
