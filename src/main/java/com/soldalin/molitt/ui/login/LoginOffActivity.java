/*
 * A screen with one button that logs the account off. A tap shows the blocking loading dialog and
 * sends the log-off request, bound to the screen's lifecycle. On success it clears the user held
 * by UserManager, hands AppNative.loginOff to CallbackManager, and returns RESULT_OK. On failure
 * it closes the dialog, passes the error to ErrorHandler and keeps the screen open.
 */
package com.soldalin.molitt.ui.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.R;
import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.network.ResponseSubscriber;
import com.soldalin.molitt.network.exception.ErrorThrowable;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.titlebar.TitleBarBuilder;
import com.soldalin.molitt.ui.titlebar.TitleBarImageStyle;
import com.soldalin.molitt.util.ErrorHandler;
import com.soldalin.molitt.v2.ApiClient;
import com.soldalin.molitt.v2.CallbackManager;
import com.soldalin.molitt.v2.UserManager;

/**
 * Account log-off: the server's log-off request, then the stored user is cleared, the game is
 * told and the screen closes with RESULT_OK for AccountManagerActivity.
 */
public class LoginOffActivity extends BaseActivity {

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_login_off, container, false);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.setStyle(TitleBarImageStyle.create());
        builder.setCenterTitleResId(R.string.title_login_off);
    }

    @Override
    protected void bindListeners() {
        // Taps made while a request runs are held off by the loading dialog, which the user cannot
        // cancel.
        clicks(R.id.tvLoginOff).subscribe(o -> loginOff());
    }

    private void loginOff() {
        // The dialog stays up until one of the callbacks closes it; if the screen is destroyed
        // first, onDestroy closes the dialog and bindToLifecycle ends the request stream, dropping
        // the reply.
        showLoadingDialog();
        // ApiClient.logout posts to the server's log-off endpoint (color/color/logout).
        ApiClient.logout().compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Response<Object>>() {
                    @Override
                    public void onFailure(ErrorThrowable throwable) {
                        // Each path closes the loading dialog first, since nothing else removes it
                        // while the screen is alive.
                        closeLoadingDialog();
                        ErrorHandler.handleError(throwable);
                    }

                    @Override
                    public void onSuccess(Response<Object> response) {
                        closeLoadingDialog();
                        // The user is cleared before the game hook is queued; the hook goes
                        // through CallbackManager rather than being called here.
                        UserManager.getInstance().setUserInfo(null);
                        CallbackManager.getInstance().addListener(AppNative::loginOff);
                        // RESULT_OK tells the calling screen the account is gone; a failure sets
                        // no result.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
