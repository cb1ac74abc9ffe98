/*
 * Declares the server endpoints as a Retrofit interface. Each POST method sends form-encoded
 * fields to a path that is resolved against the base URL set in RetrofitClient. It returns a
 * Flowable of the shared Response wrapper, typed PayInfo for the purchase calls, UploadToken for
 * the upload token and Object elsewhere. loginWithImei and loginWithCode post to the same login
 * path, and accountRegister and accountRegisterWithImei post to the same register path; only the
 * fields they send differ. Calls go out when the returned stream is subscribed.
 */
package com.soldalin.molitt.network;

import com.soldalin.molitt.model.PayInfo;
import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.model.SuperADConfig;
import com.soldalin.molitt.model.UploadToken;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Passes token, platform and appversion as explicit fields. The shared parameters built in
     * RetrofitClient use the same three names, so one request can carry both; what the server does
     * with two values is decided there.
     */
    @FormUrlEncoded
    @POST("color/ad/getAdConfig")
    Flowable<Response<SuperADConfig>> getAdConfig(@Field("token") String token
            , @Field("uuid") String uuid
            , @Field("cid") String cid
            , @Field("platform") String platform
            , @Field("channel") String channel
            , @Field("appversion") String appVersion);

    /**
     * 帐号注册
     *
     * @param imei
     * @param account
     * @param password
     */
    @FormUrlEncoded
    @POST("color/color/accountRegister")
    Flowable<Response<Object>> accountRegisterWithImei(
            @Field("imei") String imei
            , @Field("account") String account
            , @Field("password") String password
    );

    /**
     * 帐号登录
     *
     * @param account
     * @param password
     * @param imei
     */
    @FormUrlEncoded
    @POST("color/color/login")
    Flowable<Response<Object>> loginWithImei(
            @Field("account") String account
            , @Field("password") String password
            , @Field("code") String code
            , @Field("login_type") int loginType
            , @Field("imei") String imei
    );


    /**
     * 校验订单状态
     *
     * @param orderNo
     */
    @FormUrlEncoded
    @POST("color/color/checkOrderSuccess")
    Flowable<Response<Object>> checkOrderSuccess(@Field("order_no") String orderNo);

    /**
     * 设置用户信息
     */
    @FormUrlEncoded
    @POST("color/color/uploadUserInfo")
    Flowable<Response<Object>> uploadUserInfo(@Field("nickname") String nickname, @Field("avatar") String avatar);


    /**
     * 修改昵称
     */
    @FormUrlEncoded
    @POST("color/color/updateNickname")
    Flowable<Response<Object>> updateNickname(@Field("nickname") String nickname);


    /**
     * 带 code 的登录
     *
     * @param account
     * @param password
     * @param loginType
     */
    @FormUrlEncoded
    @POST("color/color/login")
    Flowable<Response<Object>> loginWithCode(
            @Field("account") String account
            , @Field("password") String password
            , @Field("code") String code
            , @Field("login_type") int loginType);


    /**
     * 帐号注册
     *
     * @param account
     * @param password
     */
    @FormUrlEncoded
    @POST("color/color/accountRegister")
    Flowable<Response<Object>> accountRegister(
            @Field("account") String account
            , @Field("password") String password
    );

    /**
     * 修改密码
     *
     * @param account
     * @param password
     */
    @FormUrlEncoded
    @POST("color/color/updateAccountPassword")
    Flowable<Response<Object>> updateAccountPassword(
            @Field("account") String account
            , @Field("password") String password
    );

    /**
     * 退出
     */
    @FormUrlEncoded
    @POST("color/color/logout")
    Flowable<Response<Object>> logout(@Field("test") int test);


    /**
     * 购买vip
     */
    @FormUrlEncoded
    @POST("color/color/buyVip")
    Flowable<Response<PayInfo>> buyVip(@Field("test") int test);

    /**
     * 购买金币
     */
    @FormUrlEncoded
    @POST("color/color/buyGold")
    Flowable<Response<PayInfo>> buyGold(@Field("gold_type") String goldType);


    /**
     * 作者打赏
     */
    @FormUrlEncoded
    @POST("color/colorSubject/authorReward")
    Flowable<Response<PayInfo>> authorReward(@Field("aid") String aid
            , @Field("sid") String sid
            , @Field("amount") String amount);


    /**
     * 续费VIP
     */
    @FormUrlEncoded
    @POST("color/color/vipRenew")
    Flowable<Response<PayInfo>> vipRenew(@Field("type") String type);

    /**
     * 购买题目
     */
    @FormUrlEncoded
    @POST("color/colorSubject/buySubject")
    Flowable<Response<PayInfo>> buySubject(@Field("sid") String sid
            , @Field("amount") String amount
    );


    @FormUrlEncoded
    @POST("color/color/getQiniuGamePicToken")
    Flowable<Response<UploadToken>> getQiniuGamePicToken(@Field("test") int test);


    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
