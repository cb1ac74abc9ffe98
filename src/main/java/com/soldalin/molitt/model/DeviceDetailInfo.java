/*
 * Bundles device identifiers and an OAID support flag. Each string starts as empty rather than
 * null, so unset values print as blanks.
 */
package com.soldalin.molitt.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class DeviceDetailInfo {
    @SerializedName("oaid")
    public String oaid = "";
    @SerializedName("vaid")
    public String vaid = "";
    @SerializedName("aaid")
    public String aaid = "";
    @SerializedName("androidId")
    public String androidId = "";
    @SerializedName("isSupportOAID")
    public boolean isSupportOAID = false;

    public DeviceDetailInfo() {
    }

    /**
     * Stores the arguments as given, so a null argument replaces the empty default. androidId is
     * not set here and keeps its empty default.
     */
    public DeviceDetailInfo(String oaid, String vaid, String aaid, boolean isSupportOAID) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.isSupportOAID = isSupportOAID;
    }

    /**
     * Prints the support flag and three ids, one per line. androidId is left out.
     */
    @NonNull
    @Override
    public String toString() {
        return "support: " + (isSupportOAID ? "true" : "false") + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n";
    }
}
