/*
 * Two-button dialog built from R.layout.dialog_confirm, and created only through create. The
 * constructor sets both click handlers once. The confirm handler reads confirmListener at click
 * time, so setPositiveListener works whether it is called before or after show. Every text setter
 * takes a string resource id.
 */
package com.soldalin.molitt.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.soldalin.molitt.R;

/**
 * Message with a cancel and a confirm button; either button closes it, confirm first runs its
 * listener. The negative/positive and cancel/confirm setters are two names for the same buttons.
 */
public class ConfirmDialog extends Dialog {

    private final TextView tvMessage;
    private final TextView tvCancel;
    private final TextView tvConfirm;
    /**
     * Null means the confirm button only closes the dialog.
     */
    private View.OnClickListener confirmListener;

    private ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        tvMessage = findViewById(R.id.tvMessage);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);
        tvCancel.setOnClickListener(v -> dismiss());
        tvConfirm.setOnClickListener(v -> {
            // The dialog is closed before the listener runs, and the listener receives the confirm
            // button as its view.
            dismiss();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public void setMessage(@StringRes int resId) {
        tvMessage.setText(resId);
    }

    public void setNegativeText(@StringRes int resId) {
        tvCancel.setText(resId);
    }

    public void setPositiveText(@StringRes int resId) {
        tvConfirm.setText(resId);
    }

    /**
     * Replaces any earlier listener; passing null leaves only the dismiss.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setCancelText(@StringRes int resId) {
        setNegativeText(resId);
    }

    public void setConfirmText(@StringRes int resId) {
        setPositiveText(resId);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }
}
