/*
 * Supplies the ad SDK's startup configuration through IADSDKInitial.init. It builds three vendor
 * setups, each with its own app id and banner and dialog sizes. It then passes them to the builder
 * along with the asset config path, channel, helper options and the stratified-priority strategy.
 */
package com.soldalin.molitt;

import android.app.Application;

import com.norrovex.adbase.builder.ADSDKBuilder;
import com.norrovex.adbase.builder.ADVendorBuilder;
import com.norrovex.adbase.builder.HelperBuilder;
import com.norrovex.adbase.builder.IADSDKInitial;
import com.norrovex.adbase.builder.IVendor;
import com.norrovex.adbase.type.ADStrategy;
import com.norrovex.adbase.type.ADVendorType;
import com.norrovex.adbase.util.StarryUtils;
import com.soldalin.molitt.app.App;

public class AdSdkInitializer implements IADSDKInitial {

    @Override
    public void init(Application context, ADSDKBuilder.Builder builder) {
        // Sizes follow screen width: at 1080 the first two vendors get 540x85 banners, while the
        // third gets a 1080x170 banner and a 700x600 dialog (563x438 below 1080).
        int screenWidth = StarryUtils.getScreenWidth(context.getApplicationContext());
        ADVendorBuilder csj = ADVendorBuilder.builder()
                .setAppId("YOUR_CSJ_APP_ID")
                .setAdVendorType(ADVendorType.CSJ)
                .setBannerWH(screenWidth / 2, 85)
                .setDialogWH(240, 160)
                .build();
        ADVendorBuilder gdt = ADVendorBuilder.builder()
                .setAppId("YOUR_GDT_APP_ID")
                .setAdVendorType(ADVendorType.GDT)
                .setBannerWH(screenWidth / 2, 85)
                .setDialogWH(240, 135)
                .build();
        ADVendorBuilder ks = ADVendorBuilder.builder()
                .setAppId("YOUR_KUAI_SHOU_APP_ID")
                .setAdVendorType(ADVendorType.KUAI_SHOU)
                .setDialogWH(screenWidth < 1080 ? 563 : 700, screenWidth < 1080 ? 438 : 600)
                .setBannerWH(screenWidth, 170)
                .build();
        // The array passed to setADVendorsOrder puts the third builder first. The helper, its log
        // and task submission are all switched off here.
        builder.with(context)
                .setAdConfigAssetsPath("mlttAdConfig.json")
                .setHelperBuilder(HelperBuilder.create(false, "moli_tietie", "android_mltt")
                        .enableHelper(false)
                        .enableAliLog(false)
                        .enableSubmitTask(false))
                .setApkChannel(App.CHANNEL)
                .isDebug(true)
                .isMainProcess(true)
                .setADVendorsOrder(new IVendor[]{ks, csj, gdt})
                .isScreenVertical(true) //当前启动页面是否竖屏显示
                .setADStrategy(ADStrategy.STRATIFIED_PRIORITY)
                .build();
    }
}
