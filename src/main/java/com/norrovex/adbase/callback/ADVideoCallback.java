package com.norrovex.adbase.callback;

import com.norrovex.adbase.model.ADEntry;
import com.norrovex.adbase.model.AdParamsBuilder;

public interface ADVideoCallback extends ADBaseCallback {
    /**
     * For a shown video: it closed, isComplete tells whether the reward was earned. For a preload:
     * the video is cached (false).
     */
    void onSuccess(boolean isComplete);

    /** Asked once a loaded video could show; true drops it. */
    boolean abortAD(AdParamsBuilder adParamsBuilder);

    /** The video ad is loaded, not shown yet. */
    default void onSuccess(ADEntry entry) {
    }

    /**
     * These progress calls reach the caller only while its attempt is current, and they do not
     * mark the request as served.
     */
    default void onCompleted(String posId) {
    }

    default void onSkipVideo(String posId) {
    }

    default void onRewardVerify(String posId, boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String msg) {
    }

    /** The video closed (or was skipped); reported as onSuccess(isComplete). */
    default void onRewardCallback(AdParamsBuilder builder, String posId, boolean isComplete, boolean isReward) {
        // isReward is not passed on; onSuccess sees only isComplete.
        onSuccess(isComplete);
    }
}
