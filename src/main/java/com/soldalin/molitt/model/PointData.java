/*
 * Gson model holding one isDouble flag.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class PointData {

    @SerializedName("isDouble")
    public boolean isDouble;

}
