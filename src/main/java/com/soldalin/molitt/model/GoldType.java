/*
 * Serializable gold option. Its JSON "amount" lands in price, alongside a type string.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoldType implements Serializable {
    public GoldType() {}

    @SerializedName("amount")
    public String price;
    @SerializedName("type")
    public String type;
}
