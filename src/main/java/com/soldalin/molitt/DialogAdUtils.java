/*
 * Builds an ad dialog into a caller-supplied container from a DialogAdInfo and loads the SDK's
 * render-dialog ad inside it. showDialogAd inflates a one- or two-button layout and fills in
 * title, pictures, background, tip, close buttons, icon, content and buttons. It then calls
 * showNativeDialogAd, whose success or failure triggers preloadDialogAd so another dialog ad is
 * requested. Every click reaches the caller only through dispatchAction, as an action string plus
 * a close flag. Both ad loads report through ADActivity.printAliLog from callbacks that keep the
 * latest LogEntry for that load.
 */
package com.soldalin.molitt;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.callback.ADBannerCallback;
import com.norrovex.adbase.loader.ADLoader;
import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;
import com.norrovex.adbase.model.LogEntry;
import com.norrovex.adbase.model.LogKey;
import com.norrovex.adbase.type.ADType;
import com.soldalin.molitt.model.DialogAdInfo;
import com.soldalin.molitt.ui.ADActivity;
import com.soldalin.molitt.util.ImageLoader;
import com.soldalin.molitt.v2.UserManager;

public class DialogAdUtils {
    
    /**
     * Receives the clicked action, either "close" or a button's extraData, and whether the dialog
     * should close.
     */
    public interface DialogActionCallback {
        void onAction(String action, boolean close);
    }
    
    /**
     * A null callback simply drops the click, so a dialog can be shown without a listener.
     */
    private static void dispatchAction(String action, boolean close, DialogActionCallback cb) {
        if (cb != null) {
            cb.onAction(action, close);
        }
    }
    
