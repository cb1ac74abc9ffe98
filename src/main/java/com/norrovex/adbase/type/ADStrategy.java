package com.norrovex.adbase.type;

/**
 * How ADLoader orders the position ids of an ad type. Without a strategy the networks keep the
 * configured vendor order.
 */
public enum ADStrategy {
    /** Price layers first: ids with a higher value v go first, equal values keep the vendor order. */
    STRATIFIED_PRIORITY
}
