/*
 * Describes a page argument as a key, a dataType tag and a data string, parsed from JSON and
 * passed around as a Parcelable. dataType is expected to start with "1" for Serializable or "2"
 * for Parcelable content, followed by "&" and a second part that getDataType returns. The three
 * strings go through the Parcel in key, dataType, data order.
 */
package com.soldalin.molitt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PageParams implements Parcelable {
    private static final String SPLITE = "&";
    private static final String TYPE_SERIALIZABLE = "1";
    private static final String TYPE_PARCELABLE = "2";
    @SerializedName("key")
    public String key;

    @SerializedName("dataType")
    public String dataType;

    @SerializedName("data")
    public String data;

    public PageParams() {

    }

    /**
     * For a dataType of "2&Name" this returns "Name". A null dataType throws NullPointerException,
     * and a dataType without "&" throws ArrayIndexOutOfBoundsException.
     */
    public String getDataType() {
        return dataType.split(SPLITE)[1];
    }

    /**
     * 数据类型是否为Serializable
     */
    public boolean isSerializable() {
        // Tests only the leading prefix, and dataType must be non-null. For example, "1&Name"
        // gives true.
        return dataType.startsWith(TYPE_SERIALIZABLE);
    }

    /**
     * 数据类型是否为Parcelable
     */
    public boolean isParcelable() {
        return dataType.startsWith(TYPE_PARCELABLE);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.dataType);
        dest.writeString(this.data);
    }

    protected PageParams(Parcel in) {
        this.key = in.readString();
        this.dataType = in.readString();
        this.data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PageParams> CREATOR = new Parcelable.Creator<PageParams>() {
        @Override
        public PageParams createFromParcel(Parcel source) {
            return new PageParams(source);
        }

        @Override
        public PageParams[] newArray(int size) {
            return new PageParams[size];
        }
    };
}
