package com.norrovex.adbase;

import android.content.Context;

import com.google.gson.Gson;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADSPUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the library from the built ADSDKBuilder: reads the ad config asset, starts the log
 * helper and the loader of each configured network, and answers what the loaders and the app
 * read.
 */
public class InitializeManager {
    private static final String STRATIFIED_KEY = "stratified_ad_config";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile InitializeManager instance;

    private ADSDKBuilder sdkBuilder;
    /**
     * An empty config until init reads the asset, so the getters return defaults instead of
     * failing outside the main process.
     */
    private ADConfig adConfig = new ADConfig();
    private ADStratifiedModel stratifiedModel;
    private final Map<ADVendorType, IADTypeLoader> loaders = new EnumMap<>(ADVendorType.class);

    /** The ad config asset: position ids per network ("ks", "csj", "gdt") and ad type group. */
    private static class ADConfig {
        String tag;
        boolean rvCache;
        boolean dialogCache;
        int rvTimeout;
        HashMap<String, HashMap<String, List<ADVendorEntry>>> ids = new HashMap<>();
    }

    public static InitializeManager getInstance() {
        if (instance == null) {
            synchronized (InitializeManager.class) {
                if (instance == null) {
                    instance = new InitializeManager();
                }
            }
        }
        return instance;
    }

    /** Does nothing outside the app's main process. */
    public void init(ADSDKBuilder builder) {
        sdkBuilder = builder;
        // Debug logging is set before the process check, so it applies in every process.
        ADLog.debug = builder.isDebug();
        // Outside the main process there is no config or loader, so getLoader returns null there,
        // while sdkBuilder is still kept.
        if (!builder.isMainProcess()) {
            return;
        }
        Context context = builder.getContext();
        adConfig = readConfig(context, builder.getAdConfigAssetsPath());
        stratifiedModel = ADSPUtils.getInstance(context).getObject(STRATIFIED_KEY, ADStratifiedModel.class);
        HelperManager.getInstance().init(builder);
        // A repeated init starts from no loaders. For a duplicate network type, the later loader
        // replaces the earlier in the map, but both have initSDK called.
        loaders.clear();
        for (IVendor vendor : builder.getVendors()) {
            IADTypeLoader loader = vendor.createLoader();
            if (loader == null) {
                continue;
            }
            loaders.put(vendor.getAdVendorType(), loader);
            // The loader is registered before its initSDK runs.
            loader.initSDK(context, builder);
        }
    }

    private static ADConfig readConfig(Context context, String path) {
        // A missing, empty or malformed asset, or a null path, ends in a RuntimeException, so init
        // fails instead of running without ids.
        try (Reader reader = new InputStreamReader(context.getAssets().open(path), "UTF-8")) {
            ADConfig config = new Gson().fromJson(reader, ADConfig.class);
            for (ADVendorType type : ADVendorType.values()) {
                HashMap<String, List<ADVendorEntry>> groups = config.ids.get(type.getVendor());
                if (groups == null) continue;
                for (List<ADVendorEntry> entries : groups.values()) {
                    for (ADVendorEntry entry : entries) {
                        // The network comes from the key the entry sits under, so the JSON need
                        // not carry it; entries under unknown keys keep a null vendorType.
                        entry.vendorType = type;
                    }
                }
            }
            return config;
        } catch (Exception e) {
            throw new RuntimeException("ad config asset " + path + " cannot be read", e);
        }
    }

    public ADSDKBuilder getSDKBuilder() {
        return sdkBuilder;
    }

    /** The started loader of a network, null when the network has none. */
    public IADTypeLoader getLoader(ADVendorType vendorType) {
        return loaders.get(vendorType);
    }

    /** The configured position ids of a network for the group of an ad type, in config order. */
    public List<ADVendorEntry> getADVendorEntries(ADVendorType vendorType, ADType adType) {
        HashMap<String, List<ADVendorEntry>> groups = adConfig.ids.get(vendorType.getVendor());
        List<ADVendorEntry> entries = groups == null ? null : groups.get(adType.group);
        // A stored list is returned as it is, so changes by the caller alter the config; when none
        // is stored, a new empty list is returned.
        return entries == null ? new ArrayList<>() : entries;
    }

    /** The config entry of a position id, null when no network has it. */
    public ADVendorEntry getADIdModel(String id) {
        for (HashMap<String, List<ADVendorEntry>> groups : adConfig.ids.values()) {
            for (List<ADVendorEntry> entries : groups.values()) {
                for (ADVendorEntry entry : entries) {
                    // The first match in map order wins; every entry needs a non-null id.
                    if (entry.id.equals(id)) return entry;
                }
            }
        }
        return null;
    }

    /**
     * Needs init to have run, since sdkBuilder is read without a check.
     */
    private IVendor getVendor(ADVendorType vendorType) {
        for (IVendor vendor : sdkBuilder.getVendors()) {
            if (vendor.getAdVendorType() == vendorType) return vendor;
        }
        return null;
    }

    public String getAppId(ADVendorType vendorType) {
        IVendor vendor = getVendor(vendorType);
        return vendor == null ? null : vendor.getAppId();
    }

    /**
     * A copy of the configured {width, height} for BANNER and DIALOG_BANNER; null for other
     * types or when none is configured.
     */
    public int[] getADTypeWH(ADVendorType vendorType, ADType adType) {
        IVendor vendor = getVendor(vendorType);
        int[] wh = vendor == null ? null : adType == ADType.BANNER ? vendor.getBannerWH() : adType == ADType.DIALOG_BANNER ? vendor.getDialogWH() : null;
        return wh == null ? null : wh.clone();
    }

    public boolean isScreenVertical() {
        return sdkBuilder.isScreenVertical();
    }

    /** Stores the server's stratified settings and caches them for the next start. */
    public void setStratifiedStrategy(Context context, ADStratifiedModel model) {
        // Kept in memory and in preferences, so init can restore it on the next start.
        stratifiedModel = model;
        ADSPUtils.getInstance(context).putObject(STRATIFIED_KEY, model);
    }

    /** The last stratified settings, from the cache until the server's arrive; null before any. */
    public ADStratifiedModel getADStratifiedModel() {
        return stratifiedModel;
    }

    public String getADTag() {
        return adConfig.tag;
    }

    /** Total time a reward video request may take, in ms. */
    public int getRvTimeout() {
        // 0 when the asset gives no value.
        return adConfig.rvTimeout;
    }

    /** Whether reward videos are preloaded and shown from the cache. */
    public boolean enableRVCache() {
        return adConfig.rvCache;
    }

    public boolean enableDialogCache() {
        return adConfig.dialogCache;
    }
}
