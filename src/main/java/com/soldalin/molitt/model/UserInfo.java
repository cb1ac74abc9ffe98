/*
 * Gson model of the user account returned by the server: identity, currency counts, task-center
 * progress, sign-in and login data, session token and VIP state. Three fields are read through
 * helper methods. A nickname falls back to a string resource, is_vip counts as true for any
 * nonzero value, and visitor counts as true only for exactly 1.
 */
package com.soldalin.molitt.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.soldalin.molitt.R;
import com.soldalin.molitt.app.App;

/**
 * UserInfo
 */

public class UserInfo {

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("cid")
    public String cid;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("fu")
    public String fu;

    /**
     * hint_count钻石提示数
     * gold金币数量
     */
    @SerializedName("hint_count")
    public int hint_count;

    @SerializedName("gold")
    public int gold;

    /**
     * Nested counters parsed into taskCenter from the task_center object.
     */
    @SerializedName("task_center")
    public taskCenter task_center;

    /**
     * login_count登录天数
     * sign_count签到天数
     */
    @SerializedName("sign_count")
    public int sign_count;

    @SerializedName("new_user")
    public int new_user;//1新用户，0老用户

    @SerializedName("login_count")
    public int login_count;



    /**
     * push_time推送时间
     */
    @SerializedName("push_time")
    public String push_time;

    @SerializedName("sign_time")
    public long sign_time;

    @SerializedName("imei")
    public String imei;

    /**
     * visitor是否游客登录
     * 1是游客 0不是
     */
    @SerializedName("visitor")
    public int visitor;

    /**
     * video_num当日观看视频总数
     */
    @SerializedName("video_num")
    public int video_num;

    /**
     * token用户token
     */
    @SerializedName("token")
    public String token;

    /**
     * Kept private and read through isVip(), so callers never compare the raw integer.
     */
    @SerializedName("is_vip")
    private int isVip;
    @SerializedName("account")
    public String account;

    @SerializedName("avatar")
    public String avatar;
    @SerializedName("create_time")
    public String create_time;

    @SerializedName("vip_expire_time")
    public long vipExpireTime;

    /**
     * Returns the default account name resource when nickname is null or empty, which needs the
     * App instance.
     */
    public String getNickname() {
        return TextUtils.isEmpty(nickname) ? App.getInstance().getString(R.string.account_name_default) : nickname;
    }

    /**
     * Any nonzero value counts as VIP, so both 1 and 2 return true.
     */
    public boolean isVip(){
        return isVip != 0;
    }

    /**
     * Only exactly 1 counts; 0, 2 or any other value returns false.
     */
    public boolean isVisitor() {
        return visitor == 1;
    }
}
