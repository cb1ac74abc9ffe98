package com.norrovex.adbase.model;

/**
 * A daily price gear: event is sent once the daily value reaches threshold.
 */
public class AdPriceGear {
    public double threshold;
    public String event;
    public String fbEvent;
    /**
     * diffGearValues does not compare this, so a changed flag alone keeps the stored list.
     */
    public boolean isSubmit;
}
