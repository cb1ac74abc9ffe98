/*
 * Logs a user in with an account and password, using the ALLFULLSCREEN status-bar layout. The
 * caller passes isChangeAccount through build(). handleIntent reads it, the @State field keeps it,
 * and it goes with the login request and to the registration screen. Login needs the agreement box
 * ticked and valid inputs. On success the screen sets RESULT_OK, queues a native callback carrying
 * the response as JSON on CallbackManager, and finishes. The register link opens RegisterActivity
 * for a result, and a RESULT_OK from it closes this screen with RESULT_OK too. The agreement text
 * holds two tappable spans that open the terms of service and privacy policy pages.
 */
package com.soldalin.molitt.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.R;
import com.soldalin.molitt.app.LegalUrls;
import com.soldalin.molitt.model.AdConfig;
import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.model.UserInfo;
import com.soldalin.molitt.model.WebData;
import com.soldalin.molitt.network.ResponseSubscriber;
import com.soldalin.molitt.network.exception.ErrorThrowable;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.base.StatusBarValue;
import com.soldalin.molitt.ui.dialog.ConfirmDialog;
import com.soldalin.molitt.ui.web.WebActivity;
import com.soldalin.molitt.util.InputValidator;
import com.soldalin.molitt.util.BundleBuilder;
import com.soldalin.molitt.util.EnvUtil;
import com.soldalin.molitt.util.ActivityNavigator;
import com.soldalin.molitt.util.ErrorHandler;
import com.soldalin.molitt.v2.ApiClient;
import com.soldalin.molitt.v2.CallbackManager;
import com.soldalin.molitt.v2.UserManager;

import icepick.State;

public class LoginAccountActivity extends BaseActivity {

    /**
     * Builds the extras this screen expects; the key must match the one read in handleIntent.
     */
    public static Bundle build(boolean isChangeAccount) {
        return BundleBuilder.withBoolean("isChangeAccount", isChangeAccount).build();
    }

    @State
    boolean isChangeAccount;

