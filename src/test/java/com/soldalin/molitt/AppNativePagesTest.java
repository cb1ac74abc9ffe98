/*
 * Each test starts from a freshly launched AppActivity, with the intents started during launch
 * already drained, and calls one AppNative entry that opens a page or hands off to another app. It
 * then reads the next started intent after idling the main looper. Web pages arrive as WebActivity
 * intents carrying a serializable WebData under "webData". Callbacks to the game fire when the
 * activity resumes, guarded by flags such as launchWebFlag and launchWxMiniFlag. Each test tears
 * its controller down through pause, stop and destroy.
 */
package com.soldalin.molitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.soldalin.molitt.app.App;
import com.soldalin.molitt.app.LegalUrls;
import com.soldalin.molitt.model.WebData;
import com.soldalin.molitt.ui.FeedbackActivity;
import com.soldalin.molitt.ui.web.WebActivity;
import com.soldalin.molitt.v2.QQGroupManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Pages and hand-offs the game opens through AppNative, and the callbacks when the app comes back. */
@RunWith(ProgramStart.Runner.class)
public class AppNativePagesTest {
    /**
     * The controller and its activity are rebuilt before every test and shared by the helpers
     * below.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void start() {
        controller = ProgramStart.launch();
        // The loop that follows discards every intent started during launch, so next() returns
        // only intents caused by the test itself.
        activity = controller.get();
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    @After
    public void stop() {
        // Driving the activity through its full shutdown keeps it from carrying over into the next
        // test.
        controller.pause().stop().destroy();
    }

    /**
     * It idles first because AppNative posts its work to the main thread. A null result means
     * nothing was started, which several tests assert directly.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checking the target class first makes an intent aimed at the wrong screen fail here, before
     * the WebData cast.
     */
    private static String page(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return ((WebData) intent.getSerializableExtra("webData")).getUrl();
    }

    /**
     * Only exact matches are counted, so a longer script that merely starts with the same text is
     * not included.
     */
    private static long count(String script) {
        return ProgramStart.scripts().stream().filter(script::equals).count();
    }

    @Test
    public void launchWebOpensThePageAndCallsBackOnceOnReturn() {
        // The showTitle and fullScreen flags from the JSON are carried over into the WebData.
        AppNative.launchWeb("{\"url\":\"https://page.example/a.html\",\"showTitle\":true,\"fullScreen\":true}");
        Intent intent = next();
        assertEquals("https://page.example/a.html", page(intent));
        WebData data = (WebData) intent.getSerializableExtra("webData");
        assertTrue(data.isShowTitle() && data.isFullScreen());
        assertEquals(0, count("window.AppNative.launchWebCallback(1);"));

        // pause then resume stands for coming back from the page. The callback fires once,
        // launchWebFlag is cleared, and a second return sends nothing more.
        controller.pause().resume();
        assertEquals(1, count("window.AppNative.launchWebCallback(1);"));
        assertFalse(activity.launchWebFlag);
        controller.pause().resume();
        assertEquals(1, count("window.AppNative.launchWebCallback(1);"));
    }

