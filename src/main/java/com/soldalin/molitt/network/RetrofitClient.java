/*
 * Builds one Retrofit instance per client and exposes ApiService through it. The constructor runs
 * initRetrofit, which lets the overridable addInterceptors add the shared-parameter interceptor
 * and then the logging interceptor. The parameter interceptor combines fixed app and device values
 * with a callback that reads the login token on every request. Subclasses change the chain by
 * overriding addInterceptors, as NoInterceptorRetrofitClient does to drop both interceptors.
 */
package com.soldalin.molitt.network;

import android.os.Build;
import android.text.TextUtils;

import com.soldalin.molitt.app.App;
import com.soldalin.molitt.model.UserInfo;
import com.soldalin.molitt.util.AppUtils;
import com.soldalin.molitt.v2.UserManager;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static volatile RetrofitClient instance;

    private Retrofit retrofit;

    private ApiService apiService;

    /**
     * Each instance builds its own OkHttpClient and Retrofit.
     */
    public RetrofitClient() {
        initRetrofit();
    }

    /**
     * Returns a new config on each call. Each resulting builder reads the channel, app version and
     * Build fields at the moment it is created.
     */
    protected static ParamsConfig createParamsConfig() {
        return new ParamsConfig() {
            @Override
            public ParamsInterceptor.Builder createParamsBuilder() {
                ParamsInterceptor.Builder paramsBuilder = new ParamsInterceptor.Builder();
                // 每次请求时再取当前登录用户的 token
                paramsBuilder.setParamsCallback(params -> {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo();
                    // A logged-out user, or a user with an empty token, produces no token
                    // parameter at all.
                    if (userInfo != null && !TextUtils.isEmpty(userInfo.token)) {
                        params.put("token", userInfo.token);
                    }
                });

                paramsBuilder.addParam("platform", "gnandroid");
                paramsBuilder.addParam("sys", "android");

                paramsBuilder.addParam("apiversion", "8");

                paramsBuilder.addParam("apk_channel", App.CHANNEL);
                // Appending "" turns the version value into a String.
                paramsBuilder.addParam("appversion", AppUtils.getAppVersion() + "");
                paramsBuilder.addParam("phone_sys", Build.VERSION.RELEASE);
                paramsBuilder.addParam("phone_sdk", Build.VERSION.SDK_INT + "");
                paramsBuilder.addParam("phone_manufacturer", Build.MANUFACTURER);
                paramsBuilder.addParam("phone_model", Build.MODEL);
                paramsBuilder.addParam("phone_product", Build.PRODUCT);
                paramsBuilder.addParam("phone_hardware", Build.HARDWARE);

                return paramsBuilder;
            }
        };
    }

    /**
     * Shared default client; NoInterceptorRetrofitClient keeps its own separate instance.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                instance = new RetrofitClient();
            }
        }

        return instance;
    }

    public OkHttpClient.Builder addInterceptors(OkHttpClient.Builder builder) {
        // OkHttp runs application interceptors in the order they are added, so logging would see
        // the added parameters.
        builder.addInterceptor(createParamsInterceptor());
        builder.addInterceptor(createLoggingInterceptor());
        return builder;
    }

    /**
     * Creates the ApiService proxy once per client and reuses it afterwards.
     */
    public ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiService.class) {
                apiService = retrofit.create(ApiService.class);
            }
        }
        return apiService;
    }

    protected Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing; raising the level turns
        // on request logging.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }


    protected Interceptor createParamsInterceptor() {
        // The token is still read per request through the callback set above.
        return createParamsConfig().createParamsBuilder().build();
    }

    public void initRetrofit() {
        // Connect and write time out after 10 seconds, reads after 30.
        OkHttpClient okHttpClient = addInterceptors(new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)).build();

        // Retrofit requires the base URL to end with "/". The relative paths in ApiService, such
        // as "color/color/login", are appended after it.
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                //不返回具体类型, 有json解析则必须设定
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();


    }

    /**
     * The system property "molitt.api.baseUrl" points the app at another server, e.g. a local one.
     */
    private String getBaseUrl() {
        // The property is read once, in initRetrofit, so changing it later does not affect a
        // client that already exists.
        return System.getProperty("molitt.api.baseUrl", "https://api.coloring.example/app/");
    }

    /**
     * Supplies the parameter builder used by createParamsInterceptor.
     */
    protected interface ParamsConfig {
        ParamsInterceptor.Builder createParamsBuilder();
    }
}
