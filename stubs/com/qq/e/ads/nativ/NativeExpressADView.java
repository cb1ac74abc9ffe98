// Stand-in for the GDT ad SDK: an express ad view, a placeholder that reports render, exposure and clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.TextView;

import com.qq.e.comm.util.StandIn;

public class NativeExpressADView extends TextView {
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        StandIn.dress(this);
        setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onADClicked(this);
            }
        });
    }

    public void render() {
        StandIn.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(this);
            }
            if (listener != null) {
                listener.onADExposure(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
