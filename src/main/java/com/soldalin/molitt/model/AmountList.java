/*
 * Groups three VIP renewal items by JSON key. Because this class is Serializable, VipItem must
 * also be Serializable for a non-null item to serialize.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AmountList implements Serializable {

    @SerializedName("vip_renew_3")
    public VipItem vipItem3;

    /**
     * vip_renew_2
     */
    @SerializedName("vip_renew_2")
    public VipItem vipItem2;

    /**
     * vip_renew_1
     */
    @SerializedName("vip_renew_1")
    public VipItem vipItem1;

}
