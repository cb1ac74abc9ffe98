/*
 * Saves and restores RegisterActivity's isChangeAccount flag through an instance-state Bundle. A
 * recreated register screen therefore keeps its mode. Both directions use the same
 * "isChangeAccount" key through the shared helper H.
 */
package com.soldalin.molitt.ui.login;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity$$Icepick<T extends RegisterActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.soldalin.molitt.ui.login.RegisterActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is no saved state, so the field keeps whatever value it already
    // holds.
    if (state == null) {
      return;
    }
    target.isChangeAccount = H.getBoolean(state, "isChangeAccount");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "isChangeAccount", target.isChangeAccount);
  }
}
