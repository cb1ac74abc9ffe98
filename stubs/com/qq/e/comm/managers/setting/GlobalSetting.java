// Stand-in for the GDT ad SDK: global switches (the stand-in collects nothing).
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }
}
