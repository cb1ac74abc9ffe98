/*
 * Serializable pair of an item id and its amount, both kept as strings as in the JSON.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuySubject implements Serializable {
    @SerializedName(value = "id")
    public String id;
    @SerializedName(value = "amount")
    public String amount;
}
