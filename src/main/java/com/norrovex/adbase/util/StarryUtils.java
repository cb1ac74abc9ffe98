/*
 * Screen size in pixels, and pixel-to-dp conversion, taken from the context's display metrics.
 */
package com.norrovex.adbase.util;

import android.content.Context;

public class StarryUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float px2dp(Context context, float px) {
        // Divides by density: 300 px at density 2.0 gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
