// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad;

/** The app's Sigmob id and key. */
public class WindAdOptions {

    final String appId;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
    }
}
