/*
 * Lets Icepick store a field of any Serializable type in the Bundle under the given key and read
 * it back, casting without a check to the field's type.
 */
package com.soldalin.molitt.util;

import android.os.Bundle;

import java.io.Serializable;

import icepick.Bundler;

/**
 * Saves a Serializable @State field in the instance state.
 */
public class SerializableBundler<T extends Serializable> implements Bundler<T> {

    @Override
    public void put(String key, T value, Bundle bundle) {
        bundle.putSerializable(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get(String key, Bundle bundle) {
        return (T) bundle.getSerializable(key);
    }
}
