/*
 * A value threshold and the event name tied to it.
 */
package com.norrovex.adbase.model;

public class AdThresholdModel {
    public double threshold;
    public String event;
}
