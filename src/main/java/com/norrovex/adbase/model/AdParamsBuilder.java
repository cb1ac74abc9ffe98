package com.norrovex.adbase.model;

import android.app.Activity;
import android.view.ViewGroup;

import com.norrovex.adbase.type.ADType;

import java.lang.ref.WeakReference;

/**
 * One ad request. A width or height of 0 lets the loader use the configured size.
 */
public class AdParamsBuilder {
    private final ADType adType;
    /**
     * Weak references let the request avoid keeping the activity alive; get() can return null once
     * it is gone.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * It starts as an empty reference, so getContainerRef().get() gives null instead of failing.
     */
    private WeakReference<ViewGroup> containerRef = new WeakReference<>(null);
    private String slotId;
    /**
     * The default of 0 means no overall timeout.
     */
    private int totalTimeout;
    private ADVendorEntry adVendorEntry;

    /**
     * Requests are made through createAdType.
     */
    private AdParamsBuilder(Activity activity, ADType adType) {
        this.activityRef = new WeakReference<>(activity);
        this.adType = adType;
    }

    public static AdParamsBuilder createAdType(Activity activity, ADType adType) {
        return new AdParamsBuilder(activity, adType);
    }

    public AdParamsBuilder setContainer(ViewGroup container) {
        this.containerRef = new WeakReference<>(container);
        return this;
    }

    public AdParamsBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    /** Whole request time in ms; after it the caller gets CODE_TIMEOUT and a late ad is aborted. */
    public AdParamsBuilder setTotalTimeout(int totalTimeout) {
        this.totalTimeout = totalTimeout;
        return this;
    }

    /** Set by ADLoader to the position id handed to the current network. */
    public void setAdVendorEntry(ADVendorEntry adVendorEntry) {
        this.adVendorEntry = adVendorEntry;
    }

    /** The loaders report it; nothing here reads it. */
    public void setCachedAbort(boolean cachedAbort) {
    }

    public ADType getAdType() {
        return adType;
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public WeakReference<ViewGroup> getContainerRef() {
        return containerRef;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getTotalTimeout() {
        return totalTimeout;
    }

    /**
     * Always 0, so every request uses the configured size.
     */
    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public ADVendorEntry getAdVendorEntry() {
        return adVendorEntry;
    }
}
