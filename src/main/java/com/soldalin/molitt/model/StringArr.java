/*
 * Gson model whose arr field is filled from the JSON key arrStr.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class StringArr {
    @SerializedName("arrStr")
    public String[] arr;
}
