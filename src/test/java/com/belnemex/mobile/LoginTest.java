/*
 * Drives the SDK's login, registration, logout, minor-limit and forgot-password flows through the
 * example game activity, checking both what the game records in game.heard and what the ZtAPI
 * getters report. Each test seeds accounts on the per-test stub server, then calls startGame,
 * which inits the SDK against that server. It then opens SDK dialogs through ZtAPI and fills them
 * with typeAndTap. game.heard holds the game's own callback strings in arrival order, with index 0
 * being the init result. The local heard list collects the ints that the SDK listeners installed
 * by a test pass on.
 */
package com.belnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.belnemex.gamesdk.activity.ZtSDKUIActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class LoginTest extends SdkTestBase {

    /**
     * Filled only by listener lambdas set inside a test; JUnit builds a new instance per test, so
     * it starts empty each time.
     */
    private final List<Integer> heard = new ArrayList<Integer>();

    @Test
    public void loginAsAGameDoes() throws Exception {
        // An age of 20 is not a minor for the stub (over 0 and under 18), so its login reply sets
        // wcn and limit_enable to 0 and no playtime dialog interferes.
        stub.seedAccount("player", "secret", 20);
        startGame();
        // The listener keeps only the age; the stub's login reply carries ageLevel 20, so exactly
        // one entry of 20 is expected.
        ZtAPI.getInstance().setOnIdentificationListener((age, money) -> heard.add(age));
        assertFalse(ZtAPI.getInstance().ztIsLogined(game));
        login("player", "secret");
        // Index 1 is the first game callback after the init one at index 0.
        assertEquals("login 1 player", game.heard.get(1));
        assertEquals(List.of(20), heard);
        assertTrue(ZtAPI.getInstance().ztIsLogined(game));
        assertEquals("player", ZtAPI.getInstance().ztGetAccountName(game));
        // The stub issues session ids from UUID.randomUUID().toString(), which is 32 hex digits
        // plus 4 dashes, so 36 characters.
        assertEquals(36, ZtAPI.getInstance().ztGetSessionId(game).length());
        // The uid is the stub's counter value for the account, e.g. 1001 for the first seeded
        // account, since the counter starts at 1000 and is incremented before use.
        assertFalse(ZtAPI.getInstance().ztGetUid().isEmpty());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsTheDialog() throws Exception {
        stub.seedAccount("player", "secret", 20);
        startGame();
        ZtAPI.getInstance().ztLogin(game);
        // Runs what ztLogin queued on the main looper, so the login dialog is the latest dialog by
        // the time typeAndTap looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = typeAndTap("player", "wrong", "belnemex_btn_login");
        // The wrong-password reply comes from the stub on a background thread, so the toast only
        // appears after waitFor pumps the looper.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Same dialog as before, still the latest; with an empty password the toast is read at
        // once with no waiting.
        typeAndTap("player", "", "belnemex_btn_login");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        // Two requests in total means the empty-password tap never reached the server; only the
        // init post and the one wrong-password login did.
        assertEquals(2, stub.requests.size());
        assertTrue(dialog.isShowing());
        assertFalse(ZtAPI.getInstance().ztIsLogined(game));
    }

    @Test
    public void registerTellsTheListener() throws Exception {
        startGame();
        ZtAPI.getInstance().ztSetRegisterListener(heard::add);
        for (int i = 0; i < 2; i++) {
            ZtAPI.getInstance().ztRegister(game);
            shadowOf(Looper.getMainLooper()).idle();
            typeAndTap("newbie", "pw", "belnemex_btn_register");
            // A per-round final copy of the loop index, which the lambda below can capture.
            int count = i + 1;
            // Waiting for each result before the next round makes the second registration meet the
            // account the first one created.
            waitFor(() -> heard.size() == count);
        }
        // A result of 1 for the first registration and 0 for the duplicate.
        assertEquals(List.of(1, 0), heard);
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
        // Registration produced a login callback for the new name because the stub falls through
        // from registration to login.
        assertEquals("login 1 newbie", game.heard.get(1));
    }

    @Test
    public void bothLogoutsForgetTheAccount() throws Exception {
        stub.seedAccount("player", "secret", 20);
        startGame();
        login("player", "secret");
        ZtAPI.getInstance().ztLogout(game);
        // Index 2 follows init (0) and login (1); the one-argument logout reports through the
        // game's own listener.
        assertEquals("logout 1", game.heard.get(2));
        assertLoggedOut();
        login("player", "secret");
        // The two-argument form reports its result to the given listener instead, which hears a
        // single 1.
        ZtAPI.getInstance().ztLogout(game, heard::add);
        assertEquals(List.of(1), heard);
        assertLoggedOut();
    }

    /**
     * After logout the getters are expected to give empty strings, not null.
     */
    private void assertLoggedOut() {
        assertFalse(ZtAPI.getInstance().ztIsLogined(game));
        assertEquals("", ZtAPI.getInstance().ztGetAccount(game));
        assertEquals("", ZtAPI.getInstance().ztGetSessionId(game));
        assertEquals("", ZtAPI.getInstance().ztGetUid());
    }

    @Test
    public void aMinorIsNoticedAtTheFirstPollAndLoggedOut() throws Exception {
        // Age 12 makes the stub flag the login as a minor (wcn and limit_enable 1), and its
        // fcm_wcn.php poll answers allow 0 with a message.
        stub.seedAccount("kid", "pw", 12);
        startGame();
        login("kid", "pw");
        // Waits for both the poll request and the alert the SDK raises from its reply; up to about
        // 4 seconds of waitFor rounds.
        waitFor(() -> stub.requests.contains("/user/fcm_wcn.php") && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, ZtAPI.limit_enable);
        // Confirming the alert must log the player out, which shows up as the game's logout
        // callback at index 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("logout 1", game.heard.get(2));
        assertFalse(ZtAPI.getInstance().ztIsLogined(game));
    }

    @Test
    public void switchingAccountRestartsTheGameWhenAsked() throws Exception {
        stub.seedAccount("player", "secret", 20);
        startGame();
        // Registers a MAIN/LAUNCHER resolve entry for the game's own package, so that a lookup of
        // the game's launch intent finds the game activity in Robolectric's package manager.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = game.getPackageName();
        launcher.activityInfo.name = game.getClass().getName();
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game.getPackageName()), launcher);
        // With this flag set, logout starts that launcher intent again instead of only reporting
        // the logout.
        ZtAPI.getInstance().ztSetRestartWhenSwitchAccount(true);
        login("player", "secret");
        ZtAPI.getInstance().ztLogout(game);
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(game.getClass().getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK must be set on the restart intent.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Still only init and login in game.heard: when restarting, logout adds no callback to the
        // game.
        assertEquals(2, game.heard.size());
        assertFalse(ZtAPI.getInstance().ztIsLogined(game));
    }

    @Test
    public void forgotPasswordOpensItsPage() throws Exception {
        startGame();
        // The orientation is set before the dialog opens so the page it launches requests
        // landscape.
        ZtAPI.getInstance().ztSetScreenOrientation(ZtAPI.SCREEN_ORIENTATION_LANDSCAPE);
        ZtAPI.getInstance().ztLogin(game);
        shadowOf(Looper.getMainLooper()).idle();
        // Empty text is typed only because typeAndTap fills both fields; the tap is on the
        // forgot-password link.
        typeAndTap("", "", "belnemex_tv_forget_pwd");
        // Robolectric records started activities without launching them, so the page is built from
        // the recorded intent.
        ZtSDKUIActivity page = Robolectric.buildActivity(ZtSDKUIActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // The WebView is the first child of the page's content view; its last loaded URL is the
        // user-center page 3 on the stub's domain.
        assertEquals("https://" + stub.domain() + "/user/center.php?page=3&game_id=1001",
                shadowOf((WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }
}
