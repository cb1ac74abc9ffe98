package com.soldalin.molitt.util;

public class RegexUtils {

    /**
     * Keeps only letters, digits and Chinese characters; symbols, spaces and emoji are dropped.
     */
    public static String filterText(String text) {
        // For example "Hi, 你好!1" becomes "Hi你好1". A null text throws.
        return text.replaceAll("[^a-zA-Z0-9\\u4E00-\\u9FA5]", "");
    }
}