    private EditText etAccount;
    private EditText etPassword;
    private TextView tvRegister;
    private TextView tvAgreement;
    private CheckBox cbAgreement;

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login_account, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The register link is shown only when a cached user exists, the ad config is present with
        // account registration enabled, and that user has no account name yet. With no cached user
        // its visibility is left as set in the layout.
        UserInfo info = UserManager.getInstance().getUserInfo();
        if(info != null) {
            AdConfig config = UserManager.getInstance().getAdConfig();
            tvRegister.setVisibility(config != null && config.isAccountRegister() && TextUtils.isEmpty(info.account) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View root) {
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        tvRegister = findViewById(R.id.tvRegister);
        initAgreementText();
    }

    @Override
    public void handleIntent(Bundle bundle) {
        // A missing key yields false, so a caller that omits build() gets a normal login.
        isChangeAccount = bundle.getBoolean("isChangeAccount");
    }

    private void initAgreementText() {
        cbAgreement = findViewById(R.id.cbAgreement);
        tvAgreement = findViewById(R.id.tvAgreement);
        String agreementOne = getString(R.string.login_agreement_one);
        String agreementTwo = getString(R.string.login_agreement_two);
        String agreementThree = getString(R.string.login_agreement_three);
        String agreementFour = getString(R.string.login_agreement_four);
        // Each offset is a running total of the four string lengths, so each span lands exactly on
        // one part. For lengths 5, 4, 3 and 6, firstEnd is 5, secondEnd 9, thirdEnd 12 and
        // fourthEnd 18. The spans then cover 5 to 9 (the second part) and 12 to 18 (the fourth),
        // and the first and third parts stay plain.
        int firstEnd = agreementOne.length();
        int secondEnd = agreementTwo.length() + firstEnd;
        int thirdEnd = agreementThree.length() + secondEnd;
        int fourthEnd = agreementFour.length() + thirdEnd;
        String agreementContent = new StringBuffer(agreementOne).append(agreementTwo).append(agreementThree).append(agreementFour).toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(agreementContent);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // When EnvUtil.isOnline() is true the remote terms URL from LegalUrls is used;
                // otherwise a page bundled in the app's assets is opened.
                String url = EnvUtil.isOnline()
                        ? LegalUrls.termsOfServiceUrl
                        : "file:///android_asset/web/termsOfService.html";
                ActivityNavigator.startActivityWithExtras(LoginAccountActivity.this, WebActivity.class, WebActivity.build(WebData.newInstance(url)));
            }
        }, firstEnd, secondEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = EnvUtil.isOnline()
                        ? LegalUrls.privacyPolicyUrl
                        : "file:///android_asset/web/privacyPolicy.html";
                ActivityNavigator.startActivityWithExtras(LoginAccountActivity.this, WebActivity.class, WebActivity.build(WebData.newInstance(url)));
            }
        }, thirdEnd, fourthEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(builder);
    }

    @Override
    protected void bindListeners() {
        clicks(R.id.ivBack).subscribe(o -> onBackClick(o));

        ((CheckBox) findViewById(R.id.cbViewPsd)).setOnCheckedChangeListener((buttonView, isChecked) -> togglePasswordVisible(buttonView, isChecked));

        clicks(R.id.tvLogin).subscribe(o -> onLoginClick(o));

        clicks(tvRegister).subscribe(o -> onRegisterClick(o));
    }

    @Override
    public void initStatusBar(StatusBarValue value) {
        super.initStatusBar(value);
        value.setLayoutMode(StatusBarValue.LayoutMode.ALLFULLSCREEN);
    }

    private void onBackClick(Object o) throws Exception {
        finish();
    }

    private void togglePasswordVisible(CompoundButton buttonView, boolean isChecked) {
        // Keeps the text class and flips only the variation between visible and masked password,
        // then puts the caret back at the end.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | (isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        etPassword.setCursorVisible(true);
        etPassword.setSelection(etPassword.length());
    }

    private void onLoginClick(Object o) throws Exception {
        // The agreement is checked before the inputs, so if the box is unticked this tap only
        // shows its dialog.
        if (checkAgreement()) return;
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        if (InputValidator.isAccountInvalid(account)) return;
        if (InputValidator.isPasswordInvalid(password)) return;

        login(account, password);
    }

    // Returns true when the agreement is not accepted yet and a prompt was shown
    private boolean checkAgreement() {
        if (!cbAgreement.isChecked()) {
            ConfirmDialog dialog = ConfirmDialog.create(this);
            dialog.setMessage(R.string.dialog_check_agreement);
            dialog.setNegativeText(R.string.dialog_no);
            dialog.setPositiveText(R.string.dialog_yes);
            dialog.setPositiveListener(this::checkAgreementBox);
            dialog.show();
            return true;
        }
        return false;
    }

    private void checkAgreementBox(View view) {
        cbAgreement.setChecked(true);
    }

    private void onRegisterClick(Object o) throws Exception {
        // isChangeAccount is passed on, and the reply comes back under REQUEST_REGISTER to
        // onActivityResult.
        ActivityNavigator.startActivityForResult(this, RegisterActivity.class, RegisterActivity.build(isChangeAccount), REQUEST_REGISTER);
    }

    private static int REQUEST_REGISTER = 0x101;

    private void login(String account, String password) {
        showLoadingDialog();
        ApiClient.loginWithPassword(account, password, isChangeAccount).compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<Object>>() {

                    // Serialises the whole response with Gson. isChangeAccount picks which native
                    // callback receives it, and the plain login callback also gets true.
                    private void sendResultToNative(Response response) {
                        if (isChangeAccount) {
                            AppNative.changeUserNativeCallback(new Gson().toJson(response));
                        } else {
                            AppNative.loginNativeCallback(true, new Gson().toJson(response));
                        }
                    }

                    @Override
                    public void onFailure(ErrorThrowable throwable) {
                        closeLoadingDialog();
                        ErrorHandler.handleError(throwable);
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        closeLoadingDialog();
                        // RESULT_OK is set before finish so the caller sees the success; the
                        // native notice is handed to CallbackManager instead of being sent
                        // directly.
                        LoginAccountActivity.this.setResult(RESULT_OK);
                        CallbackManager.getInstance().addListener(() -> sendResultToNative(response));
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from registration matters. This screen then forwards RESULT_OK
        // and closes, so its own caller receives the same outcome; a cancel leaves the login form
        // open.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQUEST_REGISTER) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }
}
