/*
 * Sets a password for the current account, and lets a user who has no account name choose one in
 * the same step. initData shows the cached uuid and either locks the account field to the stored
 * name or leaves it editable with a hint. Two check boxes switch each password field between
 * masked and plain text. A modify click validates the account, password and confirmation in that
 * order, then sends the account and password to the server. On success it updates the cached
 * account and shows the server message.
 */
package com.soldalin.molitt.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.soldalin.molitt.R;
import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.model.UserInfo;
import com.soldalin.molitt.network.ResponseSubscriber;
import com.soldalin.molitt.network.exception.ErrorThrowable;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.titlebar.TitleBarBuilder;
import com.soldalin.molitt.ui.titlebar.TitleBarImageStyle;
import com.soldalin.molitt.util.InputValidator;
import com.soldalin.molitt.util.ErrorHandler;
import com.soldalin.molitt.v2.ApiClient;
import com.soldalin.molitt.v2.UserManager;

public class ChangePasswordActivity extends BaseActivity {

    private EditText etPassword;
    private EditText etConfirmPwd;
    private TextView tvUId;
    private EditText etAccount;

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_password, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Uses the views found in initViews. With no cached user nothing is filled in, and the
        // account field keeps its layout state.
        UserInfo info = UserManager.getInstance().getUserInfo();
        if(info != null) {
            tvUId.setText(info.uuid);
            // An empty stored account means none has been set yet, so the field is enabled in the
            // normal text colour for the user to type one. Otherwise the stored name is shown
            // disabled in grey and is sent back unchanged.
            if(TextUtils.isEmpty(info.account)) {
                etAccount.setTextColor(getResources().getColor(R.color.c_333333));
                etAccount.setHint(R.string.login_account_hint);
                etAccount.setEnabled(true);
            } else {
                etAccount.setEnabled(false);
                etAccount.setText(info.account);
                etAccount.setTextColor(getResources().getColor(R.color.C_9B9B9B));
            }
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.setStyle(TitleBarImageStyle.create());
        builder.setCenterTitleResId(R.string.title_password);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View root) {
        etPassword = findViewById(R.id.etPassword);
        etConfirmPwd = findViewById(R.id.etConfirmPwd);
        tvUId = findViewById(R.id.tvUId);
        etAccount = findViewById(R.id.etAccount);
    }

    @Override
    protected void bindListeners() {
        ((CheckBox) findViewById(R.id.cbPwd)).setOnCheckedChangeListener(
                (buttonView, isChecked) -> togglePasswordVisibility(buttonView, isChecked));

        ((CheckBox) findViewById(R.id.cbConfirmPwd)).setOnCheckedChangeListener(
                (buttonView, isChecked) -> toggleConfirmPasswordVisibility(buttonView, isChecked));

        clicks(R.id.tvModify).subscribe(
                o -> submitPasswordChange(o));
    }

    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        // The class bit is kept and only the variation flips: checked gives the visible-password
        // variation, unchecked the masked one.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        etPassword.setCursorVisible(true);
        // Moves the caret to the end of the text after the input type changes.
        etPassword.setSelection(etPassword.length());
    }

    /**
     * Same as togglePasswordVisibility, for the confirmation field.
     */
    private void toggleConfirmPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        etConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        etConfirmPwd.setCursorVisible(true);
        etConfirmPwd.setSelection(etConfirmPwd.length());
    }

    private void submitPasswordChange(Object o) throws Exception {
        // All three inputs are trimmed, so leading and trailing spaces never reach validation or
        // the request.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String confirmPwd = etConfirmPwd.getText().toString().trim();

        // The checks run in order, and the first failure returns without a request or loading
        // dialog. The mismatch check compares the two trimmed passwords.
        if (InputValidator.isAccountInvalid(account)) return;
        if (InputValidator.isPasswordInvalid(password)) return;
        if (InputValidator.isPasswordMismatch(password, confirmPwd)) return;

        showLoadingDialog();
        ApiClient.updateAccountPassword(account, password).compose(bindToLifecycle()).subscribe(new ResponseSubscriber<Response<Object>>() {
            @Override
            public void onFailure(ErrorThrowable throwable) {
                closeLoadingDialog();
                ErrorHandler.handleError(throwable);
            }

            @Override
            public void onSuccess(Response<Object> response) {
                closeLoadingDialog();
                // An account is non-empty whenever validation passed, so this always runs on
                // success; as in initData, only a cached user is updated.
                if(!TextUtils.isEmpty(account)) {
                    UserInfo info = UserManager.getInstance().getUserInfo();
                    if(info != null) {
                        info.account = account;
                        UserManager.getInstance().setUserInfo(info);
                    }
                }
                // Unlike the nickname screen, no result code is set before finishing; the server's
                // own msg is shown instead.
                ErrorHandler.showMessage(response.msg);
                finish();
            }
        });
    }
}
