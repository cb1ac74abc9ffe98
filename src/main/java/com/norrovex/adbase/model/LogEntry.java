package com.norrovex.adbase.model;

import java.util.HashMap;

/**
 * One ad event as a loader reports it. ADLoader adds the request time (extraMap "cost_time" and
 * "timeout", in ms) and, for a shown ad, the configured value of its id (adValue).
 */
public class LogEntry {
    public LogKey logKey;
    /**
     * A plain string, logged as "pid-".
     */
    public String vendorType;
    public String posId;
    public int code;
    public String msg;
    /**
     * For SHOW_SUCCESS, ADLoader replaces this with the id's configured v.
     */
    public double adValue;
    public String adCurrencyCode;
    public String adPrecisionType;
    public String platformId;
    /**
     * This may arrive null; ADLoader creates it before adding the timing.
     */
    public HashMap<String, String> extraMap;

    public static LogEntry newInstance(LogKey logKey, String vendorType) {
        LogEntry entry = new LogEntry();
        entry.logKey = logKey;
        entry.vendorType = vendorType;
        return entry;
    }

    public LogEntry setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public LogEntry setCode(int code) {
        this.code = code;
        return this;
    }

    public LogEntry setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public LogKey getLogKey() {
        return logKey;
    }

    public String getPosId() {
        return posId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPlatformId() {
        return platformId;
    }

    public HashMap<String, String> getExtraMap() {
        return extraMap;
    }
}
