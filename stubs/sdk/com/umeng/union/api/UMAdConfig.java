// Stand-in for Umeng's union ad SDK (com.umeng.union), written from the app's calls: no network, placeholder ads.
package com.umeng.union.api;

/** A request: the slot id; the user id does not change the placeholder ads. */
public class UMAdConfig {

    private final String slotId;

    private UMAdConfig(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public UMAdConfig build() {
            return new UMAdConfig(slotId);
        }
    }
}
