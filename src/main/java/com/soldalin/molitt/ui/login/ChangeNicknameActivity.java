/*
 * Lets the user edit their nickname. The current nickname and uuid come from the cached UserInfo,
 * and a modify click filters, validates and sends the new name to the server. On success the
 * cached UserInfo is updated, a native update is queued with CallbackManager, and the screen
 * finishes with RESULT_OK. On failure the screen stays open and the error goes to ErrorHandler. A
 * loading dialog covers the request and is closed on both outcomes.
 */
package com.soldalin.molitt.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.R;
import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.model.UserInfo;
import com.soldalin.molitt.network.ResponseSubscriber;
import com.soldalin.molitt.network.exception.ErrorThrowable;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.titlebar.TitleBarBuilder;
import com.soldalin.molitt.ui.titlebar.TitleBarImageStyle;
import com.soldalin.molitt.util.RegexUtils;
import com.soldalin.molitt.util.InputValidator;
import com.soldalin.molitt.util.ErrorHandler;
import com.soldalin.molitt.v2.ApiClient;
import com.soldalin.molitt.v2.CallbackManager;
import com.soldalin.molitt.v2.UserManager;

public class ChangeNicknameActivity extends BaseActivity {

    private EditText etAccount;
    private TextView tvUId;

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_account_nickname, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads etAccount and tvUId, which initViews assigns, so those views must be found first.
        // With no cached user the fields keep their layout defaults.
        UserInfo info = UserManager.getInstance().getUserInfo();
        if(info != null) {
            etAccount.setText(info.getNickname());
            tvUId.setText(info.uuid);
        }
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.setStyle(TitleBarImageStyle.create());
        builder.setCenterTitleResId(R.string.title_nickname);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View root) {
        etAccount = findViewById(R.id.etAccount);
        tvUId = findViewById(R.id.tvUId);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void bindListeners() {
        clicks(R.id.tvModify).subscribe(o -> {
            // The trimmed, filtered text is the single value that is validated, sent and cached,
            // so all three stay the same.
            String nickName = RegexUtils.filterText(etAccount.getText().toString().trim());
            // An invalid name returns at once, with no request and no loading dialog.
            if (InputValidator.isNicknameInvalid(nickName)) return;

            showLoadingDialog();
            ApiClient.updateNickname(nickName).compose(bindToLifecycle()).subscribe(new ResponseSubscriber<Response<Object>>() {
                @Override
                public void onFailure(ErrorThrowable throwable) {
                    closeLoadingDialog();
                    ErrorHandler.handleError(throwable);
                }

                @Override
                public void onSuccess(Response<Object> response) {
                    closeLoadingDialog();
                    UserInfo info = UserManager.getInstance().getUserInfo();
                    if(info != null) {
                        // Only a user that is already cached is updated; setUserInfo stores the
                        // changed object back.
                        info.nickname = nickName;
                        UserManager.getInstance().setUserInfo(info);
                    }
                    // The native update is handed to CallbackManager as a listener rather than
                    // called directly here.
                    CallbackManager.getInstance().addListener(()->AppNative.updateNickname(nickName));
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
    }
}
