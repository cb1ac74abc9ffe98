package com.soldalin.molitt.util;

import android.content.Context;

import com.soldalin.molitt.app.App;
import com.soldalin.molitt.model.PhoneInfo;

public class NetworkUtil {

    public static String getMacAddress(Context context) {
        // The context is not used; the value comes from PhoneInfo.
        return PhoneInfo.getMac();
    }

    /**
     * The OAID reported by the device identifier lookup, empty until it has reported.
     */
    public static String getOaid(Context context) {
        return App.getDeviceDetailInfo().oaid;
    }
}
