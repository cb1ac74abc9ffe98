/*
 * A feedback screen that collects a message and a contact, sends them as one logged event through
 * SlsLogger, and then closes. BaseActivity drives the hooks, and initViews binds the two inputs
 * that the submit click reads later.
 */
package com.soldalin.molitt.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.soldalin.molitt.R;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.base.StatusBarValue;
import com.soldalin.molitt.ui.titlebar.TitleBarBuilder;
import com.soldalin.molitt.ui.titlebar.TitleBarImageStyle;
import com.soldalin.molitt.util.ErrorHandler;
import com.soldalin.molitt.v2.SlsLogger;

public class FeedbackActivity extends BaseActivity {

    private EditText messageInput;
    private EditText phoneInput;

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_feedback, container, false);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.setStyle(TitleBarImageStyle.create());
        builder.setCenterTitleResId(R.string.title_feedback);
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        messageInput = findViewById(R.id.etMessage);
        phoneInput = findViewById(R.id.etPhone);
    }

    @Override
    protected void bindListeners() {
        // Each click emitted for the submit view runs submitFeedback.
        clicks(R.id.tvSubmit).subscribe(click -> submitFeedback(click));
    }

    /**
     * Both inputs are trimmed. A message that is empty after trimming shows a hint and keeps the
     * screen open. Otherwise the event text is content|message|contact|phone, for example
     * "content|app crashes|contact|" when no phone is given, tagged with this class's simple name
     * before the screen finishes.
     */
    private void submitFeedback(Object click) throws Exception {
        String message = messageInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            ErrorHandler.showMessage(R.string.tip_feedback);
            return;
        }
        SlsLogger.getInstance().logEvent("feedback", "content|"+message + "|contact|" + phone, FeedbackActivity.class.getSimpleName());
        ErrorHandler.showMessage(R.string.feedback_submit_success);
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initStatusBar(StatusBarValue statusBarValue) {
        super.initStatusBar(statusBarValue);
        // After the base setup, the content is laid out below the status bar instead of under it.
        statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.BELOW_STATE_BAR);
    }
}
