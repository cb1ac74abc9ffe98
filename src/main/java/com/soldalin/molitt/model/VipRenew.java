/*
 * Serializable renewal data from JSON. vipItems has no SerializedName, so Gson fills it only from
 * a key literally named vipItems.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VipRenew implements Serializable {

    @SerializedName("amount_list")
    public AmountList amountList;

    @SerializedName("auto_renew")
    public String autoPrice;

    @SerializedName("amount")
    public String amount;

    public List<VipItem> vipItems;

}
