// Stand-in for the CSJ ad SDK: shared plumbing of the stand-in (main-thread delivery, placeholder view).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

final class StandIn {
    static final int CODE_NO_ID = 40001;
    static final int CODE_NO_ACTIVITY = 40002;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A solid placeholder with a word, heightDp <= 0 wraps the text. */
    static TextView view(Context context, float heightDp) {
        TextView v = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        v.setText("CSJ Ad");
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFF1565C0);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight((int) (48 * density));
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? (int) (heightDp * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }
}
