/*
 * Lottery entry with an id and a list of progress strings. toString prints both, showing the list
 * in its own toString form and a null field as "null".
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LotteryFragmentData {
    @SerializedName("progress")
    public List<String> progress;
    @SerializedName("id")
    public String id;

    @Override
    public String toString() {
        return "LotteryFragmentData{" +
                "id='" + id + '\'' +
                ", progress=" + progress +
                '}';
    }
}
