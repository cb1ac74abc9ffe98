/*
 * Sends analytics events to the Aliyun Log Service. logEvent fills one Log record with the event
 * arguments, user fields from UserManager, channel, app version and device info, logs it locally,
 * wraps it in a LogGroup and passes it to upload, which posts it asynchronously to the fixed
 * project and logStore through one LOGClient built in the singleton's constructor. That client
 * sends only over WIFI_ONLY, with 15 second connect and socket timeouts, at most 5 concurrent
 * requests and 2 retries.
 */
package com.soldalin.molitt.v2;

import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.google.gson.Gson;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.util.AppUtils;
import com.soldalin.molitt.util.logging.AppLogger;

public class SlsLogger {
    // 账号accesskey
    private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";

    // 账号密钥
    private static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";

    // 创建client对象的时候使用的endpoint
    private String endpoint = "http://cn-shenzhen.log.aliyuncs.com";

    // 目标project名字
    private String project = "YOUR_PROJECT_NAME";

    // 目标logstore名字
    private String logStore = "nginx-ingress";

    private LOGClient client;

    private static volatile SlsLogger instance;

    private SlsLogger() {

        // Builds the credentials from the two static key constants.
        PlainTextAKSKCredentialProvider credentialProvider = new PlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        conf.setCachable(true);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WIFI_ONLY);
        // Needs App.getInstance() to be ready, so the first getInstance call must come after the
        // App object exists.
        client = new LOGClient(App.getInstance(), endpoint, credentialProvider, conf);
    }

    public static SlsLogger getInstance() {
        if (instance == null) {
            synchronized (SlsLogger.class) {
                if (instance == null) {
                    instance = new SlsLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Posting is asynchronous; the outcome reaches only AppLogger through the callback, and
     * callers get back no result or error.
     */
    private void upload(LogGroup logGroup) {

        // Catches exceptions thrown while building or submitting the request; they are printed,
        // not passed on.
        try {
            // 推送日志到日志服务
            PostLogRequest request
                    = new PostLogRequest(project, logStore, logGroup);
            client.asyncPostLog(request
                    , new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onFailure(PostLogRequest putLogsRequest, LogException e) {
                    // 异常处理
                    AppLogger.log("upload fail: "+e.getErrorMessage());
                }

                @Override
                public void onSuccess(PostLogRequest putLogsRequest, PostLogResult putLogsResult) {
                    // 上传成功
                    AppLogger.log("upload success");
                }
            });
        } catch (Exception e) {
            // 异常处理
            e.printStackTrace();
        }
    }

    /**
     * Each call sends one LogGroup holding one Log. The e and p arguments are always written, even
     * when null or empty, while ev is skipped when null or empty.
     */
    public void logEvent(String e, String ev, String p) {
        LogGroup logGroup = new LogGroup();
        Log logContent = new Log();
        logContent.PutContent("e", e);
        if (!TextUtils.isEmpty(ev)) logContent.PutContent("ev", ev);
        // While logged in (a cached user with a non-empty token), uid and fu both carry the user's
        // uuid and ct carries its create_time; when logged out, all three are "0".
        logContent.PutContent("uid", UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUserInfo().uuid : "0");
        logContent.PutContent("ct", UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUserInfo().create_time : "0");
        logContent.PutContent("fu", UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getUserInfo().uuid : "0");
        logContent.PutContent("wxscene", App.CHANNEL);
        logContent.PutContent("v", AppUtils.getVersionName());
        // Joins manufacturer, model and Android release with "|", for example "Maker|Model|13".
        logContent.PutContent("useragent", Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE);
        logContent.PutContent("gameid", "android_mltt");
        logContent.PutContent("p", p);
        // Logs the record's content as JSON before upload, building a new Gson on each call.
        AppLogger.log("log: "+new Gson().toJson(logContent.GetContent()));
        logGroup.PutLog(logContent);
        upload(logGroup);
    }

}
