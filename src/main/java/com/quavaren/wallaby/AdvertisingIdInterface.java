/*
 * Takes an advertising ID info object and gives back the ID string, given an opt-out flag.
 */
package com.quavaren.wallaby;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingIdInterface {
    void setAdvertisingIdInfo(AdvertisingIdClient.Info info);

    String getAdvertisingId(boolean respectOptOut);
}
