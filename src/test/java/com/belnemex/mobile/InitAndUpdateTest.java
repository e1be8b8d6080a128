/*
 * Checks SDK start-up and the update flow end to end against stub. Init reports to the game and
 * loads the app id and update info, and a permission request through PermissionActivity holds init
 * back until answered. No network stops login before any request. Each update type leads to login,
 * a browser, or a download followed by an install prompt. Background work is observed with
 * waitFor.
 */
package com.belnemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.belnemex.example.ExampleGameActivity;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.mobile.activity.PermissionActivity;
import com.belnemex.statistics.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class InitAndUpdateTest extends SdkTestBase {

    /**
     * Where DownloadUtil saves the update: the "download" directory VersionUpdateDialog passes,
     * plus the last segment of the stub's download URL.
     */
    private final File apk = new File(Environment.getExternalStorageDirectory(), "download/game_v2.apk");

    @Test
    public void initFromTheGameAsksTheServer() throws Exception {
        startGame();
        // Gives "init 1" with the server up, against "init 0" in
        // initWithTheServerUnreachableFails.
        assertEquals("init 1", game.heard.get(0));
        assertEquals("1001", ZtBaseInfo.gAppId);
        assertEquals("0", ZtConnectSDK.getInstance().getRe_updateInfo().getString("isUpdate"));
    }

    @Test
    public void initWaitsForThePermissionActivity() {
        // With READ_PHONE_STATE denied, starting the game launches PermissionActivity before init
        // goes on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Runs once refused and once granted; init must follow either way.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            Intent asked = shadowOf(game).getNextStartedActivity();
            // Built from the Intent the game started, so it carries the permission list passed to
            // startPermission.
            PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
            // Answers every requested permission with the same result; onRequestPermissionsResult
            // pairs answers with names by index.
            permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
            assertTrue(permissions.isFinishing());
            // Init follows on another thread, so it is awaited, not asserted at once.
            waitFor(() -> game.heard.contains("init 1"));
        }
    }

    @Test
    public void initWithTheServerUnreachableFails() {
        stub.stop();
        startGame();
        assertEquals("init 0", game.heard.get(0));
        // With the server down, no update info is stored.
        assertNull(ZtConnectSDK.getInstance().getRe_updateInfo());
    }

    @Test
    public void noNetworkToastsAndAsksNothing() {
        startGame();
        // Cut off after startGame, so init still reaches the server and only login sees no
        // network.
        shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ZtAPI.getInstance().ztLogin(game);
        // Expects the zt_network_error string, looked up here by name in the app's resources.
        assertEquals(game.getString(game.getResources().getIdentifier("zt_network_error", "string", game.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        // Only the init request reached stub; login sent nothing.
        assertEquals(1, stub.requests.size());
    }

    @Test
    public void noUpdateGoesToLogin() {
        startGame();
        ZtAPI.getInstance().ztLogin(game);
        // The login dialog is posted to the main looper, so it is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // Finding the account field shows the latest dialog is the login dialog, not an update
        // notice.
        assertNotNull(view(ShadowDialog.getLatestDialog(), "belnemex_et_account"));
    }

    @Test
    public void updateType1DownloadsBehindLoginThenPromptsToInstall() throws Exception {
        // The served body is "new build", which the download must reproduce on disk.
        stub.setUpdate(2, "1", "1", "new build".getBytes());
        startGame();
        ZtAPI.getInstance().ztLogin(game);
        shadowOf(Looper.getMainLooper()).idle();
        // Login still appears first while the download runs behind it.
        assertNotNull(view(ShadowDialog.getLatestDialog(), "belnemex_et_account"));
        // Waits for the whole body: "new build" is 9 bytes.
        waitFor(() -> apk.length() == 9);

        // Clears Util's click timer so the second ztLogin, within a second of the first, is not
        // dropped as a double click.
        resetStatics(Util.class);
        ZtAPI.getInstance().ztLogin(game);
        // Pressing update on the notice must end in an install prompt for the same file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertInstalls(apk);
    }

    @Test
    public void updateType2CancelsToLoginAndType3HasNoCancel() throws Exception {
        stub.setUpdate(2, "2", "0", new byte[0]);
        startGame();
        ZtAPI.getInstance().ztLogin(game);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        // The update button opens downloadPath, built from stub's domain, in a browser.
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://" + stub.domain() + "/download/game_v2.apk", shadowOf(game).getNextStartedActivity().getDataString());
        // The notice stays shown after the browser opens, so cancel can still be pressed on it,
        // and cancel leads to login.
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(view(ShadowDialog.getLatestDialog(), "belnemex_et_account"));

        stub.setUpdate(2, "3", "1", "new build".getBytes());
        // Init is rerun so the SDK takes the new update info; the game has then heard two init
        // results.
        ZtAPI.getInstance().ztInitSDK(game, game);
        waitFor(() -> game.heard.size() == 2);
        resetStatics(Util.class);
        ZtAPI.getInstance().ztLogin(game);
        shadowOf(Looper.getMainLooper()).idle();
        update = ShadowAlertDialog.getLatestAlertDialog();
        // No cancel button is offered: AlertDialog hides a button that was given no text.
        assertEquals(View.GONE, update.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Download and install happen off the test thread, so the run waits for the install
        // activity.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(9, apk.length());
        assertInstalls(apk);
    }

    /**
     * Idles the main looper, where the install is posted. It then checks that the next started
     * activity is an APK install of file through the app's FileProvider authority.
     */
    private void assertInstalls(File file) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.belnemex.mobile.belnemex.fileProvider/download/" + file.getName(), install.getDataString());
    }
}
