/*
 * Serializable holder for an award's amount, aid and sid, all kept as strings as the JSON sends
 * them, the amount included.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AwardAuthor implements Serializable {

    /**
     * amount
     */
    @SerializedName("amount")
    public String amount;
    /**
     * aid
     */
    @SerializedName("aid")
    public String aid;

    /**
     * sid
     */
    @SerializedName("sid")
    public String sid;
}
