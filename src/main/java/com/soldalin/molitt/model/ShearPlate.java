/*
 * Gson model with a content string and a tip string.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class ShearPlate {

    @SerializedName("content")
    public String content;

    @SerializedName("tip")
    public String tip;

}
