/*
 * Static logging hooks that ReleaseLogTree calls with release-build message text and with
 * throwables logged at error or warning level.
 */
package com.soldalin.molitt.util.logging;

public final class LogUtils {

    public static void logError(Throwable throwable) {
    }

    public static void logWarn(Throwable throwable) {
    }

    public static void log(int priority, String tag, String message) {
    }

}
