/*
 * Inflates the builder's style layout without attaching it to the parent, then lets the style fill
 * it from the builder. Callers fetch the view with getView and add it themselves.
 */
package com.soldalin.molitt.ui.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * 标题Helper
 */

public class TitleBarHelper {
    private TitleBarBuilder builder;
    private ViewGroup container;

    private void inflateInto(Activity activity, ViewGroup parent) {
        container = (ViewGroup) LayoutInflater.from(activity).inflate(builder.style.getLayoutRes(), parent, false);
        builder.style.bindView(activity, container, builder);
    }


    public void show(Activity activity, ViewGroup parent, TitleBarBuilder builder) {
        this.builder = builder;
        // Without a style nothing is inflated, and getView keeps returning its previous value, or
        // null.
        if(builder.style == null){
            return;
        }
        inflateInto(activity, parent);
    }



    public ViewGroup getView() {
        return container;
    }

}
