// Stand-in for Alipay (a billing service): takes the order and answers unpaid with a failed PayEvent on EventBus.
package com.alipay.sdk;

import android.content.Context;

import com.soldalin.molitt.model.PayInfo;
import com.soldalin.molitt.model.event.PayEvent;

import org.greenrobot.eventbus.EventBus;

public class AliPay {
    public static void pay(Context context, PayInfo info) {
        EventBus.getDefault().post(new PayEvent(false, null, info.extraData));
    }
}
