/*
 * Requests the device identifiers from the MdidSdkHelper SDK and passes them to an OaidCallback.
 * getDeviceIds starts the request, and the SDK answers through OnSupport.
 */
package com.soldalin.molitt;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.soldalin.molitt.model.DeviceDetailInfo;

/**
 * Looks up the device's advertising identifiers (OAID/VAID/AAID) and reports them through the
 * callback.
 */
public class MiitHelper implements IIdentifierListener {
    private final OaidCallback callback;

    public MiitHelper(OaidCallback callback) {
        this.callback = callback;
    }

    public void getDeviceIds(Context context) {
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Each answer calls onDeviceInfo first, with all three ids and the support flag, then
        // onOaidSupport with the same flag.
        callback.onDeviceInfo(new DeviceDetailInfo(supplier.getOAID(), supplier.getVAID(), supplier.getAAID(), isSupport));
        callback.onOaidSupport(isSupport);
    }

    public interface OaidCallback {
        void onDeviceInfo(DeviceDetailInfo deviceDetailInfo);

        void onOaidSupport(boolean isSupported);
    }
}
