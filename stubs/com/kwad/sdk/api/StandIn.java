// Stand-in for the Kuai Shou ad SDK: shared plumbing of the stand-in (main-thread delivery, placeholder view).
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class StandIn {
    static final int CODE_NO_ID = 40001;
    static final int CODE_NO_ACTIVITY = 40002;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /** A solid placeholder with a word; a click on it runs onClick. */
    static View view(Context context, Runnable onClick) {
        TextView v = new TextView(context);
        v.setText("KS Ad");
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor(0xFFE65100);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        v.setOnClickListener(x -> onClick.run());
        return v;
    }
}
