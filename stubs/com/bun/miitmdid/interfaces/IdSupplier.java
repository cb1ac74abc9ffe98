// Stand-in for the device-identifier library's id holder (com.bun.miitmdid).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
