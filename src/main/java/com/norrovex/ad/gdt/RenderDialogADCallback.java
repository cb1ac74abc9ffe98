package com.norrovex.ad.gdt;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Receives the events of a preloaded dialog ad once RENDER_DIALOG renders it. The preload listener
 * forwards render, click and close to whichever callback the latest render set.
 */
public interface RenderDialogADCallback {
    /**
     * Failure and success are separate calls; each passes the ad view the event is about.
     */
    void onRenderFail(NativeExpressADView nativeExpressADView);

    void onRenderSuccess(NativeExpressADView nativeExpressADView);

    void onADClosed(NativeExpressADView nativeExpressADView);

    void onADClicked(NativeExpressADView nativeExpressADView);
}
