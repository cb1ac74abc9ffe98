/*
 * Shows an account screen with two entries: one opens ChangePasswordActivity, the other opens
 * LoginOffActivity for a result under request code 17. When LoginOffActivity reports RESULT_OK,
 * this screen also sets RESULT_OK and finishes, so the outcome passes back to whoever opened it.
 * The layout sits below the status bar and uses the image title-bar style.
 */
package com.soldalin.molitt.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.soldalin.molitt.R;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.base.StatusBarValue;
import com.soldalin.molitt.ui.titlebar.TitleBarBuilder;
import com.soldalin.molitt.ui.titlebar.TitleBarImageStyle;
import com.soldalin.molitt.util.ActivityNavigator;

public class AccountManagerActivity extends BaseActivity {

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_manager, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.setStyle(TitleBarImageStyle.create());
        builder.setCenterTitleResId(R.string.title_account_manager);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View root) {
        // Click streams are bound here, and bindListeners is left empty; each click starts one
        // screen.
        clicks(R.id.tvChangePwd).subscribe(
                this::openChangePassword);

        clicks(R.id.tvMoreClick).subscribe(
                this::openLoginOff);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR);
    }

    private void openChangePassword(Object o) throws Exception {
        ActivityNavigator.startActivity(this, ChangePasswordActivity.class);
    }

    private void openLoginOff(Object o) throws Exception {
        // No extras are passed, and the code 17 must match the case in onActivityResult or the
        // result is ignored.
        ActivityNavigator.startActivityForResult(this, LoginOffActivity.class, null, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, including a cancel from LoginOffActivity, leaves this screen
        // open.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 17:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }

    }
}
