/*
 * Carries an id and the message that the JSON "msg" key puts into extMsg. Both travel through a
 * Parcel as two strings written and read in the same order. CREATOR rebuilds instances through the
 * protected Parcel constructor.
 */
package com.soldalin.molitt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 关注公众号实体类
 * 包含  id
 *      msg 提示消息
 *
 * **/
public class PayAttentionPublicAddress implements Parcelable {

    public PayAttentionPublicAddress() {

    }

    @SerializedName("id")
    public String id;
    @SerializedName("msg")
    public String extMsg;

    /**
     * The order here must match the Parcel constructor: id first, then extMsg.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.extMsg);
    }

    protected PayAttentionPublicAddress(Parcel in) {
        this.id = in.readString();
        this.extMsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PayAttentionPublicAddress> CREATOR = new Parcelable.Creator<PayAttentionPublicAddress>() {
        @Override
        public PayAttentionPublicAddress createFromParcel(Parcel source) {
            return new PayAttentionPublicAddress(source);
        }

        @Override
        public PayAttentionPublicAddress[] newArray(int size) {
            return new PayAttentionPublicAddress[size];
        }
    };
}
