// Stand-in for Huawei's ad SDK (com.huawei.hms.ads / com.huawei.openalliance.ad), written from the app's calls: no network, placeholder ads.
package com.huawei.openalliance.ad.beans.parameter;

import android.location.Location;

import com.huawei.hms.ads.RequestOptions;

import java.util.List;

/** A request: the slot ids; size, targeting and options do not change the placeholder ads. */
public class AdSlotParam {

    private final List<String> adIds;

    private AdSlotParam(List<String> adIds) {
        this.adIds = adIds;
    }

    public List<String> getAdIds() {
        return adIds;
    }

    public static class Builder {
        private List<String> adIds;

        public Builder setAdIds(List<String> adIds) {
            this.adIds = adIds;
            return this;
        }

        public Builder setDeviceType(int type) {
            return this;
        }

        public Builder setAdWidth(int width) {
            return this;
        }

        public Builder setAdHeight(int height) {
            return this;
        }

        public Builder setTest(boolean test) {
            return this;
        }

        public Builder setRequestOptions(RequestOptions options) {
            return this;
        }

        public Builder setGender(int gender) {
            return this;
        }

        public Builder setLocation(Location location) {
            return this;
        }

        public AdSlotParam build() {
            return new AdSlotParam(adIds);
        }
    }
}
