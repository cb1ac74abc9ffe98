/*
 * Static wrappers that turn requests for payments, account changes, login, registration, uploads,
 * ad config and file downloads into RxJava streams. Most go through the shared API service of
 * RetrofitClient and are composed with ResponseTransformer; downloadFile uses
 * NoInterceptorRetrofitClient and returns the raw body stream, while getSuperAdConfig uses
 * SuperAdApiManager. Both login wrappers share one private login method, and login and register
 * pick a device-id endpoint unless the call is an account change. The upload token is cached in
 * CacheManager under "qiniu_token" and reused until it times out.
 */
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

public class ApiClient {

    public static Flowable<Response<PayInfo>> vipRenew(String type) {
        return RetrofitClient.getInstance().getApiService()
                .vipRenew(type)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> updateNickname(String nickname) {
        return RetrofitClient.getInstance().getApiService()
                .updateNickname(nickname)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> updateAccountPassword(String account, String password) {
        return RetrofitClient.getInstance().getApiService()
                .updateAccountPassword(account, password)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<PayInfo>> authorReward(String aid, String sid, String amount) {
        return RetrofitClient.getInstance().getApiService()
                .authorReward(aid, sid, amount)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<PayInfo>> buyGold(String goldType) {
        return RetrofitClient.getInstance().getApiService()
                .buyGold(goldType)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<PayInfo>> buySubject(String sid, String amount) {
        return RetrofitClient.getInstance().getApiService()
                .buySubject(sid, amount)
                .compose(ResponseTransformer.create());
    }

    /**
     * Sends a fixed argument 0, so this method takes no input from callers.
     */
    public static Flowable<Response<PayInfo>> buyVip() {
        return RetrofitClient.getInstance().getApiService()
                .buyVip(0)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<Object>> checkOrderSuccess(String orderNo) {
        return RetrofitClient.getInstance().getApiService()
                .checkOrderSuccess(orderNo)
                .compose(ResponseTransformer.create());
    }

    /**
     * The body is a raw ResponseBody rather than a Response, so no ResponseTransformer is applied,
     * and the request goes through NoInterceptorRetrofitClient instead of RetrofitClient.
     */
    public static Observable<DownloadFileHelper.DownloadStream> downloadFile(String url) {
        return NoInterceptorRetrofitClient.getInstance().getApiService()
                .downloadFile(url)
                .map(new Function<ResponseBody, DownloadFileHelper.DownloadStream>() {
                    @Override
                    public DownloadFileHelper.DownloadStream apply(ResponseBody responseBody) throws Exception {
                        // Only wraps the open byte stream together with the url; nothing is read
                        // or closed here, so whoever consumes the DownloadStream owns the stream.
                        return new DownloadFileHelper.DownloadStream(responseBody.byteStream(), url);
                    }
                });
    }

    /**
     * The version code is read when this method is called, not on subscription, and is sent as a
     * string along with the fixed platform value and App.CHANNEL.
     */
    public static Flowable<Response<SuperADConfig>> getSuperAdConfig(String token, String uuid, String cid) {
        Context context = App.getInstance().getApplicationContext();
        // Fallback used when the package lookup throws or returns null, so the request still goes
        // out with version "1".
        String vcode = "1";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // versionCode is an int; a versionCode of 42 is sent as "42".
                vcode = String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SuperAdApiManager.getInstance().getApiService().getAdConfig(token, uuid, cid, "gnandroid", App.CHANNEL, vcode)
                .compose(ResponseTransformer.create());
    }

    public static Flowable<Response<UploadToken>> getUploadToken() {
        return RetrofitClient.getInstance().getApiService()
                .getQiniuGamePicToken(0)
                .compose(new FlowableTransformer<Response<UploadToken>, Response<UploadToken>>() {
                    @Override
                    public Publisher<Response<UploadToken>> apply(Flowable<Response<UploadToken>> upstream) {
                        // A cached token that has not timed out skips the network call entirely.
                        UploadToken token = CacheManager.getInstance().getObject("qiniu_token", UploadToken.class);
                        if (token != null && !token.isTimeout()) {
                            // Wraps the cached token in a new Response with 1 as first argument
                            // and null as second, so it passes through ResponseTransformer like a
                            // server reply.
                            return Flowable.just(new Response(1, null, token));
                        } else {
                            // On a miss, each emitted response with non-null data overwrites the
                            // cached token, before ResponseTransformer sees it.
                            return upstream.doOnNext(new Consumer<Response<UploadToken>>() {
                                @Override
                                public void accept(Response<UploadToken> uploadTokenResponse) throws Exception {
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
     * Sends only code and loginType. The account and password fields are null.
     */
    public static Flowable<Response<Object>> loginWithCode(String code, int loginType, boolean isChangeAccount) {
        return login(null , null , code, loginType, isChangeAccount);
    }

    /**
     * The change-account login omits the device id that the normal login sends.
     */
    private static Flowable<Response<Object>> login(String account , String password, String code, int loginType, boolean isChangeAccount) {
        // Both branches pass account, password, code and loginType through unchanged; only the
        // endpoint and the device id differ, so the public wrappers decide which fields are null.
        if (isChangeAccount) {
            return RetrofitClient.getInstance().getApiService()
                    .loginWithCode(account, password, code, loginType)
                    .compose(ResponseTransformer.create());
        } else {
            return RetrofitClient.getInstance().getApiService()
                    .loginWithImei(account, password, code, loginType, DeviceIdHelper.getInstance().getDeviceId())
                    .compose(ResponseTransformer.create());
        }
    }

    /**
     * Always sends loginType = 2 with code null, in contrast to loginWithCode, which takes loginType
     * from the caller.
     */
    public static Flowable<Response<Object>> loginWithPassword(String account, String password, boolean isChangeAccount) {
        return login(account, password, null, 2, isChangeAccount);
    }

    public static Flowable<Response<Object>> logout() {
        // Sends a fixed argument 0, as buyVip does.
        return RetrofitClient.getInstance().getApiService()
                .logout(0)
                .compose(ResponseTransformer.create());
    }

    /**
     * The normal form post adds the device id. The change-account post sends only account and
     * password.
     */
    public static Flowable<Response<Object>> accountRegister(boolean isChangeAccount, String account, String password) {
        if (isChangeAccount) {
            return RetrofitClient.getInstance().getApiService()
                    .accountRegister(account, password)
                    .compose(ResponseTransformer.create());
        } else {
            // The device id goes first here, ahead of account and password, unlike the order of
            // this method's own parameters.
            return RetrofitClient.getInstance().getApiService()
                    .accountRegisterWithImei(DeviceIdHelper.getInstance().getDeviceId(), account, password)
                    .compose(ResponseTransformer.create());
        }
    }

    public static Flowable<Response<Object>> uploadUserInfo(String nickname, String avatar) {
        return RetrofitClient.getInstance().getApiService()
                .uploadUserInfo(nickname, avatar)
                .compose(ResponseTransformer.create());
    }
}
