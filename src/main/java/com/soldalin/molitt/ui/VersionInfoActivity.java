/*
 * Builds a plain-text diagnostic report of the installed build and shows it in a TextView that a
 * copy button puts on the clipboard. initViews binds the text view and the button, and initData
 * then builds the whole report in one StringBuilder and sets it once. The report covers release
 * readiness, the package version, the channel values, the attribution totals from AdPriceReporter,
 * the device identifiers and the OS and hardware details. canGoOnline decides the first line and
 * also fills logText, which is added at the end only when the build is not releasable.
 */
package com.soldalin.molitt.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.R;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.AdPriceReporter;
import com.soldalin.molitt.model.DeviceDetailInfo;
import com.soldalin.molitt.model.PhoneInfo;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.titlebar.TitleBarBuilder;
import com.soldalin.molitt.ui.titlebar.TitleBarImageStyle;
import com.soldalin.molitt.util.DeviceIdHelper;
import com.soldalin.molitt.util.NetworkUtil;
import com.soldalin.molitt.util.AppUtils;
import com.soldalin.molitt.util.ErrorHandler;

public class VersionInfoActivity extends BaseActivity {

    /**
     * Set only by canGoOnline, and only when a check fails, so it stays null for a releasable
     * build.
     */
    private String logText;
    private TextView versionView;


    @Override
    protected View createContentView(ViewGroup root, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_version_info, root, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Any exception, such as PackageManager.NameNotFoundException from getPackageInfo, skips
        // the single setText at the end, so no part of the report is shown.
        try {
            StringBuilder sb = new StringBuilder();
            // This must run before the log section check further down, because canGoOnline is what
            // assigns logText.
            boolean canGoOnline = canGoOnline();
            sb.append(String.format("[可否上线] %s \n", canGoOnline ? "可上线" : "不可上线"));
            sb.append(String.format("[接口环境] %s \n", "正式环境"));
            sb.append(String.format("[发布时间] %s \n", AppUtils.getReleaseTime()));
            // Flags of 0 are enough here, since only versionCode and versionName are read.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                sb.append(String.format("[市场版本号] %s \n", packageInfo.versionCode));
                sb.append(String.format("[市场版本名] %s \n", packageInfo.versionName));
            }
            sb.append(String.format("[市场渠道] %s \n", App.CHANNEL));
            // A null or empty CID is replaced by a placeholder word, so the line is never blank.
            sb.append(String.format("[cid渠道] %s \n", !TextUtils.isEmpty(App.CID) ? App.CID : "空"));
            sb.append("--------------------------------------------\n");
            sb.append(String.format("[当前归因总价值 val] %s \n", AdPriceReporter.getPrice()));
            sb.append(String.format("[历史归因总价值 tval] %s \n", AdPriceReporter.getTotalPrice()));
            sb.append(String.format("[每日归因总价值 dval] %s \n", AdPriceReporter.getDailyPrice()));
            sb.append("--------------------------------------------\n");
            // The device identifiers are gathered first and empty values are swapped for short
            // failure messages; the four ANDROID_ID to AAID lines are left out when
            // getDeviceDetailInfo returns null.
            DeviceDetailInfo deviceDetailInfo = AppNative
                    .getDeviceDetailInfo();
            String imei = PhoneInfo.getIMEI();
            String macAddress = NetworkUtil.getMacAddress(App.getInstance());
            String deviceId = DeviceIdHelper.getInstance().getDeviceId();
            sb.append(String.format("[IMEI] %s \n", TextUtils.isEmpty(imei) ?
                    "no permission" : imei));
            sb.append(String.format("[MAC] %s \n", TextUtils.isEmpty(macAddress) ?
                    "fail get mac address" : macAddress));
            sb.append(String.format("[DEVICE_ID] %s \n", TextUtils.isEmpty(deviceId) ?
                    "fail get deviceId" : deviceId));
            if (deviceDetailInfo != null) {
                sb.append(String.format("[ANDROID_ID] %s \n", deviceDetailInfo.androidId));
                sb.append(String.format("[OAID] %s \n", deviceDetailInfo.oaid));
                sb.append(String.format("[VAID] %s \n", deviceDetailInfo.vaid));
                sb.append(String.format("[AAID] %s \n", deviceDetailInfo.aaid));
            }
            sb.append(String.format("[API] %s\n", 8));
            // In Java, %1s is a string conversion with width 1, not a positional index like %1$s,
            // so the arguments are used in order without padding: SDK 30 and release "11" give
            // "30, 11".
            sb.append(String.format("[PHONE_SDK_SYS] %1s, %2s \n", Build.VERSION.SDK_INT,
                    Build.VERSION.RELEASE));
            sb.append(String.format("[PHONE_MANU_MODEL] %1s, %2s \n", Build.MANUFACTURER,
                    Build.MODEL));
            sb.append(String.format("[DEBUG & LOG & TEST] %1s,%2s,%3s \n",
                    false, false, false));

            // The log block appears only for a non-releasable build that also recorded a reason.
            if (!canGoOnline && !TextUtils.isEmpty(logText)) {
                sb.append("--------------------------------------------\n");
                sb.append("[LOG]: \n");
                sb.append(logText + "\n");
            }
            versionView.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts as releasable, and the debug-build check is the only rule that can clear it; when it
     * fails, the reason line is stored in logText as a side effect.
     */
    private boolean canGoOnline() {
        boolean canGoOnline = true;
        StringBuilder sb = new StringBuilder();
        //发布配置检测
        if (AppUtils.isDebugBuild(getApplication())) {
            canGoOnline = false;
            sb.append("发布配置: ").append("当前为开发包\n");
        }
        if (!canGoOnline)
            logText = sb.toString();
        return canGoOnline;
    }

    @Override
    protected void initTitleBar(TitleBarBuilder builder) {
        builder.setStyle(TitleBarImageStyle.create());
        builder.setCenterTitle("版本信息");
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        // versionView must be assigned here before initData runs, since initData writes into it.
        versionView = findViewById(R.id.tvContent);
        // The copy button reads the view's current text when it is tapped, so it copies whatever
        // initData managed to set.
        findViewById(R.id.btnCopy).setOnClickListener(this::copyVersionInfo);
    }

    @Override
    protected void bindListeners() {

    }


    /**
     * The clip label is null and only the visible report text is copied; when the clipboard
     * service is unavailable, nothing happens and no toast is shown.
     */
    private void copyVersionInfo(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) App.getInstance()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = ClipData.newPlainText(null, versionView.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
            ErrorHandler.showToast("复制成功");
        }
    }
}
