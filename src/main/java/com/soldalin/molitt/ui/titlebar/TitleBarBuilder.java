/*
 * Holds title bar settings: the style, click listeners per position, visibility, colors, icon,
 * background and texts. A TitleBarStyle reads these directly from the protected fields when
 * binding. Only the style, the left listener and the center title have setters here; every other
 * field keeps its default. Each setter returns this for chaining.
 */
package com.soldalin.molitt.ui.titlebar;

import android.content.Context;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class TitleBarBuilder {
    protected TitleBarStyle style;


    protected View.OnClickListener leftClickListener;
    protected View.OnClickListener centerClickListener;
    protected View.OnClickListener rightClickListener;

    protected int leftVisibility = View.VISIBLE;
    protected int centerVisibility = View.VISIBLE;
    /**
     * Has no initializer, so it is 0, which is the value of View.VISIBLE.
     */
    protected int rightVisibility;

    /**
     * For these resource ids, zero means not set, and the styles then leave the layout's own
     * value.
     */
    @DrawableRes
    protected int leftIconRes;
    @ColorRes
    protected int centerTextColor;
    @ColorRes
    protected int rightTextColor;

    /**
     * The empty-string defaults let styles pass the titles to setText without a null check.
     */
    protected String centerTitle = "";
    protected String rightTitle = "";


    @DrawableRes
    protected int backgroundRes;

    /**
     * Used only to resolve string resources in setCenterTitleResId.
     */
    private Context context;

    public TitleBarBuilder(Context context) {
        this.context = context;
    }


    public TitleBarBuilder setStyle(TitleBarStyle style) {
        this.style = style;
        return this;
    }


    public TitleBarBuilder setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public TitleBarBuilder setCenterTitleResId(@StringRes int resId){
        setCenterTitle(context.getString(resId));
        return this;
    }

    public TitleBarBuilder setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
        return this;
    }
}
