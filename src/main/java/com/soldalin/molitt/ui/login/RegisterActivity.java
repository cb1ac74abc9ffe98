/*
 * Registration screen that collects an account, a password and its confirmation, and requires the
 * agreement checkbox to be ticked. It validates the input, calls ApiClient.accountRegister and
 * passes the server response to native code. handleIntent, createContentView, initViews and
 * bindListeners are overrides that BaseActivity calls. register relies on the input fields that
 * initViews assigns. isChangeAccount comes from the launch bundle and survives recreation through
 * @State. It picks both the API mode and which native callback receives the result.
 */
package com.soldalin.molitt.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.R;
import com.soldalin.molitt.app.LegalUrls;
import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.model.WebData;
import com.soldalin.molitt.network.ResponseSubscriber;
import com.soldalin.molitt.network.exception.ErrorThrowable;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.base.StatusBarValue;
import com.soldalin.molitt.ui.dialog.ConfirmDialog;
import com.soldalin.molitt.ui.web.WebActivity;
import com.soldalin.molitt.util.ActivityNavigator;
import com.soldalin.molitt.util.BundleBuilder;
import com.soldalin.molitt.util.EnvUtil;
import com.soldalin.molitt.util.ErrorHandler;
import com.soldalin.molitt.util.InputValidator;
import com.soldalin.molitt.v2.ApiClient;
import com.soldalin.molitt.v2.CallbackManager;

