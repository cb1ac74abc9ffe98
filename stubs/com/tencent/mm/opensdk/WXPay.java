// Stand-in for WeChat Pay (a billing service): takes the order and answers unpaid with a failed PayEvent on EventBus.
package com.tencent.mm.opensdk;

import android.content.Context;

import com.norrovex.socialcore.model.SocialMediaType;
import com.soldalin.molitt.model.PayInfo;
import com.soldalin.molitt.model.event.PayEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPay {
    public static void pay(Context context, PayInfo info) {
        EventBus.getDefault().post(new PayEvent(false, SocialMediaType.WEIXIN, info.extraData));
    }
}
