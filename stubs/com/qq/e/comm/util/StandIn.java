// Stand-in for the GDT ad SDK: shared plumbing of the stand-in (main-thread delivery, placeholder look).
package com.qq.e.comm.util;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StandIn {
    public static final int CODE_NO_ID = 40001;
    public static final int CODE_NO_ACTIVITY = 40002;

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /** Turns the view into a solid placeholder with a word. */
    public static void dress(TextView v) {
        v.setText("GDT Ad");
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF00796B);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight((int) (48 * v.getResources().getDisplayMetrics().density));
    }
}
