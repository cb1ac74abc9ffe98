/*
 * Settings screen: build packs the real-name text into the launch bundle, and handleIntent reads
 * it back. initData fills the text rows from that text and from QQGroupManager, and bindListeners
 * opens the account, nickname, feedback, version and about screens. Only the account manager is
 * started for a result, which can close this screen.
 */
package com.soldalin.molitt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.soldalin.molitt.app.LegalUrls;
import com.soldalin.molitt.model.WebData;
import com.soldalin.molitt.ui.FeedbackActivity;
import com.soldalin.molitt.ui.VersionInfoActivity;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.login.AccountManagerActivity;
import com.soldalin.molitt.ui.login.ChangeNicknameActivity;
import com.soldalin.molitt.ui.titlebar.TitleBarBuilder;
import com.soldalin.molitt.ui.titlebar.TitleBarImageStyle;
import com.soldalin.molitt.ui.web.WebActivity;
import com.soldalin.molitt.util.ActivityNavigator;
import com.soldalin.molitt.util.BundleBuilder;
import com.soldalin.molitt.v2.QQGroupManager;

/**
 * Settings opened by AppNative.setting: shows the real-name text and the QQ group data stored by
 * setting, and leads to the account, nickname, feedback, version and about screens.
 */
public class SettingActivity extends BaseActivity {

    /**
     * Ties the account manager's result to its launch in onActivityResult.
     */
    private static final int REQUEST_ACCOUNT_MANAGER = 18;

    public static Bundle build(String realNameDesc) {
        // The key must match the one handleIntent reads.
        return BundleBuilder.of("realNameDesc", realNameDesc).build();
    }

    private String realNameDesc;

    @Override
    public void handleIntent(Bundle bundle) {
        // Null when the bundle lacks the key; showText then hides the row.
        realNameDesc = bundle.getString("realNameDesc");
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_setting, container, false);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.setStyle(TitleBarImageStyle.create());
        builder.setCenterTitleResId(R.string.title_setting);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showText(R.id.tvRealName, realNameDesc);
        QQGroupManager qqGroup = QQGroupManager.getInstance();
        // The QQ row is formatted only when a number exists; otherwise null hides it.
        showText(R.id.tvQQ, TextUtils.isEmpty(qqGroup.getQq()) ? null : getString(R.string.setting_qq_group, qqGroup.getQq()));
        showText(R.id.tvQQTip, qqGroup.getTipMsg());
    }

    /**
     * A null or empty text hides the row with GONE, so it takes no space; any other text shows it.
     */
    private void showText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void bindListeners() {
        // Launched for a result so that onActivityResult can finish this screen when the account
        // manager returns RESULT_OK.
        clicks(R.id.tvAccountManager).subscribe(o -> ActivityNavigator.startActivityForResult(this, AccountManagerActivity.class, null, REQUEST_ACCOUNT_MANAGER));
        clicks(R.id.tvNickname).subscribe(o -> ActivityNavigator.startActivity(this, ChangeNicknameActivity.class));
        clicks(R.id.tvFeedback).subscribe(o -> ActivityNavigator.startActivity(this, FeedbackActivity.class));
        clicks(R.id.tvVersionInfo).subscribe(o -> ActivityNavigator.startActivity(this, VersionInfoActivity.class));
        // The about page is LegalUrls.aboutUsUrl opened in WebActivity.
        clicks(R.id.tvAbout).subscribe(o -> ActivityNavigator.startActivityWithExtras(this, WebActivity.class, WebActivity.build(WebData.newInstance(LegalUrls.aboutUsUrl))));
    }

    /**
     * After a log-off the account manager closes with RESULT_OK; the settings of that account close
     * with it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out, leaves the settings open.
        if (requestCode == REQUEST_ACCOUNT_MANAGER && resultCode == RESULT_OK) {
            finish();
        }
    }
}