    /**
     * 预加载 ad dialog 广告
     */
    public static void preloadDialogAd() {
        ADActivity activity = AppActivity.instance;
        // Skipped when there is no ADActivity instance, when isAdClose() is true, or when the SDK
        // reports dialog caching disabled.
        if (activity != null && !activity.isAdClose() && InitializeManager.getInstance().enableDialogCache()) {
            ADLoader.getInstance().loadADAsync(
                    AdParamsBuilder.createAdType(AppActivity.instance, ADType.PRELOAD_DIALOG),
                    new ADBannerCallback() {
                        // Per-load state, kept by this anonymous callback: the last log entry and
                        // whether onError has fired, both read by printAliLog.
                        LogEntry logEntry = null;  // 缓存最新log
                        boolean loadError = false; // 加载错误

                        @Override
                        public void onSuccess(ADEntry entry, int width, int height) {

                        }

                        private void printAliLog() {
                            if (logEntry == null) {
                                return;
                            }
                            // Reports only cache-success or show-success entries, or any entry
                            // once loading has failed; so a SHOW_FAIL entry gets its code and
                            // message only after onError.
                            if (loadError || (logEntry.getLogKey() == LogKey.CACHE_AD_SUC || logEntry.getLogKey() == LogKey.SHOW_SUCCESS)) {
                                String errMsg = null;
                                if (logEntry.logKey == LogKey.SHOW_FAIL) {
                                    errMsg = logEntry.code + "," + logEntry.msg;
                                }
                                ADActivity.printAliLog(
                                        ADType.PRELOAD_DIALOG,
                                        logEntry.logKey.getValue(),
                                        logEntry.vendorType,
                                        "dialog",
                                        logEntry.posId,
                                        "preload",
                                        errMsg);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            // If onError comes before any printLog, nothing is reported now
                            // because logEntry is null; the next printLog is then reported.
                            loadError = true;
                            printAliLog();
                        }

                        @Override
                        public void printLog(LogEntry log) {
                            logEntry = log;
                            printAliLog();
                        }
                    });
        }
    }
    
    /**
     * 显示 dialog 广告
     * @param context 上下文
     * @param adContainer 整个dialog的容器
     * @param dialogAdInfo dialog 广告信息
     */
    public static void showDialogAd(Activity context, ViewGroup adContainer, DialogAdInfo dialogAdInfo, DialogActionCallback callback) {
        // 显示 带广告的弹窗
        if (adContainer == null) {
            // With no container, the dialog info is logged and nothing is shown or called back.
            AppNative.printAliLog("dialog_ad_error", new Gson().toJson(dialogAdInfo));
            Log.e("DialogAdUtils", "showDialogAd fail " + new Gson().toJson(dialogAdInfo));
            return;
        }
        adContainer.setVisibility(View.VISIBLE);
        // Clearing first makes each call replace an earlier dialog in the same container instead
        // of stacking on it.
        adContainer.removeAllViews();
        int layout = dialogAdInfo.isOneButtonStyle() ? R.layout.dialog_common_one_button : R.layout.dialog_common_two_button;
        Log.i("---------------------->", "showDialogAd: " + new Gson().toJson(dialogAdInfo));
        // Inflated without a parent, so its size comes from the MATCH_PARENT params given to
        // addView below.
        View inflate = LayoutInflater.from(adContainer.getContext()).inflate(layout, null);
        adContainer.addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 标题
        TextView tvDialogAdTitle = inflate.findViewById(R.id.tvDialogAdTitle);
        // A missing or empty title leaves the view INVISIBLE, which keeps its space, not GONE.
        tvDialogAdTitle.setVisibility(dialogAdInfo.dialogAdTitle != null && !TextUtils.isEmpty(dialogAdInfo.dialogAdTitle.title) ? View.VISIBLE : View.INVISIBLE);
        if (dialogAdInfo.dialogAdTitle != null && !TextUtils.isEmpty(dialogAdInfo.dialogAdTitle.title)) {
            tvDialogAdTitle.setText(dialogAdInfo.dialogAdTitle.title);
            tvDialogAdTitle.setBackgroundResource(dialogAdInfo.dialogAdTitle.getTitleBg());
        }

        // 图片
        ImageView ivAdPicOne = inflate.findViewById(R.id.ivAdPicOne);
        ImageView ivAdPicTwo = inflate.findViewById(R.id.ivAdPicTwo);
        // Without imageType, as with no pictures, both picture views are hidden.
        if (dialogAdInfo.imageType == null || dialogAdInfo.imageType.isNullPic()) {
            ivAdPicOne.setVisibility(View.GONE);
            ivAdPicTwo.setVisibility(View.GONE);
        } else if (dialogAdInfo.imageType.isOnePic()) {
            ivAdPicOne.setVisibility(View.VISIBLE);
            ivAdPicTwo.setVisibility(View.GONE);
            // Each picture loads with the width and height given in its own model.
            ImageLoader.loadImage(inflate.getContext(), ivAdPicOne, dialogAdInfo.imageType.picOne.url, dialogAdInfo.imageType.picOne.width, dialogAdInfo.imageType.picOne.height);
        } else if (dialogAdInfo.imageType.isTwoPic()) {
            ivAdPicOne.setVisibility(View.VISIBLE);
            ivAdPicTwo.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(inflate.getContext(), ivAdPicOne, dialogAdInfo.imageType.picOne.url, dialogAdInfo.imageType.picOne.width, dialogAdInfo.imageType.picOne.height);
            ImageLoader.loadImage(inflate.getContext(), ivAdPicTwo, dialogAdInfo.imageType.picTwo.url, dialogAdInfo.imageType.picTwo.width, dialogAdInfo.imageType.picTwo.height);
        }

        // 弹窗背景
        View ivAdPicBg = inflate.findViewById(R.id.ivDialogAdBg);
        ivAdPicBg.setBackgroundResource(dialogAdInfo.getDialogBg());

        // 底部文字
        TextView ivBottomTip = inflate.findViewById(R.id.ivBottomTip);
        // The tip shows only when present and its isShow() is true.
        if (dialogAdInfo.bottomTip != null && dialogAdInfo.bottomTip.isShow()) {
            ivBottomTip.setVisibility(View.VISIBLE);
            ivBottomTip.setText(dialogAdInfo.bottomTip.text);
        } else {
            ivBottomTip.setVisibility(View.GONE);
        }

        // 关闭按钮
        ImageView btnDialogAdClose = inflate.findViewById(R.id.btnDialogAdClose);
        ImageView btnDialogAdCloseGrey = inflate.findViewById(R.id.btnDialogAdCloseGrey);
        // Both close buttons always request closing, unlike the blank-area click, which uses
        // closeOutside.
        btnDialogAdClose.setOnClickListener((v) -> dispatchAction("close", true, callback));
        btnDialogAdCloseGrey.setOnClickListener((v) -> dispatchAction("close", true, callback));
        
        // A nonzero delay is in seconds, e.g. 2 becomes 2000 ms, before the pink and grey buttons
        // take their configured visibility; until then they keep the visibility from the inflated
        // layout.
        if (dialogAdInfo.delay == 0) {
            btnDialogAdClose.setVisibility(dialogAdInfo.showClosePink ? View.VISIBLE : View.GONE);
            btnDialogAdCloseGrey.setVisibility(dialogAdInfo.showCloseGrey ? View.VISIBLE : View.GONE);
        } else {
            long delayTime = (long) (dialogAdInfo.delay * 1000);
            btnDialogAdClose.postDelayed(() -> btnDialogAdClose.setVisibility(dialogAdInfo.showClosePink ? View.VISIBLE : View.GONE), delayTime);
            btnDialogAdCloseGrey.postDelayed(() -> btnDialogAdCloseGrey.setVisibility(dialogAdInfo.showCloseGrey ? View.VISIBLE : View.GONE), delayTime);
        }

        // 图标
        ImageView ivAdImage = inflate.findViewById(R.id.ivAdImage);
        // A web icon takes precedence over a local one when both checks are true; a zero stroke
        // leaves the layout's background.
        if (dialogAdInfo.imageType != null && dialogAdInfo.imageType.isShow()) {
            ivAdImage.setVisibility(View.VISIBLE);
            if (dialogAdInfo.imageType.isShowWebIcon()) {
                ImageLoader.loadImage(inflate.getContext(), ivAdImage, dialogAdInfo.imageType.iconUrl, dialogAdInfo.imageType.width, dialogAdInfo.imageType.height);
            } else if (dialogAdInfo.imageType.isShowLocalIcon()) {
                ivAdImage.setImageResource(dialogAdInfo.imageType.getLocalIcon());
            }
            if (dialogAdInfo.imageType.getStroke() != 0) {
                ivAdImage.setBackgroundResource(dialogAdInfo.imageType.getStroke());
            }
        } else {
            ivAdImage.setVisibility(View.GONE);
        }

        // 空白点击关闭
        inflate.setOnClickListener((v) -> dispatchAction("close", dialogAdInfo.closeOutside, callback));

        // 广告弹窗 - 进阶版
        showNativeDialogAd(context, dialogAdInfo, inflate);

        // 广告文字 内容
        TextView tvAdContent = inflate.findViewById(R.id.tvAdContent);
        // Visibility follows the raw content field, while the shown text and its colour come from
        // getContent() and getContentColor().
        tvAdContent.setVisibility(TextUtils.isEmpty(dialogAdInfo.content) ? View.GONE : View.VISIBLE);
        tvAdContent.setText(dialogAdInfo.getContent());
        tvAdContent.setTextColor(ContextCompat.getColor(inflate.getContext(), dialogAdInfo.getContentColor()));

        // 弹窗按钮
        TextView tvLeft = inflate.findViewById(R.id.tvDialogAdLeftBtn);
        TextView tvRight = inflate.findViewById(R.id.tvDialogAdRightBtn);
        View viewLeftBg = inflate.findViewById(R.id.tvDialogAdLeftBtnParent);
        View viewRightBg = inflate.findViewById(R.id.tvDialogAdRightBtnParent);

        // 没有按钮
        if (dialogAdInfo.leftButton == null && dialogAdInfo.rightButton == null) {
            // With neither button, the whole button row is hidden.
            View llDialogAdButton = inflate.findViewById(R.id.llDialogAdButton);
            llDialogAdButton.setVisibility(View.GONE);
        } else {
            // 同时需要展示两个按钮
            if (dialogAdInfo.leftButton != null && dialogAdInfo.rightButton != null) {
                viewLeftBg.setVisibility(View.VISIBLE);
                viewRightBg.setVisibility(View.VISIBLE);
            } else {
                // Single-button case: the left slot is hidden when the layout has one, and the
                // right slot carries the button.
                if (viewLeftBg != null) {
                    viewLeftBg.setVisibility(View.GONE);
                }
                viewRightBg.setVisibility(View.VISIBLE);
            }
            // 按钮初始化
            if (dialogAdInfo.leftButton != null) {
                dialogAdInfo.leftButton.initView(tvLeft, inflate.findViewById(R.id.videoIconLeft));
            }
            dialogAdInfo.rightButton.initView(tvRight, inflate.findViewById(R.id.videoIconRight));

            // 左边点击按钮
            if (dialogAdInfo.leftButton != null) {
                // A button click sends its extraData as the action and its clickClose as the close
                // flag.
                tvLeft.setOnClickListener((v) -> dispatchAction(dialogAdInfo.leftButton.extraData, dialogAdInfo.leftButton.clickClose, callback));
            }
            // 右边点击按钮
            tvRight.setOnClickListener((v) -> dispatchAction(dialogAdInfo.rightButton.extraData, dialogAdInfo.rightButton.clickClose, callback));
        }

        // Only for VIP users, posted so that it runs after the view is laid out.
        if(UserManager.getInstance().isVip()){
            // 付费用户 添加动画效果
            inflate.post(() -> playPulseAnimation(inflate));
        }
    }

    /**
     * 展示弹窗广告-进阶版
     */
    private static void showNativeDialogAd(Activity context, DialogAdInfo dialogAdInfo, View view) {
        // The native slot is hidden, keeping its space, when there is no ADActivity, isAdClose()
        // is true, or the user is VIP.
        ViewGroup ad = view.findViewById(R.id.rlNative);
        ADActivity activity = AppActivity.instance;
        if (activity == null || activity.isAdClose() || UserManager.getInstance().isVip()) {
            if (ad != null) {
                ad.setVisibility(View.INVISIBLE);
            }
        } else {
            ad.setVisibility(View.VISIBLE);
            ADLoader.getInstance().loadADAsync(
                    AdParamsBuilder.createAdType(AppActivity.instance, ADType.RENDER_DIALOG).setContainer(ad),
                    new ADBannerCallback() {
                        LogEntry logEntry = null;  // 缓存最新log
                        boolean loadError = false; // 加载错误

                        private void printAliLog() {
                            if (logEntry == null) {
                                return;
                            }
                            // Unlike the preload callback, this reports every entry except
                            // SHOW_FAIL, plus SHOW_FAIL once onError has fired, and it sends the
                            // dialog's slot instead of "preload".
                            if (loadError || logEntry.getLogKey() != LogKey.SHOW_FAIL) {
                                String errMsg = null;
                                if (logEntry.logKey == LogKey.SHOW_FAIL) {
                                    errMsg = logEntry.code + "," + logEntry.msg;
                                }
                                ADActivity.printAliLog(
                                        ADType.RENDER_DIALOG,
                                        logEntry.logKey.getValue(),
                                        logEntry.vendorType,
                                        "dialog",
                                        logEntry.posId,
                                        dialogAdInfo.slot,
                                        errMsg);
                            }
                        }

                        @Override
                        public void onSuccess(ADEntry entry, int width, int height) {
                            // 每次广告加载成功后, 预加载 dialog 弹窗
                            DialogAdUtils.preloadDialogAd();
                        }

                        @Override
                        public void onError(int code, String message) {
                            loadError = true;
                            printAliLog();

                            // 广告加载失败, 预加载 dialog 弹窗
                            DialogAdUtils.preloadDialogAd();
                        }

                        @Override
                        public void printLog(LogEntry log) {
                            logEntry = log;
                            printAliLog();
                        }
                    }
            );
        }
    }
    
    /**
     * 播放脉冲跳动动画
     */
    private static void playPulseAnimation(View view) {
        // Scales from 1 up to 1.10 and back to 1 over 300 ms, once, on both axes, so the view ends
        // at its normal size.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.05f, 1.10f, 1.05f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            view.setScaleX(scale);
            view.setScaleY(scale);
        });
        animator.start();
    }
}
