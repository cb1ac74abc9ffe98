/*
 * Describes a mini program target by id, path and type. It can be read from JSON and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * programId, path and miniprogramType in the same order, and CREATOR rebuilds instances through
 * that constructor.
 */
package com.soldalin.molitt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MiniProgramModel implements Parcelable {

    public MiniProgramModel() {

    }

    @SerializedName("programId")
    public String programId;
    @SerializedName("path")
    public String path;

    /**
     * Starts at 0, which also remains the value when the JSON omits the key.
     */
    @SerializedName("miniprogramType")
    public int miniprogramType = 0;

    /**
     * A new field must be written here and read at the same position in the Parcel constructor;
     * otherwise every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.programId);
        dest.writeString(this.path);
        dest.writeInt(this.miniprogramType);
    }

    public MiniProgramModel(String programId, String path, int miniprogramType) {
        this.programId = programId;
        this.path = path;
        this.miniprogramType = miniprogramType;
    }

    /**
     * Reads the values back in write order: two strings, then one int.
     */
    protected MiniProgramModel(Parcel in) {
        this.programId = in.readString();
        this.path = in.readString();
        this.miniprogramType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MiniProgramModel> CREATOR = new Parcelable.Creator<MiniProgramModel>() {
        @Override
        public MiniProgramModel createFromParcel(Parcel source) {
            return new MiniProgramModel(source);
        }

        @Override
        public MiniProgramModel[] newArray(int size) {
            return new MiniProgramModel[size];
        }
    };
}
