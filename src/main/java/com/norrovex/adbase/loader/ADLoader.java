/*
 * Serves ad requests through the networks' loaders. loadADAsync builds a Request with the id
 * candidates and starts it with next(). Each id gets a fresh Attempt as the callback to its
 * loader. The Request's current, served, done and timedOut fields decide which Attempt's calls
 * still reach the caller. Once something is served, errors go to the caller instead of moving on
 * to the next id. A total timeout, when one is set, ends the request if nothing was served.
 */
package com.norrovex.adbase.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.IADTypeLoader;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.callback.ADBaseCallback;
import com.norrovex.adbase.callback.ADInsertCallback;
import com.norrovex.adbase.callback.ADSplashCallback;
import com.norrovex.adbase.callback.ADVideoCallback;
import com.norrovex.adbase.helper.HWPlatform;
import com.norrovex.adbase.helper.HelperPlatformProxy;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.ADVendorEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.ErrorCode;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.MsgUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves ad requests through the networks' loaders. The position ids of the ad type are tried
 * one after the other (configured vendor order, or by value for STRATIFIED_PRIORITY); an error
 * before anything was shown goes on to the next id, and the caller gets the error when none is
 * left.
 */
public class ADLoader {
    /**
     * The volatile field together with the locked second null check in getInstance creates only
     * one instance across threads.
     */
    private static volatile ADLoader instance;

    public static ADLoader getInstance() {
        if (instance == null) {
            synchronized (ADLoader.class) {
                if (instance == null) {
                    instance = new ADLoader();
                }
            }
        }
        return instance;
    }

    public void loadADAsync(AdParamsBuilder params, ADBaseCallback callback) {
        if (InitializeManager.getInstance().getSDKBuilder() == null) {
            // This guards against use before ADSDKBuilder.build().
            callback.onError(ErrorCode.CODE_NO_VENDOR, "ad sdk not initialized");
            return;
        }
        // next() moves the index from -1 to 0. Its code and message reach the caller only when the
        // list is empty, for example onError(CODE_NO_VENDOR, "no ad vendor for BANNER").
        new Request(params, callback, candidates(params)).next(ErrorCode.CODE_NO_VENDOR, "no ad vendor for " + params.getAdType());
    }

    /** Hands the ad back to the loader of its network. */
    public void recycleAD(ADEntry entry) {
        if (entry == null) {
            return;
        }
        // No loader means the network never started, so the entry is left alone.
        IADTypeLoader loader = InitializeManager.getInstance().getLoader(entry.getVendorType());
        if (loader != null) {
            loader.recycleAD(entry);
        }
    }

    private static List<ADVendorEntry> candidates(AdParamsBuilder params) {
        InitializeManager manager = InitializeManager.getInstance();
        ADSDKBuilder sdk = manager.getSDKBuilder();
        List<ADVendorEntry> list = new ArrayList<>();
        for (IVendor vendor : sdk.getVendors()) {
            // Networks whose loader was not created add no ids, so next() always finds a loader
            // for each candidate.
            if (manager.getLoader(vendor.getAdVendorType()) != null) {
                list.addAll(manager.getADVendorEntries(vendor.getAdVendorType(), params.getAdType()));
            }
        }
        if (sdk.getADStrategy() == ADStrategy.STRATIFIED_PRIORITY) {
            // The sort is descending by v. List.sort is stable, so values 2, 5, 2 become 5, 2, 2
            // with the two 2s kept in vendor order.
            list.sort((a, b) -> Float.compare(b.v, a.v));
        }
        return list;
    }

    /** One ad request going through its candidate ids. */
    private static class Request {
        final AdParamsBuilder params;
        final ADBaseCallback callback;
        final List<ADVendorEntry> candidates;
        final HelperPlatformProxy platform;
        final long start = SystemClock.elapsedRealtime();
        /**
         * Starts before the first candidate, as next() increments first.
         */
        int index = -1;
        /**
         * Only the latest Attempt is active; callbacks from earlier ones are ignored.
         */
        Attempt current;
        /**
         * Set by a success or a SHOW_SUCCESS log. From then on, errors go to the caller instead of
         * advancing.
         */
        boolean served;
        boolean done;
        /**
         * Makes every Attempt of this request inactive, so a late ad is dropped.
         */
        boolean timedOut;

        Request(AdParamsBuilder params, ADBaseCallback callback, List<ADVendorEntry> candidates) {
            this.params = params;
            this.callback = callback;
            this.candidates = candidates;
            // The SDK builder must carry a HelperBuilder, since isHwApp is read from it.
            this.platform = InitializeManager.getInstance().getSDKBuilder().getHelperBuilder().isHwApp() ? new HWPlatform(params) : new HelperPlatformProxy(params);
            // A total timeout of 0 or less sets no limit. Otherwise timeout() runs on the main
            // thread after that many ms.
            if (params.getTotalTimeout() > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(this::timeout, params.getTotalTimeout());
            }
        }

