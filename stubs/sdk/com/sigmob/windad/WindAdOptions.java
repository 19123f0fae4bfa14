// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad;

/** The app id and key, and what device data the SDK may read; the stand-in reads none. */
public class WindAdOptions {

    public WindAdOptions(String appId, String appKey) {
    }

    public void setCustomController(WindCustomController controller) {
    }
}
