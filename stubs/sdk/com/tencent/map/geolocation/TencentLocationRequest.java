// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), written from the app's calls.
package com.tencent.map.geolocation;

/**
 * Request options. The stand-in answers from Android's last known fixes, so only the address
 * wish changes what it does.
 */
public class TencentLocationRequest {
    boolean needAddress;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setLocMode(int mode) {
        return this;
    }

    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    public TencentLocationRequest setFirstLocationNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public TencentLocationRequest setAllowBLE(boolean allow) {
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allow) {
        return this;
    }
}