    @Test
    public void legalPagesOpenHostedWhenOnlineAndBundledWhenOffline() throws Exception {
        // Any url whose file is termsOfService.html or privacyPolicy.html opens the matching
        // LegalUrls page while online. This holds with another host, a query, a leading slash, or
        // a bare file name.
        AppNative.launchWeb("{\"url\":\"https://old.example/h5/termsOfService.html?x=1\"}");
        assertEquals(LegalUrls.termsOfServiceUrl, page(next()));
        AppNative.launchWeb("{\"url\":\"privacyPolicy.html\"}");
        assertEquals(LegalUrls.privacyPolicyUrl, page(next()));

        // With no active network the app treats itself as offline, and the same names map to
        // bundled asset URLs instead.
        shadowOf((ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppNative.launchWeb("{\"url\":\"/termsOfService.html\"}");
        assertEquals("file:///android_asset/web/termsOfService.html", page(next()));
        AppNative.launchWeb("{\"url\":\"https://old.example/privacyPolicy.html\"}");
        assertEquals("file:///android_asset/web/privacyPolicy.html", page(next()));
        // Opening both assets shows that the offline URLs point at files that actually exist in
        // the bundle.
        activity.getAssets().open("web/termsOfService.html").close();
        activity.getAssets().open("web/privacyPolicy.html").close();

        // JSON with no url starts no activity.
        AppNative.launchWeb("{\"showTitle\":true}");
        assertNull(next());
    }

    @Test
    public void exchangeVipAndInvitationOpenTheirPageWithoutTitle() {
        // Here the argument is a plain URL rather than JSON, and the page opens without a title.
        AppNative.exchangeVip("https://vip.example/exchange?code=7");
        Intent intent = next();
        assertEquals("https://vip.example/exchange?code=7", page(intent));
        assertFalse(((WebData) intent.getSerializableExtra("webData")).isShowTitle());

        AppNative.skipInvitationPage("https://invite.example/i");
        intent = next();
        assertEquals("https://invite.example/i", page(intent));
        assertFalse(((WebData) intent.getSerializableExtra("webData")).isShowTitle());
    }

    @Test
    public void skipUrlHandsTheUrlToTheSystem() {
        // skipUrl does not use WebActivity; it gives an ACTION_VIEW intent for the URL to the
        // system.
        AppNative.skipUrl("https://other.example/x");
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://other.example/x"), intent.getData());
    }

    @Test
    public void launchFeedbackOpensFeedback() {
        AppNative.launchFeedback("");
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void settingStoresQQGroupAndOpensSettingsWithRealNameText() {
        // qq and tipMsg are stored in QQGroupManager, while realNameDesc travels in the intent.
        // Building SettingActivity from that same intent shows both reaching the screen.
        AppNative.setting("{\"qq\":\"123456\",\"tipMsg\":\"join us\",\"realNameDesc\":\"verified\"}");
        Intent intent = next();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("123456", QQGroupManager.getInstance().getQq());
        assertEquals("join us", QQGroupManager.getInstance().getTipMsg());

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals("verified", ((TextView) setting.findViewById(R.id.tvRealName)).getText().toString());
        assertTrue(((TextView) setting.findViewById(R.id.tvQQ)).getText().toString().contains("123456"));
    }

    @Test
    public void launchWxMiniHandsTheProgramToWeChatAndCallsBackOnReturn() {
        // miniprogramType 2 becomes env_version=trial in a weixin-scheme URI that carries appid
        // and path as query parameters.
        AppNative.launchWxMini("{\"programId\":\"gh_1\",\"path\":\"pages/index\",\"miniprogramType\":2}");
        Uri uri = next().getData();
        assertEquals("weixin", uri.getScheme());
        assertEquals("gh_1", uri.getQueryParameter("appid"));
        assertEquals("pages/index", uri.getQueryParameter("path"));
        assertEquals("trial", uri.getQueryParameter("env_version"));
        assertTrue(activity.launchWxMiniFlag);

        // On return only the mini-program callback fires and its flag clears. The web callback is
        // not sent, because each flag is kept separately.
        controller.pause().resume();
        assertEquals(1, count("window.AppNative.launchWxMiniCallback(1);"));
        assertFalse(activity.launchWxMiniFlag);
        assertEquals(0, count("window.AppNative.launchWebCallback(1);"));
    }

    @Test
    public void payAttentionPublicAddressCopiesTheNameOnlyWhenWeChatOpens() {
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no com.tencent.mm package installed, nothing is started, the clipboard is left
        // untouched, and a failure toast is shown.
        AppNative.payAttentionPublicAddress("molitt_official");
        assertNull(next());
        assertFalse(clipboard.hasPrimaryClip());
        assertEquals("打开微信失败", ShadowToast.getTextOfLatestToast());

        // The package is registered with a MAIN/LAUNCHER activity so that a launch intent for it
        // resolves.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        // This time the launch succeeds and only then is the name copied to the clipboard, with a
        // confirming toast.
        AppNative.payAttentionPublicAddress("molitt_official");
        assertEquals("com.tencent.mm", next().getComponent().getPackageName());
        assertEquals("molitt_official", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制公众号到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchAppStoreOpensTheStoreOrReportsFailure() {
        // The store is opened through a market-scheme URI carrying the app's package id, and
        // success is reported to the game as a setAliLog script.
        AppNative.launchAppStore("");
        Intent intent = next();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=com.soldalin.molitt"), intent.getData());
        assertEquals(1, count("window.AppNative.setAliLog('click5star','status:success',false);"));

        // checkActivities(true) makes starting an unresolvable intent fail. Nothing starts, a fail
        // log script is sent, and a toast reports the failure.
        shadowOf(App.getInstance()).checkActivities(true);
        AppNative.launchAppStore("");
        assertNull(next());
        assertEquals(1, count("window.AppNative.setAliLog('click5star','status:fail',false);"));
        assertEquals("您的手机没有安装或不支持跳转应用商店", ShadowToast.getTextOfLatestToast());
    }
}
