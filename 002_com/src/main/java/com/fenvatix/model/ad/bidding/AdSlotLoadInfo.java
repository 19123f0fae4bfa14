/*
 * Per-slot load record that AdBidding fills in, with ecpm being the integer price divided by 100.
 * canUpload holds once the slot was requested or filled.
 */
package com.fenvatix.model.ad.bidding;

public class AdSlotLoadInfo {

    public String adn;

    public String slotId;

    public double ecpm;

    public long requestTime;

    public boolean isFill;

    public boolean isRequest;

    public boolean isLoad;

    public boolean isReport;

    public boolean isValid;

    public boolean isWin;

    public int errorCode;

    public boolean canUpload() {
        return this.isRequest || this.isFill;
    }

}
