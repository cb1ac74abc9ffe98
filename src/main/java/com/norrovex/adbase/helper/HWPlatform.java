/*
 * Builds the log line for each ad event and, for events not skipped by isSkipPriceRecord, keeps
 * three running ad-value totals in shared preferences: a lifetime total, a per-threshold total
 * that is cleared after its event fires, and a daily total that is cleared when the remote
 * "daytime" window passes. Remote config, read through HelperManager, supplies the day length, one
 * threshold model ("tadv") and a list of daily value gears ("sv"), with "test_" keys used in debug
 * builds. Reaching a threshold or gear fires starryLog and Firebase events. printLog is the entry
 * point: it passes a callback that clears the threshold total only after the log text quoting that
 * total has been built.
 */
package com.norrovex.adbase.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.callback.OnSendFirebaseListener;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.AdPriceGear;
import com.norrovex.adbase.model.AdThresholdModel;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.norrovex.adbase.util.ADLog;
import com.norrovex.adbase.util.ADPriceUtils;
import com.norrovex.adbase.util.ADSPUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HWPlatform extends HelperPlatformProxy {
    /**
     * Cleared at the start of every buildLogMessage call, set when the threshold event fires, and
     * checked at the end of the call to decide whether resetCallback runs.
     */
    public boolean resetPending = false;

    /**
     * Returns a string of space-separated "key-value" fields describing entry. Value accounting
     * runs first, so the SHOW_SUCCESS fields appended later read totals that already include
     * entry.adValue. resetCallback is invoked without a null check, so it must be non-null
     * whenever the threshold event can fire.
     */
    public final String buildLogMessage(LogEntry entry, onResetValueListener resetCallback) {
        resetPending = false;

        ADType type = adParams.getAdType();
        boolean isSkip = isSkipPriceRecord(type, entry);
        ADSDKBuilder sdkBuilder = InitializeManager.getInstance().getSDKBuilder();
        if (!isSkip) {
            long dayTime = 0;
            // Whole seconds since the epoch, the same unit resetDailyPrice stores in
            // ad_hw_daily_start_time.
            long currentTime = System.currentTimeMillis() / 1000L;
            // Defaults to 0 when never stored, so on first use the interval equals the current
            // epoch seconds and any positive dayTime triggers a reset, which also stamps a fresh
            // start time.
            long start_time = ADSPUtils.getInstance(context).getLong("ad_hw_daily_start_time", 0);
            try {
                // A missing or non-numeric value leaves dayTime at 0 (the NumberFormatException is
                // caught), and a dayTime of 0 disables the daily reset.
                String day = getRemoteConfig(sdkBuilder.isDebug() ? "test_daytime" : "daytime");
                if (day != null) {
                    dayTime = Long.valueOf(day);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            long interval = currentTime - start_time;
            // Example: start 1000, now 87400 and dayTime 86400 give an interval of 86400, so the
            // daily total is zeroed and every gear's isSubmit flag is cleared.
            if (dayTime > 0 && interval >= dayTime) {
                ADLog.w("STARRY-AD-PRICE", "超过每日上报时长重新计时, 上次首次上报时间: " + start_time + ", 间隔: " + interval + ", dayTime: " + dayTime);
                resetDailyPrice(true);
            }

            List<AdPriceGear> originGearList = getGearRecords();
            List<AdPriceGear> rangeRecords = originGearList;

            // The remote gear list is compared with the stored one once per process, guarded by
            // the static flag in ADPriceUtils; later calls use the stored list as it is.
            if (!ADPriceUtils.isADPriceSVInit) {
                ADPriceUtils.isADPriceSVInit = true;
                List<AdPriceGear> remoteDatas = null;
                try {
                    // remoteDatas stays null if the config is absent or fails to parse, and is
                    // still handed to diffGearValues.
                    remoteDatas = new Gson().fromJson(getRemoteConfig(sdkBuilder.isDebug() ? "test_sv" : "sv"), new TypeToken<List<AdPriceGear>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ADLog.i("STARRY-AD-PRICE", "远程 sv ：" + (remoteDatas == null ? "[]" : remoteDatas.toString()));
                ADLog.i("STARRY-AD-PRICE", "本地 sv ：" + (originGearList == null ? "[]" : originGearList.toString()));
                boolean isDiff = ADPriceUtils.diffGearValues(remoteDatas, originGearList);

                // On a difference the remote list, with whatever isSubmit values it parsed with,
                // replaces the stored one, and only the daily total and start time are reset;
                // resetDailyPrice(false) leaves the just-saved gear list untouched.
                if (isDiff) {
                    rangeRecords = remoteDatas;
                    ADSPUtils.getInstance(context).putObject("ad_hw_price_gear_record", rangeRecords);
                    resetDailyPrice(false);
                    ADLog.w("STARRY-AD-PRICE", "远程与本地 sv 对比有差异，使用远程 sv，重置每日价值数据重新统计");
                }
            }

            double adValue = entry.adValue;

            // 历史总价累计
            double historyPrice = getPriceSum(adValue, ADSPUtils.getInstance(context).getDouble("ad_hw_price_total_history", 0D));
            ADSPUtils.getInstance(context).putDouble("ad_hw_price_total_history", historyPrice);

            // 单次阈值历史和累计
            double thresholdHistory = getPriceSum(adValue, getThresholdHistory());
            ADSPUtils.getInstance(context).putDouble("ad_hw_price_threshold_history", thresholdHistory);

            // 每日价值累计
            double dailyPrice = getPriceSum(adValue, getDailyPrice());
            ADSPUtils.getInstance(context).putDouble("ad_hw_total_daily_price", dailyPrice);
            // Totals are accumulated even when submit tasks are disabled; only the event firing
            // below is skipped.
            boolean isSubmitTask = sdkBuilder.getHelperBuilder().isSubmitTaskEnable();
            if (isSubmitTask) {
                // 单值价值
                double_threshold:
                {
                    AdThresholdModel model = null;
                    try {
                        model = new Gson().fromJson(getRemoteConfig(sdkBuilder.isDebug() ? "test_tadv" : "tadv"), AdThresholdModel.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A threshold of zero or less counts as unset, so no threshold event fires.
                    if (model == null || model.threshold <= 0) {
                        ADLog.e("STARRY-AD-PRICE", "tadv 为空值或者阈值为 0 不上报 tadv 事件");
                        break double_threshold;
                    }

                    thresholdHistory = getThresholdHistory();
                    boolean isOK = thresholdHistory >= model.threshold;
                    ADLog.d("STARRY-AD-PRICE", "单次估值 -> 新增价格: " + formatPrice(adValue)
                            + ", 单次累计总价: " + formatPrice(getThresholdHistory())
                            + ", 总价: " + getTotalPriceText()
                            + ", 阈值: " + model.threshold + ", 事件: " + model.event + ", 是否上报 ?: " + isOK);
                    // Example: threshold 0.5 and an accumulated total of 0.52 fire model.event
                    // with value 0.52; the total is cleared once the log text is built, so
                    // counting restarts from 0.
                    if (isOK) {
                        HelperManager.getInstance().starryLog(model.event, String.valueOf(thresholdHistory), new HashMap<>(0));
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("value", thresholdHistory);
                        params.put("currency", entry.adCurrencyCode);
                        // The final true flag marks this as the threshold event carrying value and
                        // currency; gear events below pass false with empty params.
                        OnSendFirebaseListener firebaseListener = HelperManager.getInstance().getSendFirebaseListener();
                        if (firebaseListener != null) {
                            firebaseListener.receiveFirebaseEvent(model.event, params, true);
                        }
                        // 单次累计在日志拼装完成后再重置
                        markResetPending();
                    }
                }

                // 档位累计
                if (rangeRecords == null || rangeRecords.isEmpty()) {
                    ADLog.w("STARRY-AD-PRICE", "sv 数组为空，不上报档位事件");
                } else {
                    // Each gear fires at most once until its isSubmit flag is cleared by a daily
                    // reset or by a differing remote list. Example: gears at 0.1, 0.5 and 1.0 with
                    // a daily total of 0.6 fire the first two in this call, leaving only 1.0
                    // pending.
                    dailyPrice = getDailyPrice();
                    List<AdPriceGear> submitList = new ArrayList<>();
                    int listSize = rangeRecords.size();
                    // One ad value can cross several thresholds, so several gears may fire in a
                    // single call; null entries are skipped.
                    for (int i = 0; i < listSize; i++) {
                        AdPriceGear item = rangeRecords.get(i);
                        if (item == null) continue;
                        if (item.isSubmit) continue;
                        if (dailyPrice >= item.threshold) {
                            submitList.add(item);
                            item.isSubmit = true;
                            rangeRecords.set(i, item);
                        }
                    }

                    // The updated flags are saved only when some gear fired, so later calls do not
                    // fire the same gears again.
                    if (!submitList.isEmpty()) {
                        ADSPUtils.getInstance(context).putObject("ad_hw_price_gear_record", rangeRecords);
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("每日估值 -> 新增价格: ").append(formatPrice(adValue))
                            .append(", 每日累计价格: ").append(formatPrice(getDailyPrice()))
                            .append(", 总价: ").append(getTotalPriceText());
                    if (!submitList.isEmpty()) {
                        stringBuilder.append(", 触发档位区间: ");
                    }
                    for (AdPriceGear item : submitList) {
                        // These values do not depend on the gear, so every gear fired in this call
                        // gets the same content string.
                        String price = formatPrice(adValue);
                        String dval = formatPrice(getDailyPrice());
                        String lval = formatPrice(getThresholdHistory());
                        String tval = getTotalPriceText();

                        StringBuilder content = new StringBuilder();
                        content.append("adv-").append(price).append(" ");
                        content.append("dval-").append(dval).append(" ");
                        content.append("lval-").append(lval).append(" ");
                        content.append("tval-").append(tval).append(" ");
                        HelperManager.getInstance().starryLog(item.event, content.toString(), new HashMap<>(0));

                        // Only gears with a non-empty fbEvent are forwarded to Firebase, with
                        // empty params.
                        if (!TextUtils.isEmpty(item.fbEvent)) {
                            ADLog.i("STARRY-AD-PRICE", "触发 FB 事件：" + item.fbEvent);
                            OnSendFirebaseListener firebaseListener = HelperManager.getInstance().getSendFirebaseListener();
                            if (firebaseListener != null) {
                                firebaseListener.receiveFirebaseEvent(item.fbEvent, new HashMap<>(0), false);
                            }
                        }
                        stringBuilder.append("{");
                        stringBuilder.append(item.event);
                        stringBuilder.append(" | ").append(formatPrice(item.threshold));
                        stringBuilder.append(" }");
                    }
                    ADLog.d("STARRY-AD-PRICE", stringBuilder.toString());
                }
            }
        }

        // Name used as the ad type when adParams is null.
        String defType = "defalut";
        String adType = adParams != null ? getAdTypeName(adParams.getAdType()) : defType;
        String adTag = InitializeManager.getInstance().getADTag();
        StringBuilder tagModel = new StringBuilder();
        tagModel.append("adg-" + adTag).append(" ");
        tagModel.append("pid-").append(entry.vendorType).append(" ");
        tagModel.append("adtype-").append(adType).append(" ");
        tagModel.append("adid-").append(entry.getPosId()).append(" ");
        String posId = entry.getPlatformId();
        if (!TextUtils.isEmpty(posId)) {
            tagModel.append("posid-").append(posId).append(" ");
        }
        // Value fields appear only for successful shows; since accounting ran above, lval, dval
        // and tval include this entry, and lval still shows the total that fired the threshold
        // event because the reset happens later.
        if (entry.getLogKey() == LogKey.SHOW_SUCCESS) {
            tagModel.append("adv-").append(formatPrice(entry.adValue)).append(" ");
            tagModel.append("advt-").append(entry.adCurrencyCode).append(" ");
            tagModel.append("advp-").append(entry.adPrecisionType).append(" ");
            tagModel.append("lval-").append(formatPrice(getThresholdHistory())).append(" ");
            tagModel.append("dval-").append(formatPrice(getDailyPrice())).append(" ");
            tagModel.append("tval-").append(getTotalPriceText()).append(" ");
        }
        // The total timeout is divided by 1000 and truncated; timing fields are added only when
        // the result is 2 or more and the entry has an extra map, and a missing cost_time is
        // appended as the text "null".
        int timeout = adParams != null ? adParams.getTotalTimeout() / 1000 : 0;
        if (timeout > 1) {
            HashMap<String, String> extraMap = entry.getExtraMap();
            if (extraMap != null) {
                String cost_time = extraMap.get("cost_time");
                tagModel.append("c_time-").append(cost_time).append(" ");
                tagModel.append("t_time-").append(timeout).append(" ");
            }
        }
        String slotId = adParams != null && !TextUtils.isEmpty(adParams.getSlotId()) ? adParams.getSlotId() : "default";
        tagModel.append("slotid-").append(slotId).append(" ");
        // Error code and message are added only when a message is present; msg is the final field
        // and has no trailing space.
        if (!TextUtils.isEmpty(entry.getMsg())) {
            tagModel.append("error-").append(entry.getCode()).append(" ");
            tagModel.append("msg-").append(entry.getMsg());
        }

        // The reset is deferred to this point so that the log text above reports the total that
        // triggered the event.
        if (resetPending) {
            resetCallback.onReset();
        }
        return tagModel.toString();
    }

    private void markResetPending() {
        this.resetPending = true;
    }

    /**
     * Truncates to 6 decimals and drops trailing zeros. For example, 0.1234567 gives 0.123456 and
     * 2.0 gives 2. The double's shortest decimal form is truncated, not its exact binary value, so
     * 0.3 stays 0.3.
     */
    public final String formatPrice(double price) {
        return BigDecimal.valueOf(price).setScale(6, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
    }

    public final String getTotalPriceText() {
        double priceSum = ADSPUtils.getInstance(context).getDouble("ad_hw_price_total_history", 0D);
        return formatPrice(priceSum);
    }

    /**
     * Returns null when the config map is null, empty or lacks key; callers treat null as not
     * configured.
     */
    public final String getRemoteConfig(String key) {
        HashMap<String, String> configMap = HelperManager.getInstance().getFirebaseRemoteConfigs();
        return configMap == null || configMap.isEmpty() || !configMap.containsKey(key) ?
                null : configMap.get(key);
    }

    /**
     * Returns null when reading or deserializing throws; callers check for null or an empty list
     * before use.
     */
    public final List<AdPriceGear> getGearRecords() {
        try {
            return ADSPUtils.getInstance(context).getObject("ad_hw_price_gear_record", new TypeToken<List<AdPriceGear>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 重置每日记录
    public final void resetDailyPrice(boolean withRangeRecord) {
        // 重置每日价值
        ADSPUtils.getInstance(context).putDouble("ad_hw_total_daily_price", 0D);

        // 重置每日上报时长的开始时间
        ADSPUtils.getInstance(context).putLong("ad_hw_daily_start_time", System.currentTimeMillis() / 1000L);

        // 重置每日档位区间上报状态
        if (!withRangeRecord) {
            return;
        }
        // Only the isSubmit flags are cleared; thresholds and event names stay as stored.
        List<AdPriceGear> dataList = getGearRecords();
        if (dataList != null && !dataList.isEmpty()) {
            int dataSize = dataList.size();
            for (int i = 0; i < dataSize; i++) {
                AdPriceGear item = dataList.get(i);
                if (item == null) continue;
                item.isSubmit = false;
                dataList.set(i, item);
            }
            ADSPUtils.getInstance(context).putObject("ad_hw_price_gear_record", dataList);
        }
    }

    // 获取单次阈值累计价格
    public final double getThresholdHistory() {
        return ADSPUtils.getInstance(context).getDouble("ad_hw_price_threshold_history", 0d);
    }

    // 获取每日累计价格
    public final double getDailyPrice() {
        return ADSPUtils.getInstance(context).getDouble("ad_hw_total_daily_price", 0D);
    }

    // 重置单次累计价值
    public final void resetThresholdHistory() {
        // Invoked through the callback that printLog passes, after a threshold event has fired and
        // the log text is built.
        ADSPUtils.getInstance(context).putDouble("ad_hw_price_threshold_history", 0D);
        ADLog.i("STARRY-AD-PRICE", "重置单价阈值上报历史，重新统计");
    }

    /**
     * Callback run by buildLogMessage as its last step when a threshold reset is pending.
     */
    public interface onResetValueListener {
        void onReset();
    }

    public HWPlatform(AdParamsBuilder builder) {
        super(builder);
    }

    @Override
    public void printLog(LogEntry entry) {
        // The entry's log key becomes the event name and the built message its content.
        HelperManager.getInstance().starryLog(entry.logKey.getValue(), buildLogMessage(entry, () -> resetThresholdHistory()), new HashMap<>(0));
    }
}
