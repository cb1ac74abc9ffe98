/*
 * Saves and restores VipActivity's five @State fields through an Icepick Bundle injector. orderId
 * goes in as a plain string, and the four model fields are serialized through the
 * SerializableBundler instances registered under their field names.
 */
package com.soldalin.molitt.ui;

import android.os.Bundle;

import com.soldalin.molitt.model.AwardAuthor;
import com.soldalin.molitt.model.BuySubject;
import com.soldalin.molitt.model.GoldType;
import com.soldalin.molitt.model.VipPoster;
import com.soldalin.molitt.util.SerializableBundler;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class VipActivity$$Icepick<T extends VipActivity> extends Injector.Object<T> {
  /**
   * The keys must match the field names passed to getWithBundler and putWithBundler, or the helper
   * cannot find a bundler.
   */
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  static {
    BUNDLERS.put("vipPoster", new SerializableBundler<>());
    BUNDLERS.put("goldType", new SerializableBundler<>());
    BUNDLERS.put("awardAuthor", new SerializableBundler<>());
    BUNDLERS.put("buySubject", new SerializableBundler<>());
  }

  private static final Injector.Helper H = new Injector.Helper("com.soldalin.molitt.ui.VipActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null state, as on a first launch, leaves every field unchanged.
    if (state == null) return;
    target.orderId = H.getString(state, "orderId");
    target.vipPoster = (VipPoster) H.getWithBundler(state, "vipPoster");
    target.goldType = (GoldType) H.getWithBundler(state, "goldType");
    target.awardAuthor = (AwardAuthor) H.getWithBundler(state, "awardAuthor");
    target.buySubject = (BuySubject) H.getWithBundler(state, "buySubject");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // The superclass state is written first, then each field under a key namespaced by the
    // helper's prefix.
    super.save(target, state);
    H.putString(state, "orderId", target.orderId);
    H.putWithBundler(state, "vipPoster", target.vipPoster);
    H.putWithBundler(state, "goldType", target.goldType);
    H.putWithBundler(state, "awardAuthor", target.awardAuthor);
    H.putWithBundler(state, "buySubject", target.buySubject);
  }
}
