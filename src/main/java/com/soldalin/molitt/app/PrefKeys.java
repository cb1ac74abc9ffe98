/*
 * Preference keys suffixed with the app version name, so each version reads and writes its own
 * entries.
 */
package com.soldalin.molitt.app;

import com.soldalin.molitt.util.AppUtils;

public interface PrefKeys {
    //广告关闭Key
    String adCloseKey = "adClose-"+ AppUtils.getVersionName();
    //广告配置
    String myAdConfigKey = "myAdConfig-" + AppUtils.getVersionName();

    String firstInstallKey = "first_install-" +  AppUtils.getVersionName();

}
