/*
 * Forwards every message above DEBUG to LogUtils and drops VERBOSE and DEBUG; an attached
 * throwable is passed on only at ERROR or WARN.
 */
package com.soldalin.molitt.util.logging;

import android.util.Log;

/**
 * 发布版本日志管理器
 */
public class ReleaseLogTree extends AppLogger.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) return ;
        LogUtils.log(priority, tag, message);
        if (t == null) {
            return;
        }
        if (priority == Log.ERROR) {
            LogUtils.logError(t);
        } else if (priority == Log.WARN) {
            LogUtils.logWarn(t);
        }
    }
}
