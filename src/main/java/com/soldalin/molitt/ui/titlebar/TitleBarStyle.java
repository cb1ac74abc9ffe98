/*
 * Contract for a title bar layout: it supplies the layout resource and fills the inflated
 * container from a builder.
 */
package com.soldalin.molitt.ui.titlebar;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * 标题styles
 */

public interface TitleBarStyle {

    @LayoutRes int getLayoutRes();

    void bindView(Activity activity, ViewGroup container, TitleBarBuilder builder);
}
