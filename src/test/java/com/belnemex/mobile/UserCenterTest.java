/*
 * Opens the personal-center dialog through ztEnterPersonalCenter and checks that each entry starts
 * ZtSDKUIActivity on its page and dismisses the center. It also checks that the red-envelope icon
 * follows the redbag value of the init reply. Finally it checks that the envelope refuses to open
 * until role data has been submitted, and then loads a WebView URL that carries the role and
 * session, under a loading dialog.
 */
package com.belnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.belnemex.game.sdk.ZTUserExtraData;
import com.belnemex.gamesdk.activity.ZtSDKUIActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UserCenterTest extends SdkTestBase {

    /**
     * Idles the main looper so the center dialog is shown before it is taken as the latest dialog.
     */
    private Dialog openCenter() {
        ZtAPI.getInstance().ztEnterPersonalCenter(game, null);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void eachEntryOpensItsPageAndCloses() throws Exception {
        stub.seedAccount("player", "secret", 20);
        startGame();
        login("player", "secret");
        // The array index is the page number the intent must carry as init_fragment: account 0,
        // gift 1, service 2, announcement 8; empty slots are skipped.
        String[] entries = {"account", "gift", "service", "", "", "", "", "", "announcement"};
        for (int page = 0; page < entries.length; page++) {
            if (!entries[page].isEmpty()) {
                Dialog center = openCenter();
                view(center, "belnemex_tv_user_center_" + entries[page]).performClick();
                Intent opened = shadowOf(game).getNextStartedActivity();
                assertEquals(ZtSDKUIActivity.class.getName(), opened.getComponent().getClassName());
                // A default of -1 makes a missing extra fail the comparison.
                assertEquals(page, opened.getIntExtra("init_fragment", -1));
                // Lets the center's dismissal run before checking that it closed.
                shadowOf(Looper.getMainLooper()).idle();
                assertFalse(center.isShowing());
            }
        }
    }

    @Test
    public void theEnvelopeShowsOnlyWithRedbag1() {
        startGame();
        // The first init reply carries the stub's default redbag of 0, which hides the icon.
        assertEquals(View.GONE, view(openCenter(), "belnemex_iv_red_envelope").getVisibility());
        stub.setRedbag(1);
        ZtAPI.getInstance().ztInitSDK(game, game);
        // A second init after setRedbag(1); size 2 means its result has arrived after the first
        // one.
        waitFor(() -> game.heard.size() == 2);
        assertEquals(View.VISIBLE, view(openCenter(), "belnemex_iv_red_envelope").getVisibility());
    }

    @Test
    public void theEnvelopeNeedsTheRoleThenOpensItsPage() throws Exception {
        stub.seedAccount("player", "secret", 20);
        startGame();
        login("player", "secret");
        Dialog center = openCenter();
        view(center, "belnemex_iv_red_envelope").performClick();
        // No role data has been submitted yet, so the tap only shows a toast and the center stays
        // open.
        assertEquals("请先进入游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(center.isShowing());

        ZTUserExtraData role = new ZTUserExtraData();
        role.setRoleID("r7");
        role.setRoleName("hero");
        role.setRoleLevel("30");
        role.setServerID("s1");
        role.setServerName("one");
        ZtAPI.getInstance().ztSubmitExtendData(game, role);
        String uid = ZtAPI.getInstance().ztGetUid();
        // Role data is posted in the background; the test waits until the stub has stored the form
        // under this uid.
        waitFor(() -> stub.roles.containsKey(uid));
        assertEquals("hero", stub.roles.get(uid).get("role_name"));
        assertEquals("30", stub.roles.get(uid).get("role_level"));

        view(center, "belnemex_iv_red_envelope").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The loading dialog is second to last because the WebView dialog is shown after it.
        Dialog loading = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        WebView web = (WebView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // For uid 1001 the URL must end in
        // &uid=1001&role_id=r7&role_name=hero&server_id=s1&server_name=one&sessionid= followed by
        // the 36-character session id; the role level is not part of it.
        assertTrue(url, url.endsWith("&uid=" + uid + "&role_id=r7&role_name=hero&server_id=s1&server_name=one&sessionid="
                + ZtAPI.getInstance().ztGetSessionId(game)));
        assertFalse(center.isShowing());
        assertTrue(loading.isShowing());
        // Finishing the page load must dismiss the loading dialog.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(loading.isShowing());
    }
}
