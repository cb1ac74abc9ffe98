/*
 * Accumulates ad revenue estimates on each successful impression and decides when to submit them.
 * reportAdPrice filters by log type and tracked ad type, then adds the ad id's price to three
 * cached sums: lifetime, unreported, and a daily window. It then runs checkPriceTier on the
 * unreported and daily sums against the server's thresholds. A threshold is submitted only when it
 * is above the marker already stored under its cache key, so each one fires once until that marker
 * is zeroed by the daily rollover or by onAppCidResponse. All state lives in CacheManager keys,
 * which the three getters also read.
 */
package com.soldalin.molitt;

import com.google.gson.Gson;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.ADStratifiedModel;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.soldalin.molitt.model.AppCidModel;
import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.model.SubmitTaskPrice;
import com.soldalin.molitt.util.CacheManager;

import java.math.BigDecimal;

/**
 * 广告上报工具类
 */
public class AdPriceReporter {

    /**
     * 需要监听上报的广告类型
     */
    private static ADType[] trackedAdTypes = {
        ADType.RENDER_DIALOG,
        ADType.DIALOG_BANNER,
        ADType.SPLASH,
        ADType.BANNER,
        ADType.INSERT_SCREEN,
        ADType.REWARD_VIDEO,
        ADType.RENDER_REWARD_VIDEO
    };

    /**
     * 上报广告
     */
    public static void reportAdPrice(ADType adType, String type, String position, String id) {
        // Any log type other than a successful show is ignored before any cache key is read or
        // written.
        if (!LogKey.SHOW_SUCCESS.getValue().equals(type)) {
            return;
        }

        // 是否需要监听上报的广告类型
        boolean isTrackableType = false;
        // Linear scan of the tracked list; a type not in it, for example PRELOAD_DIALOG, stops
        // here without touching any sum.
        for (ADType tracked : trackedAdTypes) {
            if (adType == tracked) {
                isTrackableType = true;
                break;
            }
        }
        if (!isTrackableType) {
            return;
        }

        // Until the server's stratified settings arrive the defaults apply (no tiers).
        ADStratifiedModel stratified = InitializeManager.getInstance().getADStratifiedModel();
        if (stratified == null) stratified = new ADStratifiedModel();

        // 获取单条ADID价格
        float newPrice = InitializeManager.getInstance().getADIdModel(id).v;

        // 历史总价
        float totalPrice = addPrices(newPrice, CacheManager.getInstance().getFloat("ad_price_total", 0f));
        // The lifetime sum is written at once and is not reset anywhere in this class; it only
        // appears in the log line.
        CacheManager.getInstance().putFloat("ad_price_total", totalPrice);

        // 未上报总价
        float currentTotal = addPrices(newPrice, CacheManager.getInstance().getFloat("ad_price", 0f));
        // The unreported sum is what submitPriceArray is measured against; onAppCidResponse can
        // zero it together with its tier marker.
        CacheManager.getInstance().putFloat("ad_price", currentTotal);

        // 每日价格
        long nowSec = System.currentTimeMillis() / 1000;
        long lastDailyTime = CacheManager.getInstance().getLong("ad_price_daily_start_time", 0L);
        // Once submitDailyTime seconds have passed since the window start, the daily sum and its
        // tier marker are zeroed and a new window starts now, before the new price is added. On
        // first use lastDailyTime is 0, so the difference is the whole epoch time and a window
        // opens without the log line.
        if ((nowSec - lastDailyTime) >= stratified.submitDailyTime) {
            CacheManager.getInstance().putFloat("ad_price_daily", 0f);
            CacheManager.getInstance().putFloat("ad_price_daily_submit", 0f);
            CacheManager.getInstance().putLong("ad_price_daily_start_time", nowSec);
            if (lastDailyTime != 0) {
                ADLog.e("STARRY-AD-LOG-PRICE", "超过每日上报时长，重新计数, " +
                    "上次首次上报时间: " + lastDailyTime + ", 间隔: " + (nowSec - lastDailyTime));
            }
        }
        // Example: right after a window reset with newPrice 0.5, currentDaily becomes 0.5 and is
        // stored.
        float currentDaily = addPrices(newPrice, CacheManager.getInstance().getFloat("ad_price_daily", 0f));
        CacheManager.getInstance().putFloat("ad_price_daily", currentDaily);

        // 未上报总价上报指定级别
        PriceTier tierTotal = checkPriceTier(
            currentTotal,
            stratified.submitPriceArray,
            "ad_price_submit"
        );

        // 每日价格上报指定级别
        PriceTier tierDaily = checkPriceTier(
            currentDaily,
            stratified.submitDailyPriceArray,
            "ad_price_daily_submit"
        );

        StringBuilder log = new StringBuilder();
        log.append(adType)
            .append(" 新增价格: ").append(newPrice).append(", ")
            .append("当前总价: ").append(currentTotal).append(", ")
            .append("每日总价: ").append(currentDaily).append(", ")
            .append("历史总价: ").append(totalPrice).append(", ")
            .append("[总区间上报:").append(tierTotal.toString()).append("] ")
            .append(", [每日区间上报:").append(tierDaily.toString()).append("]");

        // A rise in either tier submits both current sums together as strings, for example "12.5"
        // and "3.0"; otherwise the same line is only logged at debug level.
        if (tierDaily.submitted || tierTotal.submitted) {
            ADLog.i("STARRY-AD-LOG-PRICE", log.toString());
            AppNative.submitTaskCustom(
                "ad_value",
                new SubmitTaskPrice(String.valueOf(currentTotal), String.valueOf(currentDaily))
            );
        } else {
            ADLog.d("STARRY-AD-LOG-PRICE", log.toString());
        }
    }

