// Stand-in for Sigmob's ad SDK (com.sigmob.windad), written from the app's calls: no network, placeholder ads.
package com.sigmob.windad;

public interface OnInitializationListener {
    void onInitializationSuccess();

    void onInitializationFail(String error);
}
