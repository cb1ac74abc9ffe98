package com.norrovex.socialcore.model;

/**
 * The outcome of a share; {@link #STATUS_SUCCESS} is 100.
 */
public class ShareResult {
    public static final int STATUS_SUCCESS = 100;
    /**
     * SocialCore reports this for an unknown type or a platform it cannot create.
     */
    public static final int STATUS_FAIL = 101;

    private final int status;

    public ShareResult(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
