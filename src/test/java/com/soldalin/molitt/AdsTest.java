/*
 * Drives the game's ad entry points on AppNative in a launched app after consent, then checks the
 * shown views and the scripts sent back to the game, such as setAliLog lines and price
 * submissions. refuse blanks the position ids of shared vendor entries so loading falls through to
 * the next vendor. restoreIds puts the ids back after each test, because the entries live in the
 * InitializeManager singleton. Video results reach the game only when gameHandlesData runs
 * dataHandle between main-looper idles. setUp zeroes the stored price sums, so logged prices and
 * submitted tiers follow only from the shows in each test.
 */
package com.soldalin.molitt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.starryadks.KSLoaderImpl;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.app.PrefKeys;
import com.soldalin.molitt.util.CacheManager;
import com.soldalin.molitt.v2.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The game's ad calls from the started program after consent: served through ADLoader by Kuai
 * Shou first, then CSJ, then GDT when a network refuses (its position id is missing), with the
 * results in the scripts the game receives.
 */
@RunWith(ProgramStart.Runner.class)
public class AdsTest {
    /**
     * Argument to showBannerAD asking for the banner to be shown.
     */
    private static final String SHOW_BANNER = "{\"show\":true}";
    /**
     * Original id of each entry that refuse blanked, keyed by the entry object so restoreIds
     * writes each id back into the same shared entry.
     */
    private final Map<ADVendorEntry, String> brokenIds = new HashMap<>();
    private ActivityController<AppActivity> app;

    /** A first install of a new process: the launcher, then the consent that starts the networks. */
    @Before
    public void consent() throws Exception {
        // Stored values persist between tests, so the first-install flag, the open-ads flag, each
        // price sum and the daily window start are reset before launch.
        CacheManager cache = CacheManager.getInstance();
        cache.putBoolean(PrefKeys.firstInstallKey, true);
        cache.putBoolean(PrefKeys.adCloseKey, false);
        for (String key : new String[]{"ad_price", "ad_price_total", "ad_price_daily", "ad_price_submit", "ad_price_daily_submit"}) {
            cache.putFloat(key, 0f);
        }
        cache.putLong("ad_price_daily_start_time", 0L);
        // No logged-in user at start.
        UserManager.getInstance().setUserInfo(null);
        app = ProgramStart.launch();
        AppNative.setFirstYes("{}");
        AppNative.dataHandle(); // callbacks queued by earlier runs
        // Runs what consent and dataHandle posted to the main looper before the log is cleared.
        idle();
        // Clearing the log leaves ProgramStart.scripts() with only what the test itself causes,
        // which the exact-list assertions rely on.
        ShadowLog.clear();
    }

    @After
    public void restoreIds() {
        // Also called mid-test; it writes back every saved id, so the next test sees the
        // configured ids.
        brokenIds.forEach((entry, id) -> entry.id = id);
    }

