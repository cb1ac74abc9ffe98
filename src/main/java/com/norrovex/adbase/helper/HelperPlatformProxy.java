package com.norrovex.adbase.helper;

import android.content.Context;
import android.text.TextUtils;

import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Hands the ad events of one request to the log helper. HWPlatform adds the price records of
 * HW apps.
 */
public class HelperPlatformProxy {
    public AdParamsBuilder adParams;
    public Context context;

    public HelperPlatformProxy(AdParamsBuilder builder) {
        this.adParams = builder;
        // The context comes from the SDK builder, so this needs the library initialized; ADLoader
        // checks for that first.
        this.context = InitializeManager.getInstance().getSDKBuilder().getContext();
    }

    public void printLog(LogEntry entry) {
        StringBuilder sb = new StringBuilder();
        // The line reads e.g. "adg-<tag> pid-csj adtype-banner adid-<posId> slotid-default".
        sb.append("adg-").append(InitializeManager.getInstance().getADTag()).append(" ");
        sb.append("pid-").append(entry.vendorType).append(" ");
        sb.append("adtype-").append(getAdTypeName(adParams.getAdType())).append(" ");
        sb.append("adid-").append(entry.getPosId()).append(" ");
        sb.append("slotid-").append(TextUtils.isEmpty(adParams.getSlotId()) ? "default" : adParams.getSlotId());
        // The error part is added only with a non-empty message; a code alone is not written.
        if (!TextUtils.isEmpty(entry.getMsg())) {
            sb.append(" error-").append(entry.getCode()).append(" msg-").append(entry.getMsg());
        }
        // The key is the LogKey text, e.g. "showadsuc".
        HelperManager.getInstance().starryLog(entry.logKey.getValue(), sb.toString(), new HashMap<>(0));
    }

    /** Only a shown ad counts toward the price; a preload's show is a cache. */
    public boolean isSkipPriceRecord(ADType type, LogEntry entry) {
        // RENDER_* and the plain types still count.
        return entry.getLogKey() != LogKey.SHOW_SUCCESS
                || type == ADType.PRELOAD_DIALOG || type == ADType.PRELOAD_REWARD_VIDEO || type == ADType.PRELOAD_OFFERWALL_BANNER;
    }

    /** Adds through the decimal texts, so 0.1 + 0.2 gives 0.3. */
    public double getPriceSum(double value, double sum) {
        return new BigDecimal(String.valueOf(sum)).add(new BigDecimal(String.valueOf(value))).doubleValue();
    }

    public String getAdTypeName(ADType type) {
        // Types of one group give the same name: PRELOAD_DIALOG and OFFERWALL_BANNER both log
        // "dialog".
        return type.group;
    }
}
