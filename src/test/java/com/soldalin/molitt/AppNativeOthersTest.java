/*
 * Each test launches AppActivity through ProgramStart and calls one static AppNative entry point
 * the game uses. It then drains the main looper so posted work runs, and checks the visible
 * result: clipboard, toast, alert dialog, started intent, a request seen by the stub server, or
 * the scripts logged under the engine's tag. Callback assertions rest on that script log, read
 * through ProgramStart.scripts and counted with StartTest.count. Where a test changes static
 * AppNative state such as gameFinished, it sets that state by reflection and restores it.
 */
package com.soldalin.molitt;

import static com.soldalin.molitt.StartTest.await;
import static com.soldalin.molitt.StartTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.app.PrefKeys;
import com.soldalin.molitt.model.SubmitTaskParams;
import com.soldalin.molitt.util.CacheManager;
import com.soldalin.molitt.v2.CallbackManager;
import com.soldalin.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

/** The game's other calls into AppNative, and the rules they rest on. */
@RunWith(ProgramStart.Runner.class)
public class AppNativeOthersTest {

    /**
     * AppNative work that is posted to the main thread has no visible effect until the queued
     * main-looper tasks are run here, so every test calls this before asserting.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyShearPlatePutsTheTextOnTheClipboard() {
        ProgramStart.launch();
        // The argument is a JSON string: content is what lands on the clipboard, and tip becomes
        // the text of the toast shown afterwards.
        AppNative.copyShearPlate("{\"content\":\"ABC-123\",\"tip\":\"已复制\"}");
        idle();
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastShowsAKnownKeyAsItsTextAndOtherTextAsItIs() {
        ProgramStart.launch();
        // A known key such as NETWORK_ERR is replaced by the cocos_network_error string resource,
        // while any other text, like "Saved!" below, is shown unchanged.
        AppNative.toast("NETWORK_ERR");
        idle();
        assertEquals(App.getInstance().getString(R.string.cocos_network_error), ShadowToast.getTextOfLatestToast());
        AppNative.toast("Saved!");
        idle();
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appRequestPostsTheParamsAsAFormAndIgnoresAnEmptyMap() throws Exception {
        ProgramStart.launch();
        StubServer server = ProgramStart.server();
        String base = server.getBaseUrl();
        // The argument is URL-encoded JSON holding the target url and a params map. This first
        // call has an empty map, and the assertNull at the end shows it never reaches the server.
        AppNative.appRequest(URLEncoder.encode("{\"url\":\"" + base + "task/empty\",\"params\":{}}", "UTF-8"));
        AppNative.appRequest(URLEncoder.encode("{\"url\":\"" + base + "task/submit\",\"params\":{\"task\":\"签到\",\"n\":\"2\"}}", "UTF-8"));
        // The request is sent off the test thread, so await polls until the stub server has
        // recorded it before its method and form fields are read.
        await(() -> server.lastRequest("task/submit") != null);
        StubServer.Request request = server.lastRequest("task/submit");
        assertEquals("POST", request.method);
        assertEquals("签到", request.params.get("task"));
        assertEquals("2", request.params.get("n"));
        // Even after the later submit call has arrived, the earlier empty-map call has produced no
        // request at all.
        assertNull(server.lastRequest("task/empty"));
    }

    @Test
    public void checkVersionOffersTheUpdateAndInstallsTheDownload() throws Exception {
        ActivityController<AppActivity> controller = ProgramStart.launch();
        // With forceUpdate 0 the dialog can be cancelled, and its negative button takes its label
        // from cancelText.
        AppNative.checkVersion("{\"title\":\"1.1\",\"infoCode\":\"Small fixes\",\"forceUpdate\":0,\"cancelText\":\"Later\"}");
        idle();
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(optional).isCancelable());
        assertEquals("Later", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Dismissing here means the next getLatestAlertDialog returns the forced dialog rather
        // than this one.
        optional.dismiss();

        String url = ProgramStart.server().getBaseUrl() + "files/molitt-2.0.apk";
        // With forceUpdate 1 the dialog cannot be cancelled and its negative button is not
        // visible. The url points at a file on the stub server, and completeText replaces the
        // message once the download finishes.
        AppNative.checkVersion("{\"title\":\"2.0\",\"infoCode\":\"Must update\",\"url\":\"" + url + "\",\"forceUpdate\":1,\"completeText\":\"Ready\"}");
        idle();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Must update", shadowOf(forced).getMessage().toString());
        assertFalse(shadowOf(forced).isCancelable());
        assertTrue(forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);

        // Clicking the positive button starts the download, and the message changes to
        // completeText only when it is done, so await waits for that change.
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Ready".equals(String.valueOf(shadowOf(forced).getMessage())));
        assertEquals("Ready", shadowOf(forced).getMessage().toString());
        assertNotNull(ProgramStart.server().lastRequest("files/molitt-2.0.apk"));
        // After the download, an install intent is started with the package-archive MIME type and
        // a content URI from the app's file provider authority.
        Intent install = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.soldalin.molitt.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void backGoesToTheGameUntilFinishGameThenClosesTheActivity() {
        // gameFinished is static, so it is cleared before the test and again in finally; without
        // that, a finished state would leak into later tests.
        ReflectionHelpers.setStaticField(AppNative.class, "gameFinished", false);
        try {
            ActivityController<AppActivity> controller = ProgramStart.launch();
            // Before finishGame, back is forwarded to the engine as one onBackPress script and the
            // activity keeps running.
            controller.get().onBackPressed();
            idle();
            assertEquals(1, count("window.AppNative.onBackPress()"));
            assertFalse(controller.get().isFinishing());

            // finishGame finishes the activity. The count stays at 1, showing no new onBackPress
            // script was sent, and AppNative.onBackPress now returns false.
            AppNative.finishGame("bye");
            idle();
            assertTrue(controller.get().isFinishing());
            assertEquals(1, count("window.AppNative.onBackPress()"));
            assertFalse(AppNative.onBackPress());
        } finally {
            ReflectionHelpers.setStaticField(AppNative.class, "gameFinished", false);
        }
    }

    @Test
    public void syncedTimeComesBackInGetMimeticTimes() {
        ProgramStart.launch();
        // The synced server time is given in seconds as a string with a fraction. getMimeticTimes
        // then answers asynchronously through a callback script.
        AppNative.syncTimeSchedule("1700000000.7");
        AppNative.getMimeticTimes("");
        idle();
        String prefix = "window.AppNative.getMimeticTimesCallback('";
        String script = ProgramStart.scripts().get(ProgramStart.scripts().size() - 1);
        assertTrue(script, script.startsWith(prefix));
        // The callback has the form prefix + JSON + "');", so removing the prefix and the last
        // three characters leaves only the JSON object.
        JsonObject times = JsonParser.parseString(script.substring(prefix.length(), script.length() - 3)).getAsJsonObject();
        // The reported server time minus 1700000000 must fall between 0 and 4. So it is the synced
        // value carried forward by the few seconds the test takes.
        long synced = times.get("mimetic_server_time").getAsLong() - 1700000000L;
        assertTrue(synced >= 0 && synced < 5);
        // system_local_time is reported in seconds, which is why it is compared with
        // currentTimeMillis divided by 1000, allowing 3 s of drift.
        assertTrue(Math.abs(times.get("system_local_time").getAsLong() - System.currentTimeMillis() / 1000) < 3);
        assertTrue(times.has("app_runtime") && times.has("app_background_runtime"));
    }

    @Test
    public void setLaunchImgGoneHidesTheLaunchImage() {
        ActivityController<AppActivity> controller = ProgramStart.launch();
        // screen indents two spaces per depth, so four spaces put ivLaunch two levels below the
        // content view.
        assertTrue(ProgramStart.screen(controller.get()).contains("    ImageView #ivLaunch"));
        AppNative.setLaunchImgGone("{}");
        idle();
        // The lines are joined so the image is looked for at any depth. Because screen skips views
        // that are not shown, a hidden launch image leaves no line.
        assertFalse(String.join("\n", ProgramStart.screen(controller.get())).contains("ivLaunch"));
    }

    @Test
    public void systemNotifyOpensTheAppsNotificationSettings() {
        ActivityController<AppActivity> controller = ProgramStart.launch();
        // The started intent opens notification settings with this app's package passed as
        // EXTRA_APP_PACKAGE.
        AppNative.systemNotify("");
        idle();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.soldalin.molitt", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void dataHandleRunsTheQueuedVideoResult() {
        ProgramStart.launch();
        // setFirstYes records consent. adCloseKey is set false and the listeners are cleared so
        // the test starts with an empty queue.
        AppNative.setFirstYes("{}");
        idle();
        CacheManager.getInstance().putBoolean(PrefKeys.adCloseKey, false);
        CallbackManager.getInstance().clearListeners();

        // showVideoAD does not call back right away: no videoAdCallback script is sent, and
        // exactly one listener is queued.
        AppNative.showVideoAD("{}");
        idle();
        assertEquals(0, count("window.AppNative.videoAdCallback("));
        assertEquals(1, CallbackManager.getInstance().getListeners().size());

        // dataHandle runs the queued listener, which sends videoAdCallback(true, true) once and
        // leaves the listener list empty.
        AppNative.dataHandle();
        idle();
        assertEquals(1, count("window.AppNative.videoAdCallback(true, true);"));
        assertTrue(CallbackManager.getInstance().getListeners().isEmpty());
    }

    @Test
    public void scriptArgumentsReachTheEngineEscaped() {
        ProgramStart.launch();
        // The text mixes a single quote, double quotes, a newline and a backslash. In the expected
        // script each gets a backslash escape, the params are serialized to JSON and escaped the
        // same way, and both arguments are single-quoted and joined by " , ".
        AppNative.submitTaskCustom("it's \"new\"\nline\\", new SubmitTaskParams("rv", "ks", "id-1", "default"));
        // A null text becomes an empty quoted string, and params whose fields are all null
        // serialize to {}.
        AppNative.submitTaskCustom(null, new SubmitTaskParams(null, null, null, null));
        idle();
        String call = "window.AppNative.submitTaskCustom && window.AppNative.submitTaskCustom(";
        assertTrue(ProgramStart.scripts().contains(call
                + "'it\\'s \\\"new\\\"\\nline\\\\' , '{\\\"adtype\\\":\\\"rv\\\",\\\"adname\\\":\\\"ks\\\",\\\"adid\\\":\\\"id-1\\\",\\\"slot\\\":\\\"default\\\"}')"));
        assertTrue(ProgramStart.scripts().contains(call + "'' , '{}')"));
    }
}