    /** The network refuses these ad types: the config gives it no position id. */
    private void refuse(ADVendorType vendor, ADType... types) {
        for (ADType type : types) {
            for (ADVendorEntry entry : InitializeManager.getInstance().getADVendorEntries(vendor, type)) {
                // putIfAbsent keeps the first saved id, so refusing the same type twice does not
                // record the blank id as the original.
                brokenIds.putIfAbsent(entry, entry.id);
                entry.id = "";
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the game's dataHandle, which delivers the queued video results. */
    private static void gameHandlesData() {
        // The first idle lets pending main-looper work queue its results before dataHandle
        // delivers them; the second idle runs whatever that delivery posted.
        idle();
        AppNative.dataHandle();
        idle();
    }

    private static void assertScript(String part) {
        List<String> scripts = ProgramStart.scripts();
        assertTrue(part + " not in " + scripts, scripts.stream().anyMatch(s -> s.contains(part)));
    }

    private static String shown(ViewGroup container) {
        // Reads the text of the container's first child, which must be a TextView.
        return ((TextView) container.getChildAt(0)).getText().toString();
    }

    private ViewGroup view(int id) {
        return app.get().findViewById(id);
    }

    @Test
    public void kuaiShouServesEachAdCallOfTheGame() {
        AppNative.showBannerAD(SHOW_BANNER);
        idle();
        assertEquals("KS Ad", shown(view(R.id.rlBanner)));
        // Prices start at zero from setUp, so after this first show of 0.002 the log carries 0.002
        // both as the show's value and as every sum.
        assertScript("window.AppNative.bannerAdCallback(170);");
        // The ad log carries the price state after this show.
        assertScript("setAliLog('showadsuc','adg-mltt pid-ks adtype-native adid-8800000002 adv-0.002 val-0.002 tval-0.002 dval-0.002 slotid-default");
        // Clicking the banner view logs clickad and submits it as a task with the vendor, ad name
        // and id.
        view(R.id.rlBanner).getChildAt(0).performClick();
        assertScript("setAliLog('clickad','adg-mltt pid-ks adtype-native adid-8800000002 slotid-default");
        assertScript("submitTaskCustom('clickad' , '{\\\"adtype\\\":\\\"ks\\\",\\\"adname\\\":\\\"native\\\",\\\"adid\\\":\\\"8800000002\\\"");

        AppNative.showScreenAD("");
        idle();
        assertScript("setAliLog('showadsuc','adg-mltt pid-ks adtype-interaction adid-8800000003");

        // rewardVideoCached on the loader shows whether the next video comes from the cache.
        KSLoaderImpl ks = (KSLoaderImpl) InitializeManager.getInstance().getLoader(ADVendorType.KUAI_SHOU);
        for (boolean cached : new boolean[]{false, true}) {
            // Without a cache the video loads on the spot; each shown video preloads the next.
            assertEquals(cached, ks.rewardVideoCached);
            // Clearing on each pass makes the second pass's cacheadsuc come from that pass's own
            // preload.
            ShadowLog.clear();
            AppNative.showVideoAD("{}");
            gameHandlesData();
            assertScript("setAliLog('showadsuc','adg-mltt pid-ks adtype-rv adid-8800000004");
            assertScript("submitTaskCustom('showvideo'");
            assertScript("window.AppNative.videoAdLoadSuccessCallback(true, '');");
            assertScript("window.AppNative.videoAdCallback(true, true);");
            assertScript("setAliLog('cacheadsuc','adg-mltt pid-ks adtype-rv adid-8800000004");
        }

        // The exit-game dialog: its right button carries extraData "again", which a click hands
        // back through handleShowNativeAd.
        AppNative.showNativeAds("{\"slot\":\"exitGame\",\"imageType\":{},\"rightButton\":{\"extraData\":\"again\",\"text\":\"OK\"}}");
        idle();
        ViewGroup dialog = view(R.id.rlDialogAd);
        assertEquals("KS Ad", shown(dialog.findViewById(R.id.rlNative)));
        assertScript("setAliLog('showadsuc','adg-mltt pid-ks adtype-dialog adid-8800000006 adv-0.005");
        // slotid comes from the slot field of the request.
        assertScript("slotid-exitGame ");
        dialog.findViewById(R.id.tvDialogAdRightBtn).performClick();
        assertScript("window.AppNative.handleShowNativeAd('again');");
        // Closing hides the dialog and calls handleShowNativeAd with an empty string.
        AppNative.closeNativeAdsDialog("");
        assertEquals(View.GONE, dialog.getVisibility());
        assertScript("window.AppNative.handleShowNativeAd('');");
        // setUp stored the ads as open, so isADClose reports false.
        assertFalse(AppNative.isADClose(""));
    }

    @Test
    public void dialogWithoutImageTypeShowsWithNoPictures() {
        // Without imageType the content text is still shown and the first picture view stays
        // hidden.
        AppNative.showNativeAds("{\"slot\":\"exitGame\",\"content\":\"Leave?\",\"rightButton\":{\"extraData\":\"stay\",\"text\":\"Stay\"}}");
        idle();
        ViewGroup dialog = view(R.id.rlDialogAd);
        assertEquals("Leave?", ((TextView) dialog.findViewById(R.id.tvAdContent)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.ivAdPicOne).getVisibility());
        dialog.findViewById(R.id.tvDialogAdRightBtn).performClick();
        assertScript("window.AppNative.handleShowNativeAd('stay');");
    }

    @Test
    public void splashAtALaterStartComesFromKuaiShouThenThePermissionStep() {
        // Destroys the first activity so the next launch is a later start.
        app.pause().stop().destroy();
        AppNative.permissionAllowed = false; // the later start is a new process
        AppActivity later = ProgramStart.launch().get();
        // The image coming back starts the splash on the new activity.
        AppNative.onImageComeBack("");
        idle();
        ViewGroup splash = later.findViewById(R.id.flSplash);
        assertEquals("KS Ad", shown(splash));
        assertScript("setAliLog('showadsuc','adg-mltt pid-ks adtype-splash adid-8800000001");
        // While the splash is up the permission step has not run, so no setIMEI script has been
        // sent.
        assertFalse(ProgramStart.scripts().stream().anyMatch(s -> s.contains("setIMEI")));

        // After three seconds of main-looper time the splash is gone and setIMEI follows.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());
        assertScript("window.AppNative.setIMEI(");
    }

    @Test
    public void csjServesWhenKuaiShouRefuses() {
        // Blanks the first vendor's banner and video ids so both requests fall to
        // ADVendorType.CSJ; both are asked for before the results are delivered together.
        refuse(ADVendorType.KUAI_SHOU, ADType.BANNER, ADType.REWARD_VIDEO);
        AppNative.showBannerAD(SHOW_BANNER);
        AppNative.showVideoAD("{}");
        gameHandlesData();
        assertEquals("CSJ Ad", shown(view(R.id.rlBanner)));
        assertScript("window.AppNative.bannerAdCallback(120);");
        assertScript("setAliLog('showadsuc','adg-mltt pid-csj adtype-native adid-947000002 adv-0.002");
        assertScript("setAliLog('showadsuc','adg-mltt pid-csj adtype-rv adid-947000004");
        assertScript("window.AppNative.videoAdLoadSuccessCallback(true, '');");
        assertScript("window.AppNative.videoAdCallback(true, true);");
    }

    @Test
    public void gdtServesWhenKuaiShouAndCsjRefuseAndTheGameHearsWhenNoneCan() {
        // Every vendor is refused for video, so no network can serve it and the game gets a
        // failure callback.
        for (ADVendorType vendor : ADVendorType.values()) refuse(vendor, ADType.REWARD_VIDEO);
        AppNative.showVideoAD("{}");
        gameHandlesData();
        // The error of the last id tried; the failure of GDT's id is logged.
        assertScript("window.AppNative.videoAdCallback(false, false,'posId mast be long');");
        // The blank id shows as an empty adid- field in the failure log.
        assertScript("setAliLog('showadfail','adg-mltt pid-gdt adtype-rv adid- slotid-default time-0 totaltime-10000 error-40001,no position id'");

        // Restoring and clearing the map starts the second round from the real ids, and the log is
        // cleared so only that round's scripts count.
        restoreIds();
        brokenIds.clear();
        ShadowLog.clear();
        // Banner, interstitial and video are refused by the first two vendors, so all three fall
        // to ADVendorType.GDT.
        refuse(ADVendorType.KUAI_SHOU, ADType.BANNER, ADType.INSERT_SCREEN, ADType.REWARD_VIDEO);
        refuse(ADVendorType.CSJ, ADType.BANNER, ADType.INSERT_SCREEN, ADType.REWARD_VIDEO);
        AppNative.showBannerAD(SHOW_BANNER);
        AppNative.showScreenAD("");
        AppNative.showVideoAD("{}");
        gameHandlesData();
        assertEquals("GDT Ad", shown(view(R.id.rlBanner)));
        assertScript("window.AppNative.bannerAdCallback(120);");
        assertScript("setAliLog('showadsuc','adg-mltt pid-gdt adtype-native adid-4000000000000002");
        assertScript("setAliLog('showadsuc','adg-mltt pid-gdt adtype-interaction adid-4000000000000003");
        assertScript("setAliLog('showadsuc','adg-mltt pid-gdt adtype-rv adid-4000000000000004");
        assertScript("window.AppNative.videoAdCallback(true, true);");
    }

    @Test
    public void adsClosedByTheServerAreNotLoadedAndVideosStillReward() {
        // With ads closed by the stored flag, no banner is added and the video request rewards the
        // game at once, leaving that single script.
        CacheManager.getInstance().putBoolean(PrefKeys.adCloseKey, true);
        assertTrue(AppNative.isADClose(""));
        AppNative.showBannerAD(SHOW_BANNER);
        AppNative.showScreenAD("");
        AppNative.showVideoAD("{}");
        idle();
        assertEquals(0, view(R.id.rlBanner).getChildCount());
        assertEquals(List.of("window.AppNative.videoAdCallback(true, true);"), ProgramStart.scripts());
    }

    private static String adValue(String total, String daily) {
        // The exact script for a tier submission: event_val is the total since attribution and
        // daily_event_val is the daily sum, both at that moment.
        return "window.AppNative.submitTaskCustom && window.AppNative.submitTaskCustom('ad_value' , '{\\\"event_val\\\":\\\""
                + total + "\\\",\\\"daily_event_val\\\":\\\"" + daily + "\\\"}')";
    }

    @Test
    public void priceTiersAreSubmittedOncePerTierAndWindow() {
        // Total tiers at 0.05 and 0.1 and one daily tier at 0.2; setting the model makes it the
        // one the reporter reads.
        ADStratifiedModel model = new ADStratifiedModel();
        model.submitPriceArray = new float[]{0.05f, 0.1f};
        model.submitDailyPriceArray = new float[]{0.2f};
        InitializeManager.getInstance().setStratifiedStrategy(App.getInstance(), model);
        String rv = "8800000004"; // 0.05 a show
        AdPriceReporter.reportAdPrice(ADType.PRELOAD_REWARD_VIDEO, "showadsuc", "rv", rv); // not a tracked type
        AdPriceReporter.reportAdPrice(ADType.REWARD_VIDEO, "clickad", "rv", rv); // not a show
        // Neither call counted, so the total is still zero.
        assertEquals("0.0", AdPriceReporter.getTotalPrice());

        // 0.05 and 0.1 reach the total's tiers, 0.15 no new one, 0.2 the daily tier.
        for (int i = 0; i < 4; i++) AdPriceReporter.reportAdPrice(ADType.REWARD_VIDEO, "showadsuc", "rv", rv);
        // Each show adds 0.05, giving sums of 0.05, 0.1, 0.15 and 0.2. Shows one and two pass the
        // total tiers and show four passes the daily tier. Each submission carries both sums at
        // that moment, so the fourth sends 0.2 and 0.2.
        assertEquals(List.of(adValue("0.05", "0.05"), adValue("0.1", "0.1"), adValue("0.2", "0.2")), ProgramStart.scripts());

        // A new attribution restarts the total since it; the daily sum goes on.
        ShadowLog.clear();
        // re_attr 1 restarts the total, so the next show brings it to 0.05 and passes that tier
        // again while the daily sum reaches 0.25.
        AppNative.setAppCidCallback("{\"code\":1,\"data\":{\"re_attr\":1}}");
        AdPriceReporter.reportAdPrice(ADType.REWARD_VIDEO, "showadsuc", "rv", rv);
        // A new daily window restarts the daily sum and its tiers.
        model.submitDailyTime = 0;
        // submitDailyTime 0 opens a new daily window: the daily sum becomes 0.05, below its 0.2
        // tier, and the total reaches 0.1, passing that tier.
        AdPriceReporter.reportAdPrice(ADType.REWARD_VIDEO, "showadsuc", "rv", rv);
        assertEquals(List.of(adValue("0.05", "0.25"), adValue("0.1", "0.05")), ProgramStart.scripts());
        // Six counted shows of 0.05 make 0.3, so getTotalPrice keeps its sum across the
        // re-attribution and the new window.
        assertEquals("0.3", AdPriceReporter.getTotalPrice());
    }
}
