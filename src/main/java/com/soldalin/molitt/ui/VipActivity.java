/*
 * Runs a single purchase flow for one of four purchase kinds (VIP poster, gold, author award,
 * subject), chosen by whichever extra was put in the launch Bundle by the static builders. The
 * user picks WeChat or Alipay, requestPayInfo fetches a PayInfo from ApiClient, and handlePayInfo
 * keeps its orderId and hands it to the chosen payment SDK. The outcome comes back as a PayEvent
 * over EventBus, which is registered in createContentView and unregistered in onDestroy. On
 * success the order is checked with the server, a native callback is queued in CallbackManager and
 * the activity finishes. The @State fields survive recreation through the generated Icepick
 * injector.
 */
package com.soldalin.molitt.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldalin.molitt.AppNative;
import com.soldalin.molitt.R;
import com.soldalin.molitt.model.AdConfig;
import com.soldalin.molitt.model.AwardAuthor;
import com.soldalin.molitt.model.BuySubject;
import com.soldalin.molitt.model.GoldType;
import com.soldalin.molitt.model.PayInfo;
import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.model.VipPoster;
import com.soldalin.molitt.model.event.PayEvent;
import com.soldalin.molitt.network.ResponseSubscriber;
import com.soldalin.molitt.network.exception.ErrorThrowable;
import com.soldalin.molitt.ui.base.BaseActivity;
import com.soldalin.molitt.ui.base.StatusBarValue;
import com.soldalin.molitt.util.ImageLoader;
import com.soldalin.molitt.util.BundleBuilder;
import com.soldalin.molitt.util.SerializableBundler;
import com.soldalin.molitt.util.ErrorHandler;
import com.soldalin.molitt.util.logging.AppLogger;
import com.soldalin.molitt.v2.ApiClient;
import com.soldalin.molitt.v2.CallbackManager;
import com.soldalin.molitt.v2.UserManager;

import com.alipay.sdk.AliPay;
import com.tencent.mm.opensdk.WXPay;

import icepick.State;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开通 VIP
 */
public class VipActivity extends BaseActivity {
  /**
   * Each builder puts its object under the same key that handleIntent reads, so launching with one
   * of these Bundles selects that purchase kind.
   */
  public static Bundle buildAwardAuthor(AwardAuthor award) {
    return BundleBuilder.of("awardAuthor", award).build();
  }

  public static Bundle buildBuySubject(BuySubject subject) {
    return BundleBuilder.of("buySubject", subject).build();
  }

  public static Bundle buildGold(GoldType gold) {
    return BundleBuilder.of("goldType", gold).build();
  }

  public static Bundle buildVip(VipPoster poster) {
    return BundleBuilder.of("vipPoster", poster).build();
  }

  @State(SerializableBundler.class)
  VipPoster vipPoster;

  private ImageView posterView;
  private ImageView wxPayIcon;
  private ImageView alipayIcon;

  private TextView priceView;
  private RelativeLayout activityLayout;
  private RelativeLayout payLayout;

  // 用于查询
  @State String orderId;

  @State(SerializableBundler.class) GoldType goldType;
  @State(SerializableBundler.class) AwardAuthor awardAuthor;
  @State(SerializableBundler.class) BuySubject buySubject;

  /**
   * orderId is saved before the SDK is launched because onPayEvent later checks that order; any
   * selection other than WeChat falls through to Alipay.
   */
  private void handlePayInfo(PayInfo info, boolean goout) {
    orderId = info.orderId;
    if (wxPayIcon.isSelected()) {
      WXPay.pay(this, info);
    } else {
      AliPay.pay(this, info);
    }
  }


  /**
   * The request is chosen by the first non-null extra in the order poster, gold, award, subject;
   * the final branch assumes buySubject is set, which initData guarantees by finishing when all
   * four are null.
   */
  private void requestPayInfo() {
    // On success this loading dialog stays open while the SDK runs; it is closed by onPayEvent, by
    // onFailure below or by onDestroy.
    showLoadingDialog();
    Flowable<Response<PayInfo>> flowable;
    if (vipPoster != null) {
      // 获取支付信息
      flowable = ApiClient.buyVip();
    } else if (goldType != null) {
      flowable = ApiClient.buyGold(goldType.type);
    } else if (awardAuthor != null) {
      flowable = ApiClient.authorReward(awardAuthor.aid, awardAuthor.sid, awardAuthor.amount);
    } else {
      flowable = ApiClient.buySubject(buySubject.id, buySubject.amount);
    }
    flowable.compose(bindToLifecycle())
        .subscribe(new ResponseSubscriber<Response<PayInfo>>() {
          @Override public void onSuccess(Response<PayInfo> response) {
            // The fetch is logged under the "for_pay" type before payment starts, so it stays
            // separate from the later "order" and "pay_result" entries.
            logPayResult(true, "for_pay", "");
            VipActivity.this.handlePayInfo(response.data, true);
          }

          @Override public void onFailure(ErrorThrowable t) {
            closeLoadingDialog();
            // The error object is turned into JSON with Gson so its fields end up in the log
            // message.
            logPayResult(false, "for_pay", new Gson().toJson(t));
            ErrorHandler.showError(t);
          }
        });
  }