    /**
     * 判断价格是否属于某个上报级别
     */
    private static PriceTier checkPriceTier(float price, float[] tiers, String cacheKey) {
        // With no tiers configured nothing is ever submitted and all tier texts read "0".
        if (tiers == null || tiers.length == 0) {
            return new PriceTier(false, price, String.valueOf(0), String.valueOf(0), String.valueOf(0));
        }

        int index;
        // Tiers are read as ascending thresholds. With {1, 5, 10}: price 12 takes the top index 2;
        // price 3 breaks at i = 1 (3 < 5), giving index 0; price 0.5 breaks at i = 0, giving index
        // -1.
        if (price >= tiers[tiers.length - 1]) {
            index = tiers.length - 1;
        } else {
            // 未找到更高档位时取第一档
            index = 0;
            for (int i = 0; i < tiers.length; i++) {
                if (price < tiers[i]) {
                    index = i - 1;
                    break;
                }
            }
        }

        // 最低档位 未达到
        if (index < 0) {
            // Below the first threshold: not submitted, with tiers[0] shown as the next goal.
            return new PriceTier(
                false,
                price,
                String.valueOf(0),
                String.valueOf(tiers[0]),
                String.valueOf(0)
            );
        }

        // 计算当前档位 匹配的目标价格
        float matchPrice = tiers[index];
        // At the top tier the next-tier text is a fixed marker instead of a number.
        String nextPrice = (index + 1) < tiers.length ? String.valueOf(tiers[index + 1]) : "已达最高";
        float cachePrice = CacheManager.getInstance().getFloat(cacheKey, 0f);
        // The cache key holds the highest threshold already submitted. With marker 1 and price
        // rising to 7, matchPrice 5 > 1 submits and stores 5; a later 8 still maps to 5 and does
        // not submit.
        if (matchPrice > cachePrice) {
            CacheManager.getInstance().putFloat(cacheKey, matchPrice);
            return new PriceTier(
                true,
                price,
                String.valueOf(matchPrice),
                nextPrice,
                String.valueOf(cachePrice)
            );
        } else {
            return new PriceTier(
                false,
                price,
                String.valueOf(matchPrice),
                nextPrice,
                String.valueOf(cachePrice)
            );
        }
    }

    /**
     * 价格分层数据
     */
    private static class PriceTier {
        /**
         * Result of one tier check. Only submitted drives reportAdPrice; the rest feeds the log
         * text.
         */
        public boolean submitted;
        public float price;
        /**
         * currentTier is the matched threshold, nextTier the following threshold or the top
         * marker, and previousTier the cached marker read before this check, all as strings.
         */
        public String currentTier;
        public String nextTier;
        public String previousTier;

        public PriceTier(boolean submitted, float price, String currentTier, String nextTier, String previousTier) {
            this.submitted = submitted;
            this.price = price;
            this.currentTier = currentTier;
            this.nextTier = nextTier;
            this.previousTier = previousTier;
        }

        @Override
        public String toString() {
            if (submitted) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("true, ");
                stringBuffer.append("上报价格: ").append(price);
                stringBuffer.append(" 当前档位: " + currentTier);
                stringBuffer.append(" 下个档位: " + nextTier);
                return stringBuffer.toString();
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("false ");
                stringBuffer.append("当前价格: ").append(price);
                stringBuffer.append(" 上次档位: " + previousTier);
                stringBuffer.append(" 下个档位: " + nextTier);
                return stringBuffer.toString();
            }
        }
    }

    /**
     * Adds the decimal strings of both floats with BigDecimal, so the sum is rounded to float once
     * from the printed values, e.g. "0.1" + "0.2" gives 0.3 before conversion.
     */
    private static float addPrices(float newPrice, float oldPrice) {
        BigDecimal old = new BigDecimal(String.valueOf(oldPrice));
        BigDecimal now = new BigDecimal(String.valueOf(newPrice));
        return old.add(now).floatValue();
    }

    /**
     * The getters return cached sums as strings, "0.0" when a key was never set.
     */
    public static String getDailyPrice() {
        return String.valueOf(CacheManager.getInstance().getFloat("ad_price_daily", 0f));
    }

    public static String getPrice() {
        return String.valueOf(CacheManager.getInstance().getFloat("ad_price", 0f));
    }

    public static String getTotalPrice() {
        return String.valueOf(CacheManager.getInstance().getFloat("ad_price_total", 0f));
    }

    public static void onAppCidResponse(Response<AppCidModel> response) {
        ADLog.d("STARRY-AD-LOG-PRICE", "getAppCid 归因回调: " + new Gson().toJson(response));
        // Only re_attr == 1 resets, and only the unreported sum and its marker; lifetime and daily
        // sums stay, so submitPriceArray reporting restarts from its first threshold.
        if (response != null && response.data != null && response.data.re_attr == 1) {
            ADLog.e("STARRY-AD-LOG-PRICE", "归因重置预估值");
            CacheManager.getInstance().putFloat("ad_price", 0f);
            CacheManager.getInstance().putFloat("ad_price_submit", 0f);
        }
    }
}
