// Stand-in for the Kuai Shou ad SDK: the app's say on device data.
package com.kwad.sdk.api;

import java.util.List;

public abstract class KsCustomController {
    public boolean canReadInstalledPackages() {
        return true;
    }

    public boolean canUseMacAddress() {
        return true;
    }

    /** null lets the SDK read the list itself. */
    public List<String> getInstalledPackages() {
        return null;
    }
}
