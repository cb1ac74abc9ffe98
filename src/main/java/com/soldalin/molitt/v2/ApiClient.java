package com.soldalin.molitt.v2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soldalin.molitt.DownloadFileHelper;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.model.PayInfo;
import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.model.SuperADConfig;
import com.soldalin.molitt.model.UploadToken;
import com.soldalin.molitt.network.NoInterceptorRetrofitClient;
import com.soldalin.molitt.network.RetrofitClient;
import com.soldalin.molitt.network.SuperAdApiManager;
import com.soldalin.molitt.network.transformer.ResponseTransformer;
import com.soldalin.molitt.util.CacheManager;
import com.soldalin.molitt.util.DeviceIdHelper;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

/**
 * Static wrappers around the API services. Most results pass through ResponseTransformer before
 * callers see them.
 */
public class ApiClient {

    public static Flowable<Response<PayInfo>> getPayInfo(String orderId) {
        return RetrofitClient.getInstance().getApiService()
                .vipRenew(orderId)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> getStatus(String id) {
        return RetrofitClient.getInstance().getApiService()
                .updateNickname(id)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> sendRequest(String url, String json) {
        return RetrofitClient.getInstance().getApiService()
                .updateAccountPassword(url, json)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<PayInfo>> payWithChannel(String id, String os, String channel) {
        return RetrofitClient.getInstance().getApiService()
                .authorReward(id, os, channel)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<PayInfo>> queryOrder(String orderNo) {
        return RetrofitClient.getInstance().getApiService()
                .buyGold(orderNo)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<PayInfo>> bindAccount(String phone, String code) {
        return RetrofitClient.getInstance().getApiService()
                .buySubject(phone, code)
                .compose(ResponseTransformer.create());
    }

    /**
     * The endpoint takes a fixed argument of 0.
     */
    public static Flowable<Response<PayInfo>> getDefaultPayInfo() {
        return RetrofitClient.getInstance().getApiService()
                .buyVip(0)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> checkState(String code) {
        return RetrofitClient.getInstance().getApiService()
                .checkOrderSuccess(code)
                .compose(ResponseTransformer.create());
    }

    /**
     * Uses the client without interceptors. The body's byte stream is handed over unread, so the
     * consumer of the DownloadStream must read and close it.
     */
    public static Observable<DownloadFileHelper.DownloadStream> downloadFile(String url) {
        return NoInterceptorRetrofitClient.getInstance2().getApiService()
                .downloadFile(url)
                .map(new Function<ResponseBody, DownloadFileHelper.DownloadStream>() {
                    @Override
                    public DownloadFileHelper.DownloadStream apply(ResponseBody responseBody) throws Exception {
                        return new DownloadFileHelper.DownloadStream(responseBody.byteStream(), url);
                    }
                });
    }

    public static Flowable<Response<SuperADConfig>> getSuperAdConfig(String placement, String orientation, String level) {
        Context context = App.getInstance().getApplicationContext();
        // Falls back to "1" if the package info cannot be read or is null.
        String vcode = "1";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                vcode = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The platform tag "gnandroid" and the app channel are sent with every ad-config request.
        return SuperAdApiManager.getInstance().getApiService().getAdConfig(placement, orientation, level, "gnandroid", App.CHANNEL, vcode)
                .compose(ResponseTransformer.create());
    }

    /**
     * Returns the cached "qiniu_token" when it exists and has not timed out. Otherwise it fetches
     * a new token and caches it.
     */
    public static Flowable<Response<UploadToken>> getUploadToken() {
        return RetrofitClient.getInstance().getApiService()
                .getQiniuGamePicToken(0)
                .compose(new FlowableTransformer<Response<UploadToken>, Response<UploadToken>>() {
                    @Override
                    public Publisher<Response<UploadToken>> apply(Flowable<Response<UploadToken>> upstream) {
                        // apply runs when compose is called, so the cache is checked once, when
                        // getUploadToken() is invoked, not on each subscription.
                        UploadToken token = CacheManager.getInstance().getObject("qiniu_token", UploadToken.class);
                        if (token != null && !token.isTimeout()) {
                            // Builds a response with code 1 around the cached token, so the cached
                            // path looks like a server reply to ResponseTransformer.
                            return Flowable.just(new Response(1, null, token));
                        } else {
                            return upstream.doOnNext(new Consumer<Response<UploadToken>>() {
                                @Override
                                public void accept(Response<UploadToken> uploadTokenResponse) throws Exception {
                                    // Only a non-null data payload replaces the cached token.
                                    // Error replies leave the cache untouched.
                                    if (uploadTokenResponse != null && uploadTokenResponse.data != null) {
                                        CacheManager.getInstance().putObject("qiniu_token", uploadTokenResponse.data);
                                    }
                                }
                            });
                        }
                    }
                })
                .compose(ResponseTransformer.create());
    }

    /**
     * Sends only p and c. The e and ev fields are null.
     */
    public static Flowable<Response<Object>> reportEvent(String p, int c, boolean isTest) {
        return sendEvent(null , null , p, c, isTest);
    }

    /**
     * The test endpoint omits the device id that the normal endpoint sends.
     */
    private static Flowable<Response<Object>> sendEvent(String e , String ev, String p, int c, boolean isTest) {
        if (isTest) {
            return RetrofitClient.getInstance().getApiService()
                    .loginWithCode(e, ev, p, c)
                    .compose(ResponseTransformer.create());
        } else {
            return RetrofitClient.getInstance().getApiService()
                    .loginWithImei(e, ev, p, c, DeviceIdHelper.getInstance().getDeviceId())
                    .compose(ResponseTransformer.create());
        }
    }

    /**
     * Always sends c = 2 with p null, in contrast to reportEvent, which takes c from the caller.
     */
    public static Flowable<Response<Object>> reportWithType(String e, String ev, boolean isTest) {
        return sendEvent(e, ev, null, 2, isTest);
    }

    public static Flowable<Response<Object>> checkUpdate() {
        return RetrofitClient.getInstance().getApiService()
                .logout(0)
                .compose(ResponseTransformer.create());
    }

    /**
     * The normal form post adds the device id. The test post sends only form and c.
     */
    public static Flowable<Response<Object>> register(boolean isTest, String form, String c) {
        if (isTest) {
            return RetrofitClient.getInstance().getApiService()
                    .accountRegister(form, c)
                    .compose(ResponseTransformer.create());
        } else {
            return RetrofitClient.getInstance().getApiService()
                    .accountRegisterWithImei(DeviceIdHelper.getInstance().getDeviceId(), form, c)
                    .compose(ResponseTransformer.create());
        }
    }

    public static Flowable<Response<Object>> updateInfo(String phone, String qq) {
        return RetrofitClient.getInstance().getApiService()
                .uploadUserInfo(phone, qq)
                .compose(ResponseTransformer.create());
    }
}