        void next(int code, String msg) {
            index++;
            // The caller gets the last attempt's error. For example, with ids A and B, A failing
            // with X loads B, and B failing with Y reports Y.
            if (index >= candidates.size()) {
                done = true;
                callback.onError(code, msg);
                return;
            }
            ADVendorEntry entry = candidates.get(index);
            Attempt attempt = new Attempt(this);
            current = attempt;
            // The params carry the current entry so the loader and the logs see which id is
            // loading.
            params.setAdVendorEntry(entry);
            ADLog.d("STARRY-AD", "load " + params.getAdType() + " from " + entry.vendorType + ", id = " + entry.id);
            try {
                InitializeManager.getInstance().getLoader(entry.vendorType).loadAD(params, entry.id, attempt);
            } catch (Exception e) {
                ADLog.e("load " + params.getAdType() + " from " + entry.vendorType + " failed: " + MsgUtils.getError(e));
                // A synchronous throw is treated like a load error, so the next id is tried.
                attempt.onError(ErrorCode.CODE_LOAD_ERROR, MsgUtils.getError(e));
            }
        }

        void timeout() {
            // This fires only while nothing was served and the request has not already ended with
            // an error.
            if (!served && !done) {
                done = true;
                timedOut = true;
                callback.onError(ErrorCode.CODE_TIMEOUT, "timeout");
            }
        }
    }

    /**
     * The callback one network gets. It passes the network's calls on to the caller while it is
     * the request's current attempt and the request has not timed out.
     */
    private static class Attempt implements ADBannerCallback, ADInsertCallback, ADSplashCallback, ADVideoCallback {
        final Request request;

        Attempt(Request request) {
            this.request = request;
        }

        private boolean active() {
            return request.current == this && !request.timedOut;
        }

        private boolean serve() {
            if (active()) {
                request.served = true;
                return true;
            }
            return false;
        }

        /**
         * A stale or timed-out attempt's error is ignored. Otherwise it either ends a served
         * request at the caller or moves to the next id.
         */
        @Override
        public void onError(int errorCode, String errorMsg) {
            if (!active()) {
                return;
            }
            if (request.served) {
                request.callback.onError(errorCode, errorMsg);
            } else {
                request.next(errorCode, errorMsg);
            }
        }

        @Override
        public void printLog(LogEntry entry) {
            if (!active()) {
                return;
            }
            // A shown ad counts as served even before any onSuccess. The ad's value comes from its
            // config entry, or 0 when the id is not configured.
            if (entry.getLogKey() == LogKey.SHOW_SUCCESS) {
                request.served = true;
                ADVendorEntry config = InitializeManager.getInstance().getADIdModel(entry.getPosId());
                entry.adValue = config == null ? 0 : config.v;
            }
            if (entry.extraMap == null) {
                entry.extraMap = new HashMap<>();
            }
            // The elapsed ms since the request started, measured across all ids tried, is stored
            // under both keys.
            String cost = String.valueOf(SystemClock.elapsedRealtime() - request.start);
            entry.extraMap.put("cost_time", cost);
            entry.extraMap.put("timeout", cost);
            // The helper proxy logs the entry before the caller receives it.
            request.platform.printLog(entry);
            request.callback.printLog(entry);
        }

        @Override
        public void onSuccess(ADEntry entry, int width, int height) {
            // The caller's callback must be an ADBannerCallback for banner loads, since it is cast
            // here.
            if (serve()) ((ADBannerCallback) request.callback).onSuccess(entry, width, height);
        }

        @Override
        public void onSuccess() {
            if (!serve()) return;
            // Splash and interstitial share onSuccess(), so the caller's runtime type picks the
            // target.
            if (request.callback instanceof ADSplashCallback) {
                ((ADSplashCallback) request.callback).onSuccess();
            } else {
                ((ADInsertCallback) request.callback).onSuccess();
            }
        }

        @Override
        public void onSuccess(ADEntry entry) {
            if (!serve()) return;
            if (request.callback instanceof ADSplashCallback) {
                ((ADSplashCallback) request.callback).onSuccess(entry);
            } else if (request.callback instanceof ADInsertCallback) {
                ((ADInsertCallback) request.callback).onSuccess(entry);
            } else {
                ((ADVideoCallback) request.callback).onSuccess(entry);
            }
        }

        @Override
        public void onSuccess(boolean isComplete) {
            if (serve()) ((ADVideoCallback) request.callback).onSuccess(isComplete);
        }

        /** A late or abandoned ad is dropped. */
        @Override
        public boolean abortAD(AdParamsBuilder adParamsBuilder) {
            // A stale or timed-out attempt always drops the ad; otherwise the caller decides.
            return !active() || ((ADVideoCallback) request.callback).abortAD(adParamsBuilder);
        }

        @Override
        public void onCompleted(String posId) {
            if (active()) ((ADVideoCallback) request.callback).onCompleted(posId);
        }

        @Override
        public void onSkipVideo(String posId) {
            if (active()) ((ADVideoCallback) request.callback).onSkipVideo(posId);
        }

        @Override
        public void onRewardVerify(String posId, boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg) {
            if (active()) ((ADVideoCallback) request.callback).onRewardVerify(posId, rewardVerify, rewardAmount, rewardName, errorCode, msg);
        }

        @Override
        public void onRewardCallback(AdParamsBuilder builder, String posId, boolean isComplete, boolean isReward) {
            // This marks the request served. The caller's default implementation turns it into
            // onSuccess(isComplete).
            if (serve()) ((ADVideoCallback) request.callback).onRewardCallback(builder, posId, isComplete, isReward);
        }
    }
}