  /**
   * eventId follows the same priority as requestPayInfo. For example, a failure with type "order",
   * goldType set and result "E" logs "fail type-gold result-E", and a success logs only "success
   * type-gold".
   */
  private void logPayResult(boolean isSuccess, String type, String result) {
    String eventId = "type-vip";
    if (vipPoster != null) {
      eventId = "type-vip";
    } else if (goldType != null) {
      eventId = "type-gold";
    } else if (awardAuthor != null) {
      eventId = "type-awardAuthor";
    } else {
      eventId = "type-buySubject";
    }
    if (isSuccess) {
      AppNative.printAliLog(type, "success " + eventId, true);
    } else {
      AppNative.printAliLog(type, "fail " + eventId + " result-" + result, true);
    }
  }

  /**
   * Keeps exactly one of the two icons selected; handlePayInfo reads wxPayIcon's selected state to
   * choose the SDK.
   */
  private void setPaySelected(boolean isWx) {
    wxPayIcon.setSelected(isWx);
    alipayIcon.setSelected(!isWx);
  }

  /**
   * Shows exactly one of the two layouts: true shows the poster's activity layout, false shows the
   * price and pay layout.
   */
  private void togglePayLayout(boolean showActivity) {
    activityLayout.setVisibility(showActivity ? View.VISIBLE : View.GONE);
    payLayout.setVisibility(showActivity ? View.GONE : View.VISIBLE);
  }

  private void hideAllLayouts() {
    activityLayout.setVisibility(View.GONE);
    payLayout.setVisibility(View.GONE);
  }

  /**
   * The price is shown for confirmation only when AdConfig exists and enables the VIP dialog;
   * otherwise both layouts are hidden and payment is requested at once.
   */
  private void showPriceLayout(String price) {
    AdConfig adConfig = UserManager.getInstance()
        .getAdConfig();
    //显示开通VIP界面
    if (adConfig != null && adConfig.isVipDialog()) {
      togglePayLayout(false);
      priceView.setText(getString(R.string.vip_yuan, price));
    } else {
      hideAllLayouts();
      requestPayInfo();
    }
  }


  //            onClick                                                                onClick                                     //

  private void onPosterClick(Object click) throws Exception {
    // Tapping the poster either moves to the pay layout or, when the dialog is disabled, starts
    // the payment directly, using the same AdConfig rule as showPriceLayout.
    AdConfig adConfig = UserManager.getInstance().getAdConfig();
    if (adConfig != null && adConfig.isVipDialog()) {
      togglePayLayout(false);
    } else {
      requestPayInfo();
    }
  }

  private void onActivityClick(Object click) throws Exception {
    // Taps on the activity layout, the pay layout and the close button all just finish the
    // activity.
    finish();
  }

  private void onPayLayoutClick(Object click) throws Exception {
    finish();
  }

  private void onCloseClick(Object click) throws Exception {
    finish();
  }

  private void onWxPayClick(Object click) throws Exception {
    setPaySelected(true);
  }

  private void onAlipayClick(Object click) throws Exception {
    setPaySelected(false);
  }

  private void onPayButtonClick(Object click) throws Exception {
    // Payment starts with whichever channel is selected at the moment of the tap.
    requestPayInfo();
  }
  //            onClick                                                                onClick                                     //


  @Override protected View createContentView(ViewGroup root, LayoutInflater inflater) {
    // Registering here, and unregistering in onDestroy, keeps the activity subscribed for the
    // whole time a PayEvent can arrive.
    EventBus.getDefault().register(this);
    return inflater.inflate(R.layout.activity_vip, root, false);
  }

  @Override protected void initViews(Bundle savedInstanceState, View contentView) {
    wxPayIcon = findViewById(R.id.ivWxpay);
    alipayIcon = findViewById(R.id.ivAlipay);
    priceView = findViewById(R.id.tvPrice);
    activityLayout = findViewById(R.id.rlActivity);
    posterView = findViewById(R.id.ivPoster);
    payLayout = findViewById(R.id.rlPay);
  }

  @Override public void initStatusBar(StatusBarValue statusBarValue) {
    // Applies the base defaults first, then switches to a full-screen layout mode.
    super.initStatusBar(statusBarValue);
    statusBarValue.setLayoutMode(StatusBarValue.LayoutMode.ALLFULLSCREEN);
  }

