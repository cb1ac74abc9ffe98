/*
 * Builds vendor-tagged log entries for GDT ad events, each keyed by the given position id. Click
 * and show-success entries always carry code 1 and a null message. Cache-fail and show-fail
 * entries take the caller's code and message unchanged.
 */
package com.norrovex.ad.gdt;

import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADVendorType;

/**
 * Holds no state; each method chains setPosId, setCode and setMsg onto LogEntry.newInstance and
 * returns what the last setter yields.
 */
public class GDTLogEntry {
    public static LogEntry clickLogEntry(String posId) {
        return LogEntry.newInstance(LogKey.CLICK_AD, ADVendorType.GDT.getVendor())
                .setPosId(posId)
                .setCode(1)
                .setMsg(null);
    }

    public static LogEntry cacheFailLogEntry(String posId, int code, String msg) {
        return LogEntry.newInstance(LogKey.CACHE_AD_FAIL, ADVendorType.GDT.getVendor())
                .setPosId(posId)
                .setCode(code)
                .setMsg(msg);
    }

    public static LogEntry showSuccessLogEntry(String posId) {
        return LogEntry.newInstance(LogKey.SHOW_SUCCESS, ADVendorType.GDT.getVendor())
                .setPosId(posId)
                .setCode(1)
                .setMsg(null);
    }

    public static LogEntry showFailLogEntry(String posId, int code, String msg) {
        return LogEntry.newInstance(LogKey.SHOW_FAIL, ADVendorType.GDT.getVendor())
                .setPosId(posId)
                .setCode(code)
                .setMsg(msg);
    }
}
