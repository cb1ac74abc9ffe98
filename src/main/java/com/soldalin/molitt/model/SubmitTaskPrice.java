/*
 * Task submission payload carrying two string values under the snake_case keys event_val and
 * daily_event_val, both set by the constructor.
 */
package com.soldalin.molitt.model;

import com.google.gson.annotations.SerializedName;

public class SubmitTaskPrice extends SubmitTaskBase {

    @SerializedName("event_val")
    public String eventVal;
    @SerializedName("daily_event_val")
    public String dailyEventVal;

    public SubmitTaskPrice(String eventVal, String dailyEventVal) {
        this.eventVal = eventVal;
        this.dailyEventVal = dailyEventVal;
    }
}
