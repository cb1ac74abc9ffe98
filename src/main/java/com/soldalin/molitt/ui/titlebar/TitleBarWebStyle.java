/*
 * Title bar style for web pages, built on its own layout with a left image and center and right
 * texts. bindView applies the builder's visibility and texts to the three views. It sets colors,
 * the icon and the background only for nonzero resource ids. It then wires click handlers that
 * check the builder's state when tapped.
 */
package com.soldalin.molitt.ui.titlebar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldalin.molitt.R;

/**
 * Web页面 标题栏样式
 */

public class TitleBarWebStyle implements TitleBarStyle{

    /**
     * Stored as a field so the bound center title remains accessible after bindView returns.
     */
    private TextView centerTitle;

    /**
     * Private, so create is the only way to get an instance.
     */
    private TitleBarWebStyle() {}

    public static TitleBarWebStyle create(){
        return new TitleBarWebStyle();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.titlebar_web_string_string;
    }

    @Override
    public void bindView(Activity activity, ViewGroup container, TitleBarBuilder builder) {
        this.centerTitle = container.findViewById(R.id.title_center);
        TextView tvRight = container.findViewById(R.id.title_right);
        ImageView ivLeft = container.findViewById(R.id.title_left);

        centerTitle.setVisibility(builder.centerVisibility);
        tvRight.setVisibility(builder.rightVisibility);
        ivLeft.setVisibility(builder.leftVisibility);
        centerTitle.setText(builder.centerTitle);
        tvRight.setText(builder.rightTitle);
        // Zero means no color was chosen, so the layout's text color is kept.
        if(builder.rightTextColor != 0){
            tvRight.setTextColor(container.getContext().getResources().getColor(builder.rightTextColor));
        }
        if(builder.centerTextColor != 0){
            centerTitle.setTextColor(container.getContext().getResources().getColor(builder.centerTextColor));
        }
        if(builder.leftIconRes != 0){
            ivLeft.setImageResource(builder.leftIconRes);
        }
        if(builder.backgroundRes != 0){
            container.setBackgroundResource(builder.backgroundRes);
        }

        // Handlers capture the builder itself, so they see its current listeners and visibility at
        // tap time. Taps on a view the builder marks as not VISIBLE are ignored.
        centerTitle.setOnClickListener(v -> {
            if(builder.centerVisibility != View.VISIBLE){
                return;
            }
            if(builder.centerClickListener != null){
                builder.centerClickListener.onClick(v);
            }
        });

        ivLeft.setOnClickListener(v -> {
            if(builder.leftVisibility != View.VISIBLE){
                return;
            }
            // A missing left listener makes the left icon close the activity; a null activity
            // turns the tap into a no-op.
            if(builder.leftClickListener == null){
                if(activity != null){
                    activity.finish();
                }
            } else{
                builder.leftClickListener.onClick(v);
            }
        });

        // A tap on the right text only reaches rightClickListener when one is set; otherwise it
        // does nothing.
        tvRight.setOnClickListener(v -> {
            if(builder.rightVisibility != View.VISIBLE){
                return;
            }
            if(builder.rightClickListener != null){
                builder.rightClickListener.onClick(v);
            }
        });

    }
}
