/*
 * Groups six AdSlotData entries, one each for splash, express, native, small express, banner and
 * reward slots.
 */
package com.fenvatix.model.ad.api.response;

public class AdSlotResponse {

    public AdSlotData splashSlot;

    public AdSlotData expressSlot;

    public AdSlotData nativeSlot;

    public AdSlotData expressSmallSlot;

    public AdSlotData bannerSlot;

    public AdSlotData rewardSlot;

}