  /**
   * Each extra may be absent; at most one is expected, and initData picks the first non-null one.
   */
  @Override public void handleIntent(Bundle inBundle) {
    // A missing key returns null, which leaves that field null; a value of another type would
    // throw ClassCastException at the cast.
    vipPoster = (VipPoster) inBundle.getSerializable("vipPoster");
    goldType = (GoldType) inBundle.getSerializable("goldType");
    awardAuthor = (AwardAuthor) inBundle.getSerializable("awardAuthor");
    buySubject = (BuySubject) inBundle.getSerializable("buySubject");
  }

  @Override protected void initData(Bundle savedInstanceState) {
    // WeChat is preselected. The poster path always shows the activity layout with its image and
    // price without checking AdConfig, the other three kinds go through showPriceLayout, and a
    // launch with no extra closes immediately.
    setPaySelected(true);
    if (vipPoster != null) {
      togglePayLayout(true);
      priceView.setText(getString(R.string.vip_yuan, vipPoster.price));
      ImageLoader.load(this, posterView, vipPoster.poster);
    } else if (goldType != null) {
      showPriceLayout(goldType.price);
    } else if (awardAuthor != null) {
      showPriceLayout(awardAuthor.amount);
    } else if (buySubject != null) {
      showPriceLayout(buySubject.amount);
    } else {
      finish();
    }
  }

  @Override protected void bindListeners() {
    // Each clicks stream from the base class is sent to one handler; the close and pay controls
    // are found by view id because no fields are kept for them.
    clicks(posterView).subscribe(this::onPosterClick);
    clicks(activityLayout).subscribe(this::onActivityClick);
    clicks(payLayout).subscribe(this::onPayLayoutClick);
    clicks(R.id.ivClose).subscribe(this::onCloseClick);
    clicks(wxPayIcon).subscribe(this::onWxPayClick);
    clicks(alipayIcon).subscribe(this::onAlipayClick);
    clicks(R.id.tvPay).subscribe(this::onPayButtonClick);
  }

  @Override public void finish() {
    super.finish();
    // Calling this after super.finish replaces the exit transition with a fade-out and no enter
    // animation.
    overridePendingTransition(0, R.anim.anim_activity_fade_out);
  }

  //支付结果
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPayEvent(PayEvent event) {
    // The annotation delivers the event on the main thread, so the dialog and view calls here need
    // no thread switch.
    AppLogger.log("onPayEvent: " + event.isSuccess);
    if (event.isSuccess) {
      showLoadingDialog();
      logPayResult(true, "order", "");
      // The order is checked with the orderId saved by handlePayInfo after a 500 ms delay; the
      // request runs on the io scheduler and its result is handled on the main thread.
      ApiClient.checkOrderSuccess(orderId)
          .delay(500, TimeUnit.MILLISECONDS)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindToLifecycle())
          .subscribe(new ResponseSubscriber<Response<Object>>() {
            @Override public void onSuccess(Response<Object> response) {
              VipActivity.this.closeLoadingDialog();
              logPayResult(true, "pay_result", "");
              // The native callback is handed to CallbackManager instead of being called here, and
              // the activity finishes straight after.
              CallbackManager.getInstance().addListener(() -> navigateAfterPay(response));
              VipActivity.this.finish();
            }

            @Override public void onFailure(ErrorThrowable t) {
              VipActivity.this.closeLoadingDialog();
              logPayResult(false, "pay_result", new Gson().toJson(t));
              ErrorHandler.showError(t);
            }

            // The callback chosen follows the same order as initData; the award and subject paths
            // show a toast before notifying native code.
            private void navigateAfterPay(Response<Object> response) {
              String json = new Gson().toJson(response);
              if (vipPoster != null) {
                AppNative.vipNativeCallback(true, json);
              } else if (goldType != null) {
                AppNative.buyGoldNativeCallback(true, json);
              } else if (awardAuthor != null) {
                ErrorHandler.showToastRes(R.string.pay_award_author);
                AppNative.awardAuthorNativeCallback();
              } else if (buySubject != null) {
                ErrorHandler.showToastRes(R.string.pay_subject);
                AppNative.buySubjectNativeCallback();
              }
            }
          });
    } else {
      // A failed payment closes the dialog left open by requestPayInfo, logs the event's
      // wxErrorCode as the result and closes the screen.
      closeLoadingDialog();
      logPayResult(false, "order", String.valueOf(event.wxErrorCode));
      finish();
    }
  }

  @Override public boolean isTranslucent() {
    return true;
  }

  @Override protected void onDestroy() {
    // Closes any loading dialog still showing and stops event delivery before the base teardown
    // runs.
    closeLoadingDialog();
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
}
