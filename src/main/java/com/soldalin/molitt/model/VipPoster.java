/*
 * Serializable pair of a poster image, from key img, and a price, from key amount.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipPoster implements Serializable {

    @SerializedName("img")
    public String poster;

    @SerializedName("amount")
    public String price;
}
