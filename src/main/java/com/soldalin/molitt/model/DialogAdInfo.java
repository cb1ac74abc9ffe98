/*
 * Describes a configurable popup dialog parsed from JSON: a title, body text, background, close
 * options, up to two buttons, an image block and a bottom tip. The helper methods turn string
 * style keys into drawable and color resource ids, falling back to the pink background and dark
 * text when a key is missing or unknown. isOneButtonStyle also rewrites the button fields, so
 * callers should call it before reading leftButton and rightButton. test() assembles an instance
 * with every nested part filled in.
 */
package com.soldalin.molitt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.molitt.R;

public class DialogAdInfo {

    @SerializedName("slot")
    public String slot;
    @SerializedName("type")
    public int type;
    @SerializedName("title")
    public DialogAdTitle dialogAdTitle;
    @SerializedName("content")
    public String content;
    @SerializedName("dialogBg")
    public String dialogBg;//对话框背景：pink为粉色，white为白色，purple为紫色
    @SerializedName("showCloseGrey")
    public boolean showCloseGrey;//是否显示灰色关闭按钮
    @SerializedName("showClosePink")
    public boolean showClosePink;//是否展示粉色关闭按钮
    @SerializedName("closeOutside")
    public boolean closeOutside;
    @SerializedName("delay")
    public float delay;
    @SerializedName("leftButton")
    public DialogButton leftButton;
    @SerializedName("rightButton")
    public DialogButton rightButton;
    @SerializedName("imageType")
    public ImageType imageType;
    @SerializedName("bottomTip")
    public BottomTip bottomTip;


    /**
     * Returns true when exactly one button is present. In that case it moves that button into
     * rightButton and clears leftButton, so a second call still returns true and sees the same
     * layout. When both buttons or neither are set, the fields stay untouched and the result is
     * false.
     */
    public boolean isOneButtonStyle() {
        boolean isOneButton = (leftButton != null && rightButton == null) || (leftButton == null && rightButton != null);
        if (isOneButton) {//只有一个按钮时统一放到右按钮
            rightButton = rightButton != null ? rightButton : leftButton;
            leftButton = null;
        }
        return isOneButton;
    }

    /**
     * Maps dialogBg to a drawable. "white", "purple" and "purple_stroke" each get their own
     * background. Null, empty, "pink" and any other value all give the pink one.
     */
    public int getDialogBg() {
        if (TextUtils.isEmpty(dialogBg)) {
            return R.drawable.dialog_bg_pink;
        } else if ("pink".equals(dialogBg)) {
            return R.drawable.dialog_bg_pink;
        } else if ("white".equals(dialogBg)) {
            return R.drawable.dialog_bg_white;
        } else if ("purple".equals(dialogBg)) {
            return R.drawable.dialog_bg_purple;
        } else if ("purple_stroke".equals(dialogBg)) {
            return R.drawable.dialog_bg_purple_stroke;
        }
        return R.drawable.dialog_bg_pink;
    }

    /**
     * Only the exact value "purple" switches the text to white. "purple_stroke", although its
     * background is also purple, keeps the dark c_333333 color.
     */
    public int getContentColor() {
        if (!TextUtils.isEmpty(dialogBg) && "purple".equals(dialogBg)) {
            return R.color.white;
        }
        return R.color.c_333333;
    }

    /**
     * Trims surrounding whitespace and turns null or empty into an empty string, so callers get a
     * non-null text.
     */
    public String getContent() {
        return !TextUtils.isEmpty(content) ? content.trim() : "";
    }

    /**
     * Builds a complete sample with both buttons, an image block holding two pictures and a
     * visible bottom tip, so every display branch can be shown without server data.
     */
    public static DialogAdInfo test() {

        DialogAdInfo dialogAdInfo = new DialogAdInfo();
        dialogAdInfo.slot = "testButton";
        dialogAdInfo.type = 0;
        dialogAdInfo.content = "你确定退出应用吗？";
        dialogAdInfo.dialogBg = "purple";
        dialogAdInfo.content = "+200金币";
        dialogAdInfo.showCloseGrey = false;
        dialogAdInfo.showClosePink = true;
        dialogAdInfo.closeOutside = false;
        dialogAdInfo.delay = 2;

        // The left button shows the video icon and stays open on click. The right button keeps the
        // default clickClose of true and hides the icon, since videoIconVisible stays 0.
        dialogAdInfo.leftButton = new DialogButton();
        dialogAdInfo.leftButton.extraData = "clickLeft";
        dialogAdInfo.leftButton.text = "左边按钮";
        dialogAdInfo.leftButton.videoIconVisible = 1;
        dialogAdInfo.leftButton.clickClose = false;
        dialogAdInfo.leftButton.buttonBg = "deep_green";

        dialogAdInfo.rightButton = new DialogButton();
        dialogAdInfo.rightButton.extraData = "clickRight";
        dialogAdInfo.rightButton.buttonBg = "light_red";
        dialogAdInfo.rightButton.text = "右边按钮";

        // Both pictures have non-empty URLs, so isTwoPic is true for this sample. localIcon is
        // "magnifier" while iconUrl is unset, so isShowLocalIcon is true.
        dialogAdInfo.imageType = new ImageType();
        dialogAdInfo.imageType.showIcon = 1;
        dialogAdInfo.imageType.width = 90;
        dialogAdInfo.imageType.height = 117;
        dialogAdInfo.imageType.isCorner = 1;
        dialogAdInfo.imageType.localIcon = "magnifier";

        dialogAdInfo.imageType.picOne = new Picture();
        dialogAdInfo.imageType.picOne.url = "https://ss3.bdstatic" +
                ".com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=1523773682,3211558535&fm=26&gp=0.jpg";
        dialogAdInfo.imageType.picOne.width = 120;
        dialogAdInfo.imageType.picOne.height = 180;

        dialogAdInfo.imageType.picTwo = new Picture();
        dialogAdInfo.imageType.picTwo.url = "https://ss1" +
                ".bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1610542142,718703573&fm=26&gp=0.jpg";
        dialogAdInfo.imageType.picTwo.width = 120;
        dialogAdInfo.imageType.picTwo.height = 180;

        dialogAdInfo.bottomTip = new BottomTip();
        dialogAdInfo.bottomTip.show = 1;
        dialogAdInfo.bottomTip.text = "底部友情提示！！！";

        return dialogAdInfo;
    }
}
