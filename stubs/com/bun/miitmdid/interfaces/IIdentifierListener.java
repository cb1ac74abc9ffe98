// Stand-in for the device-identifier library's listener (com.bun.miitmdid).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
