/*
 * Drives the ad library end to end: start builds the SDK from the config asset with vendors in the
 * order KS, CSJ, GDT, each made by vendor with a TestLoader, and requests go through ADLoader.
 * calls records initialisations and load requests as vendor:posId, results records what the test
 * callbacks see, and failing picks the vendors that answer with no fill. Tests cover init order,
 * falling through to the next vendor, id order under a strategy, errors when nothing can serve,
 * and the helper's log listener.
 */
package com.norrovex.adbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.norrovex.ad.helper.ADHelper;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.HelperBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADBaseCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The library as the app joins it: builder → InitializeManager (config asset, helper, loaders) →
 * ADLoader, with small loaders standing for the networks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ADLoaderTest {
    private final List<String> calls = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private final Set<ADVendorType> failing = new HashSet<>();

    @Before
    public void setUp() {
        // HelperManager's instance is static and outlives a test, so it is cleared before each
        // one.
        HelperManager.instance = null;
    }

    /** Answers each request at once: a failing network errors, the others show the ad. */
    private class TestLoader implements IADTypeLoader {
        final ADVendorType type;

        TestLoader(ADVendorType type) {
            this.type = type;
        }

        @Override
        public void initSDK(Context context, ADSDKBuilder builder) {
            // Records init order and the app id InitializeManager holds for this vendor, e.g.
            // init:ks:app-ks.
            calls.add("init:" + type.getVendor() + ":" + InitializeManager.getInstance().getAppId(type));
        }

        @Override
        public <Callback> void loadAD(AdParamsBuilder params, String posId, Callback callback) {
            // e.g. ks:8800000002 for the KS banner id from the config asset.
            calls.add(type.getVendor() + ":" + posId);
            ADBaseCallback base = (ADBaseCallback) callback;
            // A failing vendor logs SHOW_FAIL with code 40 and calls onError; any other logs
            // SHOW_SUCCESS and reports a 320x50 banner.
            if (failing.contains(type)) {
                base.printLog(LogEntry.newInstance(LogKey.SHOW_FAIL, type.getVendor()).setPosId(posId).setCode(40).setMsg("no fill " + type.getVendor()));
                base.onError(40, "no fill " + type.getVendor());
                return;
            }
            base.printLog(LogEntry.newInstance(LogKey.SHOW_SUCCESS, type.getVendor()).setPosId(posId));
            ((ADBannerCallback) callback).onSuccess(new ADEntry(type, null), 320, 50);
        }

        @Override
        public void recycleAD(ADEntry adEntry) {
        }
    }

    /**
     * The app id is "app-" plus the vendor name, e.g. app-ks for KUAI_SHOU, and createLoader gives
     * a TestLoader.
     */
    private IVendor vendor(ADVendorType type) {
        return new ADVendorBuilder() {
            @Override
            public IADTypeLoader createLoader() {
                return new TestLoader(type);
            }
        }.setAppId("app-" + type.getVendor()).setAdVendorType(type).build();
    }

    /**
     * Each call builds the SDK again, which initialises the three loaders in the given order; with
     * a null strategy the library keeps its default order.
     */
    private void start(ADStrategy strategy, HelperBuilder helper) {
        new ADSDKBuilder.Builder().with(RuntimeEnvironment.getApplication())
                .setAdConfigAssetsPath("mlttAdConfig.json")
                .setHelperBuilder(helper)
                .setApkChannel("test")
                .isMainProcess(true)
                .setADVendorsOrder(new IVendor[]{vendor(ADVendorType.KUAI_SHOU), vendor(ADVendorType.CSJ), vendor(ADVendorType.GDT)})
                .setADStrategy(strategy)
                .build();
    }

    private void start(ADStrategy strategy) {
        start(strategy, HelperBuilder.create(false, "moli_tietie", "android_mltt").enableHelper(false));
    }

    /**
     * Collects success, error and log entries into results in arrival order; a log entry becomes
     * key:vendor:ad value.
     */
    private ADBannerCallback bannerCallback() {
        return new ADBannerCallback() {
            @Override
            public void onSuccess(ADEntry entry, int width, int height) {
                results.add("success:" + entry.getVendorType().getVendor() + ":" + width + "x" + height);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                results.add("error:" + errorCode + ":" + errorMsg);
            }

            @Override
            public void printLog(LogEntry entry) {
                results.add(entry.getLogKey().getValue() + ":" + entry.vendorType + ":" + entry.adValue);
            }
        };
    }

    private void loadVideo() {
        // The request has no activity; abortAD answers false, so a loaded video would play.
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(null, ADType.REWARD_VIDEO), new ADVideoCallback() {
            @Override
            public void onSuccess(boolean isComplete) {
                results.add("video:" + isComplete);
            }

            @Override
            public boolean abortAD(AdParamsBuilder adParamsBuilder) {
                return false;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                results.add("error:" + errorCode + ":" + errorMsg);
            }

            @Override
            public void printLog(LogEntry entry) {
            }
        });
    }

    @Test
    public void startsLoadersInOrderAndFallsThroughToTheNextNetwork() {
        start(null);
        assertEquals(List.of("init:ks:app-ks", "init:csj:app-csj", "init:gdt:app-gdt"), calls);
        calls.clear();
        failing.add(ADVendorType.KUAI_SHOU);

        // KS is set to fail, so the banner request falls through to CSJ.
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(null, ADType.BANNER), bannerCallback());

        // Position ids and values come from the config asset; GDT is never asked.
        assertEquals(List.of("ks:8800000002", "csj:947000002"), calls);
        // The ad value is a double; CSJ's configured 0.002f, widened, reads 0.0020000000949949026,
        // so the expected text is built the same way.
        assertEquals(List.of("showadfail:ks:0.0", "showadsuc:csj:" + (double) 0.002f, "success:csj:320x50"), results);
    }

    @Test
    public void stratifiedPriorityOrdersIdsByValue() {
        // Every vendor fails, so every configured video id is tried and the whole order shows in
        // calls.
        failing.addAll(List.of(ADVendorType.values()));
        start(null);
        calls.clear();
        loadVideo();
        // The default order keeps each vendor's ids together: both KS ids first.
        assertEquals(List.of("ks:8800000004", "ks:8800000005", "csj:947000004", "gdt:4000000000000004"), calls);

        start(ADStrategy.STRATIFIED_PRIORITY);
        calls.clear();
        loadVideo();
        // Under STRATIFIED_PRIORITY the second KS id moves after GDT's, so ids are no longer
        // grouped by vendor.
        assertEquals(List.of("ks:8800000004", "csj:947000004", "gdt:4000000000000004", "ks:8800000005"), calls);
    }

    @Test
    public void errorWhenNoNetworkCanServe() {
        failing.addAll(List.of(ADVendorType.values()));
        start(null);
        loadVideo();
        // Every network failed: the caller gets the last network's error, once.
        assertEquals(List.of("error:40:no fill gdt"), results);

        results.clear();
        calls.clear();
        // No network has an INSERT_POP id in the config.
        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(null, ADType.INSERT_POP), bannerCallback());
        // With no id for the type, no loader is called.
        assertEquals(List.of(), calls);
        // The error text names the ad type that had no vendor.
        assertEquals(List.of("error:" + ErrorCode.CODE_NO_VENDOR + ":no ad vendor for INSERT_POP"), results);
    }

    @Test
    public void helperStaysOnWithoutKeyAndSendsAliLog() {
        List<String> sent = new ArrayList<>();
        // The listener joins event, content and the extra's gameid with "|"; it is registered
        // before start builds the SDK.
        HelperManager.getInstance().registerAliLogListener((event, content, extra) -> sent.add(event + "|" + content + "|" + extra.get("gameid")));
        start(null, HelperBuilder.create(false, "moli_tietie", "android_mltt").enableHelper(false).enableAliLog(true));

        // enableHelper(false) needs a valid secret key; there is none, so the helper stays on.
        assertTrue(HelperManager.getInstance().helperEnabled);
        assertTrue(HelperManager.getInstance().helper instanceof ADHelper);

        ADLoader.getInstance().loadADAsync(AdParamsBuilder.createAdType(null, ADType.BANNER).setSlotId("home"), bannerCallback());
        // One KS banner load sends one entry: showadsuc, content listing adg, pid, adtype, adid
        // and slotid, and the gameid given to HelperBuilder.create.
        assertEquals(List.of("showadsuc|adg-mltt pid-ks adtype-banner adid-8800000002 slotid-home|android_mltt"), sent);
    }
}
