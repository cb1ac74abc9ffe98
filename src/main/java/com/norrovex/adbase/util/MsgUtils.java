package com.norrovex.adbase.util;

public class MsgUtils {
    /** Exception class and message, for error logs. */
    public static String getError(Throwable e) {
        // The text is the class name plus ": message", e.g. "java.lang.IllegalStateException: x",
        // and "null" for a null input.
        return String.valueOf(e);
    }
}
