/*
 * Links to the legal pages, each with a v query fixed when the interface is initialized, so each
 * process run builds distinct links.
 */
package com.soldalin.molitt.app;

public interface LegalUrls {

    String termsOfServiceUrl = "https://web.app.example/html/mltt/termsOfService.html?v=" + System.currentTimeMillis();
    String privacyPolicyUrl = "https://web.app.example/html/mltt/privacyPolicy.html?v=" + System.currentTimeMillis();
    String aboutUsUrl = "https://web.app.example/html/mltt/aboutUs.html?v=" + System.currentTimeMillis();


}
