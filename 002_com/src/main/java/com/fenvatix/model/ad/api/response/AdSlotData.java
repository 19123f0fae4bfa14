/*
 * Holds a version number and a list of AdBiddingSlot entries as public fields.
 */
package com.fenvatix.model.ad.api.response;

import com.fenvatix.model.ad.api.AdBiddingSlot;

import java.util.List;

public class AdSlotData {

    public int version;

    public List<AdBiddingSlot> adSlots;

}
