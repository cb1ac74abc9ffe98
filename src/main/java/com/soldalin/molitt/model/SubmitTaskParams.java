/*
 * Task submission payload with four strings sent under the keys adtype, adname, adid and slot. The
 * constructor is the only way shown to set them together.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class SubmitTaskParams extends SubmitTaskBase {

    @SerializedName("adtype")
    public String adtype;
    @SerializedName("adname")//广告名称
    public String adname;
    @SerializedName("adid")//广告ID
    public String adid;
    @SerializedName("slot")
    public String slot;

    /**
     * Stores each argument as given, without checking it.
     */
    public SubmitTaskParams(String adtype, String adname, String adid, String slot) {
        this.adtype = adtype;
        this.adname = adname;
        this.adid = adid;
        this.slot = slot;
    }
}