import icepick.State;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    /**
     * True selects the change-account path: it is passed to accountRegister, and
     * changeUserNativeCallback is used instead of loginNativeCallback.
     */
    @State
    boolean isChangeAccount;

    /**
     * Builds the launch extras for this screen; the key must match the one read in handleIntent.
     */
    public static Bundle build(boolean isChangeAccount) {
        return BundleBuilder
                .withBoolean("isChangeAccount", isChangeAccount)
                .build();
    }


    /**
     * Joins four string resources into one sentence and turns the second and fourth pieces into
     * links to the terms and privacy pages.
     */
    private void initAgreement() {
        agreementCheckBox = findViewById(R.id.cbAgreement);
        agreementText = findViewById(R.id.tvAgreement);
        String agreementOne = getString(R.string.login_agreement_one);
        String agreementTwo = getString(R.string.login_agreement_two);
        String agreementThree = getString(R.string.login_agreement_three);
        String agreementFour = getString(R.string.login_agreement_four);
        // Offsets are cumulative lengths. With pieces of 5, 4, 3 and 6 characters, the second span
        // covers 5..9 and the fourth 12..18. The first and third pieces stay plain text.
        final int firstEnd = agreementOne.length();
        final int secondStart = firstEnd;
        final int secondEnd = secondStart + agreementTwo.length();
        final int thirdStart = secondEnd;
        final int thirdEnd = thirdStart + agreementThree.length();
        final int fourthStart = thirdEnd;
        final int fourthEnd = fourthStart + agreementFour.length();
        String agreementContent = new StringBuffer(agreementOne).append(agreementTwo).append(agreementThree).append(agreementFour).toString();
        SpannableStringBuilder style = new SpannableStringBuilder(agreementContent);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // In remote mode the URL comes from LegalUrls; otherwise a bundled asset HTML file
                // is opened in WebActivity.
                String url = EnvUtil.useRemotePages() ? LegalUrls.termsOfServiceUrl : "file:///android_asset/web/termsOfService.html";
                ActivityNavigator.startActivity(RegisterActivity.this, WebActivity.class, WebActivity.build(
                        WebData.newInstance(url)
                ));
            }
        },secondStart,secondEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = EnvUtil.useRemotePages() ? LegalUrls.privacyPolicyUrl : "file:///android_asset/web/privacyPolicy.html";
                ActivityNavigator.startActivity(RegisterActivity.this, WebActivity.class, WebActivity.build(
                        WebData.newInstance(url)
                ));
            }
        },fourthStart,fourthEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        this.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(style);
    }

    /**
     * Returns true when registration must stop. That happens when the box is unchecked, and a
     * yes/no dialog is shown in that case. Returns false when the box is already checked.
     */
    private boolean verifyAgreementChecked() {
        if(!this.agreementCheckBox.isChecked()){
            ConfirmDialog confirmDialog = ConfirmDialog.create(this);
            confirmDialog.setMessage(R.string.dialog_check_agreement);
            confirmDialog.setCancelText(R.string.dialog_no);
            confirmDialog.setConfirmText(R.string.dialog_yes);
            // Confirming only ticks the box; the user still has to tap register again to submit.
            confirmDialog.setOnConfirmListener(this::agreeToAgreement);
            confirmDialog.show();
            return true;
        }
        return false;
    }


    private void agreeToAgreement(View v) {
        agreementCheckBox.setChecked(true);

    }


    /**
     * Switches the password field between masked and visible text by combining TYPE_CLASS_TEXT
     * with the chosen variation. It then puts the cursor after the last character.
     */
    private void togglePasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        //显示密码
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | (!isChecked ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        passwordInput.setCursorVisible(true);
        passwordInput.setSelection(passwordInput.length());
    }

    /**
     * Same masking switch as togglePasswordVisibility, but for the confirmation field.
     */
    private void toggleConfirmPasswordVisibility(CompoundButton buttonView, boolean isChecked) {
        //显示密码
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | (!isChecked ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        confirmPasswordInput.setCursorVisible(true);
        confirmPasswordInput.setSelection(confirmPasswordInput.length());
    }


    private void onBackClicked(Object o) throws Exception {
        finish();
    }


    private void onRegisterClicked(Object o) throws Exception {
        register();
    }


    /**
     * Checks run in a fixed order: agreement, account, password, then password and confirmation
     * together. The first failing check returns early, and nothing is sent. register itself shows
     * no message for a failed input check.
     */
    private void register() {
        if(verifyAgreementChecked()){
            return;
        }
        // All three inputs are trimmed before validation and sending, so leading or trailing
        // spaces in passwords are dropped.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPwd = confirmPasswordInput.getText().toString().trim();
        if(InputValidator.isAccountInvalid(account)){
            return;
        }
        if(InputValidator.isPasswordInvalid(password)){
            return;
        }
        if(InputValidator.isConfirmPasswordInvalid(password,confirmPwd)){
            return;
        }

        // The loading dialog opened here is closed in both onSuccess and onFailure.
        showLoadingDialog();
        ApiClient.accountRegister(isChangeAccount,account,password)
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<Object>>() {
                    // Serializes the whole response to JSON with Gson and routes it by
                    // isChangeAccount. The login callback always receives true as its first
                    // argument.
                    private void sendResultToNative(Response<Object> response){
                        if(isChangeAccount){
                            AppNative.changeUserNativeCallback(new Gson().toJson(response));
                        } else {
                            AppNative.loginNativeCallback(true, new Gson().toJson(response));
                        }
                    }

                    @Override
                    public void onFailure(ErrorThrowable errorThrowable) {
                        closeLoadingDialog();
                        ErrorHandler.showError(errorThrowable);
                    }

                    @Override
                    public void onSuccess(final Response<Object> response) {
                        closeLoadingDialog();
                        try {
                            // RESULT_OK is set before finish so that the launching activity
                            // receives it.
                            setResult(RESULT_OK);
                            // The native callback is not called here. It is wrapped in a listener
                            // handed to CallbackManager, so it runs whenever that manager invokes
                            // its listeners.
                            CallbackManager.getInstance().addListener(()->{
                                    sendResultToNative(response);
                            });

                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    @Override
    protected View createContentView(ViewGroup parentView, LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.activity_register, parentView, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        accountInput = findViewById(R.id.etAccount);
        passwordInput = findViewById(R.id.etPassword);
        confirmPasswordInput = findViewById(R.id.etConfirmPwd);
        initAgreement();
    }

    /**
     * Reads the mode chosen by build; a missing key gives false.
     */
    @Override
    public void handleIntent(Bundle bundle) {
        isChangeAccount = bundle.getBoolean("isChangeAccount");
    }

    /**
     * Each password checkbox toggles masking for its own field. The back view finishes the
     * activity, and the register view starts register.
     */
    @Override
    protected void bindListeners() {
        ((CheckBox) findViewById(R.id.cbPwd)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            togglePasswordVisibility(buttonView, isChecked);
        });

        ((CheckBox) findViewById(R.id.cbConfirmPwd)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            toggleConfirmPasswordVisibility(buttonView, isChecked);
        });

        clicks(R.id.ivBack).subscribe(o -> onBackClicked(o));

        clicks(R.id.tvRegister).subscribe(o -> onRegisterClicked(o));
    }


    @Override
    public void initStatusBar(StatusBarValue statusBarValue){
        super.initStatusBar(statusBarValue);
        // The full-screen layout mode is applied after the base class has set up the status bar
        // value.
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.ALLFULLSCREEN);
    }
}
