/*
 * Serializable VIP plan option. Several field names differ from their JSON keys: title fills time,
 * discount fills hint, original fills oldPrice, amount fills newPrice, and selected fills select.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipItem implements Serializable {

    @SerializedName("title")
    public String time;

    @SerializedName("discount")
    public String hint;

    @SerializedName("original")
    public String oldPrice;

    @SerializedName("amount")
    public String newPrice;

    @SerializedName("type")
    public String type;

    @SerializedName("selected")
    public int select;

    @SerializedName("month")
    public int month;

    /**
     * Only a value of exactly 1 marks the plan as selected.
     */
    public boolean isSelect() {
        return select == 1;
    }

}
