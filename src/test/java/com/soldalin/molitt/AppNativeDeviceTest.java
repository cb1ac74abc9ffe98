/*
 * Calls the device and user entry points the game uses on AppNative and checks the scripts sent
 * back, the stored user and config, and the static flags AppNative keeps. Tests launch the app
 * themselves and set shared statics and stored flags first, because these persist between tests.
 * Each script is cut apart at its known prefix and the trailing "');" so the JSON inside can be
 * parsed.
 */
package com.soldalin.molitt;

import static com.soldalin.molitt.StartTest.await;
import static com.soldalin.molitt.StartTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.app.PrefKeys;
import com.soldalin.molitt.model.SuperADConfig;
import com.soldalin.molitt.model.UserInfo;
import com.soldalin.molitt.ui.VersionInfoActivity;
import com.soldalin.molitt.util.CacheManager;
import com.soldalin.molitt.util.DeviceIdHelper;
import com.soldalin.molitt.v2.UserManager;
import com.soldalin.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The game's device and user calls into AppNative. */
@RunWith(ProgramStart.Runner.class)
public class AppNativeDeviceTest {

    /**
     * Fails unless count reports exactly one script for the prefix, then returns the first script
     * starting with it.
     */
    private static String only(String prefix) {
        assertEquals(1, count(prefix));
        for (String script : ProgramStart.scripts()) if (script.startsWith(prefix)) return script;
        return null;
    }

    @Test
    public void getDeviceIdSendsTheDeviceAndItsUserAgent() {
        ProgramStart.launch();
        // Stored ads-closed flag, read back as adClose in the agent JSON.
        CacheManager.getInstance().putBoolean(PrefKeys.adCloseKey, true);
        AppNative.getDeviceId("");
        shadowOf(Looper.getMainLooper()).idle();
        String prefix = "window.AppNative.getDeviceInfoCallback('" + DeviceIdHelper.getInstance().getDeviceId() + "','";
        String script = only(prefix);
        // The agent JSON sits between the prefix and the closing quote, bracket and semicolon.
        JsonObject agent = JsonParser.parseString(script.substring(prefix.length(), script.length() - "');".length())).getAsJsonObject();
        assertEquals("", agent.get("appMubanId").getAsString());
        assertTrue(agent.get("adClose").getAsBoolean());
        assertEquals("1.0", agent.get("versionName").getAsString());
    }

    @Test
    public void setImeiWaitsForTheImageAndThePermissionStep() {
        // Statics persist between tests, so the image and permission flags are reset before
        // launch.
        AppNative.imageReturned = false;
        AppNative.permissionAllowed = false;
        CacheManager.getInstance().putBoolean(PrefKeys.adCloseKey, true); // no splash: permission step at once
        ProgramStart.launch();
        // Launch alone runs the permission step, yet setIMEI also waits for the image.
        assertTrue(AppNative.permissionAllowed);
        assertEquals(0, count("window.AppNative.setIMEI("));

        // Set before the image comes back so the script carries this id.
        Settings.Secure.putString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "a-123");
        AppNative.onImageComeBack("png");
        shadowOf(Looper.getMainLooper()).idle();
        String script = only("window.AppNative.setIMEI('");
        // 26 is the length of window.AppNative.setIMEI(' and 3 is the length of the closing ');.
        JsonObject imei = JsonParser.parseString(script.substring(26, script.length() - 3)).getAsJsonObject();
        assertEquals("a-123", imei.getAsJsonObject("deviceDetailInfo").get("androidId").getAsString());
    }

    @Test
    public void refreshUserInfoStoresUserAndFetchesAdConfigOnce() throws Exception {
        ProgramStart.launch();
        AppNative.setFirstYes("{}");
        // Reset so the once-only ad config fetch happens in this test.
        ReflectionHelpers.setStaticField(AppNative.class, "superConfigLoaded", false);
        // A plain model goes in first, so the instanceof check below shows the fetch replaced it.
        InitializeManager.getInstance().setStratifiedStrategy(App.getInstance(), new ADStratifiedModel());
        CacheManager.getInstance().putBoolean(PrefKeys.adCloseKey, true);

        // The nickname is percent-encoded UTF-8 and is stored decoded.
        AppNative.refreshUserInfo("{\"token\":\"t-dev\",\"uuid\":\"u-dev\",\"cid\":\"c-dev\",\"nickname\":\"%E5%B0%8F%E6%98%8E\"}");
        // The fetch finishes off the test thread, so the test waits for its callback script.
        await(() -> count("window.AppNative.getAdConfigCallback(") > 0);
        UserInfo user = UserManager.getInstance().getUserInfo();
        assertEquals("t-dev", user.token);
        assertEquals("小明", user.nickname);
        StubServer.Request request = ProgramStart.server().lastRequest("color/ad/getAdConfig");
        assertEquals("t-dev", request.params.get("token"));
        assertEquals("u-dev", request.params.get("uuid"));
        assertEquals("c-dev", request.params.get("cid"));
        assertEquals("window.AppNative.getAdConfigCallback('{\"hide_feature\":0}');", only("window.AppNative.getAdConfigCallback("));
        // The stored config adds ad_close 0 to the server's reply, which turns isADClose back to
        // false despite the flag set above.
        assertEquals("{\"hide_feature\":0,\"ad_close\":0}", CacheManager.getInstance().getString(PrefKeys.myAdConfigKey));
        assertFalse(AppNative.isADClose(""));
        assertTrue(InitializeManager.getInstance().getADStratifiedModel() instanceof SuperADConfig);

        // a later refresh stores the user but does not fetch the config again
        AppNative.refreshUserInfo("{\"token\":\"t-dev2\",\"uuid\":\"u-dev\",\"cid\":\"c-dev\"}");
        // An idle and a pause give any second fetch time to reach the server before its last
        // request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertEquals("t-dev2", UserManager.getInstance().getUserInfo().token);
        assertEquals("t-dev", ProgramStart.server().lastRequest("color/ad/getAdConfig").params.get("token"));
    }

    @Test
    public void attributionCidAndResetReachTheVersionScreen() {
        ProgramStart.launch();
        CacheManager.getInstance().putFloat("ad_price", 0.5f);
        AppNative.setAppLogCid("cid-77");
        // re_attr 0 keeps the stored price of 0.5; re_attr 1 below resets it, so the version
        // screen shows 0.0 next to the cid.
        AppNative.setAppCidCallback("{\"code\":1,\"data\":{\"re_attr\":0}}");
        assertEquals("0.5", AdPriceReporter.getPrice());
        AppNative.setAppCidCallback("{\"code\":1,\"data\":{\"re_attr\":1}}");

        List<String> screen = ProgramStart.screen(Robolectric.buildActivity(VersionInfoActivity.class).setup().get());
        String text = String.join("\n", screen);
        assertTrue(text, text.contains("[cid渠道] cid-77"));
        assertTrue(text, text.contains("[当前归因总价值 val] 0.0"));
    }

    @Test
    public void showRealNameIsOnOnlyForOne() {
        // Only the string 1 turns real-name on; true and null switch it off.
        AppNative.showRealName("1");
        assertTrue(AppNative.realNameEnabled);
        AppNative.showRealName("true");
        assertFalse(AppNative.realNameEnabled);
        AppNative.showRealName("1");
        AppNative.showRealName(null);
        assertFalse(AppNative.realNameEnabled);
    }
}
