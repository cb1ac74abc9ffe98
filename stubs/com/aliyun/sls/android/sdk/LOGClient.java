// Stand-in for the log service client (com.aliyun.sls.android.sdk.LOGClient): posts each log group
// as JSON to <project>.<endpoint host>/logstores/<logstore>/shards/lb and reports the outcome.
package com.aliyun.sls.android.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LOGClient {
    private final Context context;
    private final String endpoint;
    private final ClientConfiguration conf;
    private final ExecutorService executor;

    /** Requests are not signed here, so the credentials are not kept. */
    public LOGClient(Context context, String endpoint, PlainTextAKSKCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.context = context;
        this.endpoint = endpoint;
        this.conf = conf;
        executor = Executors.newFixedThreadPool(conf.maxConcurrentRequest, r -> {
            Thread thread = new Thread(r, "sls-upload");
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Sends asynchronously; the callback runs on the sending thread. */
    public void asyncPostLog(final PostLogRequest request,
                             final CompletedCallback<PostLogRequest, PostLogResult> callback) {
        executor.execute(() -> {
            if (conf.networkPolicy == ClientConfiguration.NetworkPolicy.WIFI_ONLY && !onWifi()) {
                callback.onFailure(request, new LogException("not on Wi-Fi"));
                return;
            }
            LogException error = null;
            for (int i = 0; i <= conf.maxErrorRetry; i++) {
                try {
                    post(request);
                    callback.onSuccess(request, new PostLogResult());
                    return;
                } catch (LogException e) {
                    error = e;
                }
            }
            callback.onFailure(request, error);
        });
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void post(PostLogRequest request) throws LogException {
        try {
            URL url = new URL(endpoint.replaceFirst("://", "://" + request.project + ".")
                    + "/logstores/" + request.logStore + "/shards/lb");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(conf.connectionTimeout);
            connection.setReadTimeout(conf.socketTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.logGroup.toJson().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code < 200 || code >= 300) {
                throw new LogException("HTTP " + code);
            }
        } catch (LogException e) {
            throw e;
        } catch (Exception e) {
            throw new LogException(String.valueOf(e));
        }
    }
}
