/*
 * Share-target picker built from R.layout.dialog_share. Each of the five target views is tied to a
 * platform key and a target id; a tap dismisses the dialog and reports that pair. The cancel
 * button, back or an outside touch all go through cancel, which reports two empty strings.
 */
package com.soldalin.molitt.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.norrovex.socialcore.model.SocialMediaType;
import com.soldalin.molitt.R;

/**
 * Lets the user pick where to share. A pick reports the platform key and its target; cancelling
 * (button, back or outside) reports empty ones.
 */
public class ShareDialog extends Dialog {

    public interface OnShareListener {
        void onShare(String type, String shareId);
    }

    private final OnShareListener listener;

    private ShareDialog(Activity activity, OnShareListener listener) {
        super(activity);
        this.listener = listener;
        setTitle(R.string.share_title);
        setContentView(R.layout.dialog_share);
        // WeChat chat and Moments share one platform key and differ only in the target id; QQ and
        // Qzone do the same.
        bindTarget(R.id.shareWechat, SocialMediaType.WEIXIN, "session");
        bindTarget(R.id.shareMoments, SocialMediaType.WEIXIN, "timeline");
        bindTarget(R.id.shareQQ, SocialMediaType.QQ, "qq");
        bindTarget(R.id.shareQzone, SocialMediaType.QQ, "qzone");
        bindTarget(R.id.shareWeibo, SocialMediaType.WEIBO, "weibo");
        findViewById(R.id.shareCancel).setOnClickListener(v -> cancel());
        // Only cancel triggers this, not dismiss, so a picked target is not followed by an empty
        // report.
        setOnCancelListener(dialog -> listener.onShare("", ""));
    }

    /**
     * No dialog handle is returned, so the listener is the only way to learn the outcome.
     */
    public static void show(Activity activity, OnShareListener listener) {
        new ShareDialog(activity, listener).show();
    }

    private void bindTarget(int viewId, SocialMediaType type, String shareId) {
        findViewById(viewId).setOnClickListener(v -> {
            dismiss();
            listener.onShare(type.getKey(), shareId);
        });
    }
}
