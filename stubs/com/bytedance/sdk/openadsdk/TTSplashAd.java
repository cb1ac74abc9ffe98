// Stand-in for the CSJ ad SDK: a splash ad whose view is a full-size placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTSplashAd {
    private final Context context;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public View getSplashView() {
        View view = StandIn.view(context, 0);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
