/*
 * Shared Robolectric setup for the SDK tests. Before each test it clears the SDK's static state
 * and FileProvider's cached roots, starts a new stub server, points Constants.MAIN_DOMAIN at it
 * and grants the phone and storage permissions; after each test it stops the server. startGame
 * must come before the UI helpers, since game stays null until then. waitFor pumps the main looper
 * so that callbacks posted by background replies run. typeAndTap fills whatever dialog is latest,
 * and login combines ztLogin, typeAndTap and a wait for the game's next callback.
 */
package com.belnemex.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;

import com.belnemex.example.ExampleGameActivity;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.connect.ZtConnectSDK;
import com.belnemex.gamesdk.net.status.ZtBaseInfo;
import com.belnemex.gamesdk.utils.HandlerThreadUtils;
import com.belnemex.gamesdk.utils.ResInstance;
import com.belnemex.gamesdk.widget.ZtLoadingDialog;
import com.belnemex.mobile.utils.PermissionsUtils;
import com.belnemex.statistics.entity.Constants;
import com.belnemex.statistics.util.Util;
import com.belnemex.stub.SdkServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Each test: a fresh SDK state, the stub server as MAIN_DOMAIN, and the example game as host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * A new server per test, so accounts, orders, roles and the request log never carry over.
     */
    protected SdkServerStub stub;
    protected ExampleGameActivity game;

    @Before
    public void startStub() throws Exception {
        // The SDK keeps its state in statics, which outlive a test in Robolectric's sandbox.
        resetStatics(ZtAPI.class, ZTSDK.class, ZtConnectSDK.class, ZtControlCenter.class, HandlerThreadUtils.class,
                Util.class, ZtBaseInfo.class, PermissionsUtils.class, ZtLoadingDialog.class);
        // Set after resetStatics, which would otherwise leave it false.
        PermissionsUtils.showSystemSetting = true;
        // FileProvider keeps the external storage root of the first test that used it.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        stub = new SdkServerStub("example_app_key");
        // A host and port with no scheme, e.g. localhost:54321, matching how the tests build https
        // URLs from stub.domain().
        Constants.MAIN_DOMAIN = stub.domain();
        // Granted before the game starts, so the SDK's permission checks during init find both
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Sets the classes' static fields back to their defaults; Util's ends a double-click window. */
    protected static void resetStatics(Class<?>... classes) throws IllegalAccessException {
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                // Finals are skipped because Field.set cannot change a static final field even
                // after setAccessible.
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    // Booleans become false, other primitives 0 and every reference null.
                    f.set(null, f.getType() == boolean.class ? false : f.getType().isPrimitive() ? 0 : null);
                }
            }
        }
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Opens the game, whose onCreate inits the SDK, and waits for what init says. */
    protected ExampleGameActivity startGame() {
        // setup() takes the activity through create, start and resume; the wait ends once
        // game.heard has the init result at index 0.
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        waitFor(() -> !game.heard.isEmpty());
        return game;
    }

    /** Runs the main looper until the condition holds, as the SDK's background replies come in. */
    protected static void waitFor(BooleanSupplier condition) {
        // Checks before each round, so a condition that already holds costs nothing; otherwise up
        // to 400 rounds of idling plus a 10 ms sleep give background threads about 4 seconds.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Fails the test with an assertion instead of hanging when the condition never holds.
        assertTrue(condition.getAsBoolean());
    }

    protected static View view(Dialog dialog, String id) {
        // Turns a resource name such as belnemex_btn_login into the id ResInstance gives for it
        // and finds that view in the dialog.
        return dialog.findViewById(ResInstance.getInstance().getId(id));
    }

    /** Types into the login dialog and taps the button. */
    protected static Dialog typeAndTap(String account, String pwd, String button) {
        // Always acts on the most recently shown dialog, so callers idle the main looper after
        // opening one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "belnemex_et_account")).setText(account);
        ((EditText) view(dialog, "belnemex_et_password")).setText(pwd);
        view(dialog, button).performClick();
        return dialog;
    }

    /** Opens the login dialog through ztLogin and logs in as a game's player does. */
    protected void login(String account, String pwd) throws IllegalAccessException {
        // Clears Util's double-click window, so a login soon after an earlier tap is not taken as
        // a repeat click.
        resetStatics(Util.class);
        // The size before the login, so the wait ends on the first new callback no matter how many
        // came earlier.
        int heard = game.heard.size();
        ZtAPI.getInstance().ztLogin(game);
        shadowOf(Looper.getMainLooper()).idle();
        typeAndTap(account, pwd, "belnemex_btn_login");
        waitFor(() -> game.heard.size() > heard);
    }
}
