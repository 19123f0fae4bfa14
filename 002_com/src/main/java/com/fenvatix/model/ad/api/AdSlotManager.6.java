package com.fenvatix.model.ad.api;

import com.fenvatix.model.app.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and caches the reward ad slot configuration. The branch is chosen from conditionalInfo
 * and AppManager's alwayShield flag at the moment of the build. Later changes to either have no
 * effect while the cached slot is kept.
 */
public class AdSlotManager {
    /**
     * Created once per manager and never replaced. getRewardSlot reads appStore, isHms and
     * manufacturer from it, and getValidAdSlot passes it to each slot's checks.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();
    /**
     * Filled lazily by getRewardSlot and null until the first call.
     */
    private AdBiddingSlot rewardSlot;

    /**
     * Returns the first slot in list order that passes isValid, after applying
     * clearUnSupportAdSlot to it. If none passes, it falls back to the last element unchanged, and
     * an empty list gives null. The same isClone flag goes to both calls, so the check and the
     * cleanup see the same conditions.
     */
    private AdBiddingSlot getValidAdSlot(List<AdBiddingSlot> adBiddingSlots, boolean isClone) {
        int len = adBiddingSlots.size();
        for (int i = 0; i < len; i++) {
            AdBiddingSlot adBiddingSlot = adBiddingSlots.get(i);
            // List order is the priority. An earlier valid slot always wins over a later one, even
            // if the later one would also pass.
            if (adBiddingSlot.isValid(this.conditionalInfo, isClone)) {
                // Called only on the slot being returned, so rejected slots are left as they were.
                adBiddingSlot.clearUnSupportAdSlot(this.conditionalInfo, isClone);
                return adBiddingSlot;
            }
        }
        // Fallback when nothing passes: with three slots and none valid, index 2 is returned
        // without clearUnSupportAdSlot being applied. Null comes back only for an empty list.
        return len > 0 ? adBiddingSlots.get(len - 1) : null;
    }

    /**
     * Returns the cached reward slot. It is built on first use, or again whenever isEmpty reports
     * the cached one empty. One of five fixed configurations is chosen by testing the branches in
     * order, and the first match wins.
     */
    public AdBiddingSlot getRewardSlot() {
        // A rebuild always starts from a fresh AdBiddingSlot; the old cached object is not
        // patched.
        if (isEmpty(rewardSlot)) {
            AdBiddingSlot slot = new AdBiddingSlot();
            // Stored as the enum constant's name, so renaming AdSlotType.Reward changes this
            // string as well.
            slot.SlotType = AdSlotType.Reward.name();
            // All three lists start empty and the chosen branch fills them. A list that a branch
            // adds nothing to stays empty, not null.
            slot.biddingAdSlots = new ArrayList<>();
            slot.expectAdSlots = new ArrayList<>();
            slot.commonAdSlots = new ArrayList<>();
			// Read once per build and not read again until the cache is rebuilt.
			boolean alwayShield = AppManager.getInstance().isAlwayShield();
			// Checked before isHms and manufacturer. A device that would also match a later branch
			// still gets this configuration while alwayShield is set and appStore equals this
			// literal. The literal is on the left, so a null appStore does not match here.
			if (alwayShield && "Honor".equals(conditionalInfo.appStore)) {
				// This branch assigns no GmSlotId, so that field keeps whatever a new
				// AdBiddingSlot starts with.
				slot.Id = "e3e2470d-c7bf-4b0a-be96-ccaaa770689a";
				slot.RequestType = 0;
				slot.RequestCount = 3;
				// The RequestType, RequestCount and three timeout values are identical in all five
				// branches. Each branch sets its own copy, so a change must be repeated in every
				// branch to keep them aligned.
				slot.TotalTimeout = 20000;
				slot.BiddingTimeout = 3000;
				slot.Timeout = 2000;

				// Every branch follows one pattern. Entries added to biddingAdSlots use
				// BiddingType 1 and Ecpm 0. Entries added to expectAdSlots use BiddingType 2 and a
				// nonzero Ecpm. Entries added to commonAdSlots use BiddingType 0 and Ecpm 0.
				// IsNative, CanInteraction and ShowRatio are 0 throughout.
				AdSlot mAdSlotN1 = new AdSlot();
				mAdSlotN1.Adn = "Honor";
				mAdSlotN1.SlotId = "2112389133798342656";
				mAdSlotN1.Ecpm = 0;
				mAdSlotN1.BiddingType = 1;
				mAdSlotN1.IsNative = 0;
				mAdSlotN1.CanInteraction = 0;
				mAdSlotN1.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN1);

				AdSlot mAdSlotN2 = new AdSlot();
				mAdSlotN2.Adn = "Gdt";
				mAdSlotN2.SlotId = "8154603055999053";
				mAdSlotN2.Ecpm = 0;
				mAdSlotN2.BiddingType = 1;
				mAdSlotN2.IsNative = 0;
				mAdSlotN2.CanInteraction = 0;
				mAdSlotN2.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN2);

				AdSlot mAdSlotN3 = new AdSlot();
				mAdSlotN3.Adn = "Bd";
				mAdSlotN3.SlotId = "20630009";
				mAdSlotN3.Ecpm = 0;
				mAdSlotN3.BiddingType = 1;
				mAdSlotN3.IsNative = 0;
				mAdSlotN3.CanInteraction = 0;
				mAdSlotN3.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN3);

				AdSlot mAdSlotN4 = new AdSlot();
				mAdSlotN4.Adn = "Ks";
				mAdSlotN4.SlotId = "8796000905";
				mAdSlotN4.Ecpm = 0;
				mAdSlotN4.BiddingType = 1;
				mAdSlotN4.IsNative = 0;
				mAdSlotN4.CanInteraction = 0;
				mAdSlotN4.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN4);

				AdSlot mAdSlotN5 = new AdSlot();
				mAdSlotN5.Adn = "Sigmob";
				mAdSlotN5.SlotId = "sp104d694c0da1";
				mAdSlotN5.Ecpm = 0;
				mAdSlotN5.BiddingType = 1;
				mAdSlotN5.IsNative = 0;
				mAdSlotN5.CanInteraction = 0;
				mAdSlotN5.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN5);

				AdSlot mAdSlotN6 = new AdSlot();
				mAdSlotN6.Adn = "Um";
				mAdSlotN6.SlotId = "100014674";
				mAdSlotN6.Ecpm = 0;
				mAdSlotN6.BiddingType = 1;
				mAdSlotN6.IsNative = 0;
				mAdSlotN6.CanInteraction = 0;
				mAdSlotN6.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN6);

				// expectAdSlots entries are added from highest to lowest Ecpm, three per level
				// here (400, 256, 159, 94, 50, 20), and ArrayList keeps that insertion order. A
				// new entry belongs beside the others with the same Ecpm to keep the sequence
				// descending.
				AdSlot mAdSlotN8 = new AdSlot();
				mAdSlotN8.Adn = "Honor";
				mAdSlotN8.SlotId = "2112379810786836480";
				mAdSlotN8.Ecpm = 400;
				mAdSlotN8.BiddingType = 2;
				mAdSlotN8.IsNative = 0;
				mAdSlotN8.CanInteraction = 0;
				mAdSlotN8.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN8);

				AdSlot mAdSlotN9 = new AdSlot();
				mAdSlotN9.Adn = "Csj";
				mAdSlotN9.SlotId = "991709130";
				mAdSlotN9.Ecpm = 400;
				mAdSlotN9.BiddingType = 2;
				mAdSlotN9.IsNative = 0;
				mAdSlotN9.CanInteraction = 0;
				mAdSlotN9.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN9);

				AdSlot mAdSlotN10 = new AdSlot();
				mAdSlotN10.Adn = "Gdt";
				mAdSlotN10.SlotId = "6339945773375426";
				mAdSlotN10.Ecpm = 400;
				mAdSlotN10.BiddingType = 2;
				mAdSlotN10.IsNative = 0;
				mAdSlotN10.CanInteraction = 0;
				mAdSlotN10.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN10);

				AdSlot mAdSlotN11 = new AdSlot();
				mAdSlotN11.Adn = "Honor";
				mAdSlotN11.SlotId = "2112379918907604992";
				mAdSlotN11.Ecpm = 256;
				mAdSlotN11.BiddingType = 2;
				mAdSlotN11.IsNative = 0;
				mAdSlotN11.CanInteraction = 0;
				mAdSlotN11.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN11);

				AdSlot mAdSlotN12 = new AdSlot();
				mAdSlotN12.Adn = "Csj";
				mAdSlotN12.SlotId = "991709129";
				mAdSlotN12.Ecpm = 256;
				mAdSlotN12.BiddingType = 2;
				mAdSlotN12.IsNative = 0;
				mAdSlotN12.CanInteraction = 0;
				mAdSlotN12.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN12);

				AdSlot mAdSlotN13 = new AdSlot();
				mAdSlotN13.Adn = "Gdt";
				mAdSlotN13.SlotId = "7319146713172551";
				mAdSlotN13.Ecpm = 256;
				mAdSlotN13.BiddingType = 2;
				mAdSlotN13.IsNative = 0;
				mAdSlotN13.CanInteraction = 0;
				mAdSlotN13.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN13);

				AdSlot mAdSlotN14 = new AdSlot();
				mAdSlotN14.Adn = "Honor";
				mAdSlotN14.SlotId = "2112380089980682240";
				mAdSlotN14.Ecpm = 159;
				mAdSlotN14.BiddingType = 2;
				mAdSlotN14.IsNative = 0;
				mAdSlotN14.CanInteraction = 0;
				mAdSlotN14.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN14);

				AdSlot mAdSlotN15 = new AdSlot();
				mAdSlotN15.Adn = "Csj";
				mAdSlotN15.SlotId = "991709127";
				mAdSlotN15.Ecpm = 159;
				mAdSlotN15.BiddingType = 2;
				mAdSlotN15.IsNative = 0;
				mAdSlotN15.CanInteraction = 0;
				mAdSlotN15.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN15);

				AdSlot mAdSlotN16 = new AdSlot();
				mAdSlotN16.Adn = "Gdt";
				mAdSlotN16.SlotId = "7329548763679516";
				mAdSlotN16.Ecpm = 159;
				mAdSlotN16.BiddingType = 2;
				mAdSlotN16.IsNative = 0;
				mAdSlotN16.CanInteraction = 0;
				mAdSlotN16.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN16);

				AdSlot mAdSlotN17 = new AdSlot();
				mAdSlotN17.Adn = "Honor";
				mAdSlotN17.SlotId = "2112380232256716800";
				mAdSlotN17.Ecpm = 94;
				mAdSlotN17.BiddingType = 2;
				mAdSlotN17.IsNative = 0;
				mAdSlotN17.CanInteraction = 0;
				mAdSlotN17.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN17);

				AdSlot mAdSlotN18 = new AdSlot();
				mAdSlotN18.Adn = "Csj";
				mAdSlotN18.SlotId = "991709131";
				mAdSlotN18.Ecpm = 94;
				mAdSlotN18.BiddingType = 2;
				mAdSlotN18.IsNative = 0;
				mAdSlotN18.CanInteraction = 0;
				mAdSlotN18.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN18);

				AdSlot mAdSlotN19 = new AdSlot();
				mAdSlotN19.Adn = "Gdt";
				mAdSlotN19.SlotId = "4329548793173711";
				mAdSlotN19.Ecpm = 94;
				mAdSlotN19.BiddingType = 2;
				mAdSlotN19.IsNative = 0;
				mAdSlotN19.CanInteraction = 0;
				mAdSlotN19.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN19);

				AdSlot mAdSlotN20 = new AdSlot();
				mAdSlotN20.Adn = "Honor";
				mAdSlotN20.SlotId = "2112380431901261824";
				mAdSlotN20.Ecpm = 50;
				mAdSlotN20.BiddingType = 2;
				mAdSlotN20.IsNative = 0;
				mAdSlotN20.CanInteraction = 0;
				mAdSlotN20.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN20);

				AdSlot mAdSlotN21 = new AdSlot();
				mAdSlotN21.Adn = "Csj";
				mAdSlotN21.SlotId = "991709126";
				mAdSlotN21.Ecpm = 50;
				mAdSlotN21.BiddingType = 2;
				mAdSlotN21.IsNative = 0;
				mAdSlotN21.CanInteraction = 0;
				mAdSlotN21.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN21);

				AdSlot mAdSlotN22 = new AdSlot();
				mAdSlotN22.Adn = "Gdt";
				mAdSlotN22.SlotId = "9399945723273769";
				mAdSlotN22.Ecpm = 50;
				mAdSlotN22.BiddingType = 2;
				mAdSlotN22.IsNative = 0;
				mAdSlotN22.CanInteraction = 0;
				mAdSlotN22.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN22);

				AdSlot mAdSlotN23 = new AdSlot();
				mAdSlotN23.Adn = "Honor";
				mAdSlotN23.SlotId = "2112380729297469440";
				mAdSlotN23.Ecpm = 20;
				mAdSlotN23.BiddingType = 2;
				mAdSlotN23.IsNative = 0;
				mAdSlotN23.CanInteraction = 0;
				mAdSlotN23.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN23);

				AdSlot mAdSlotN24 = new AdSlot();
				mAdSlotN24.Adn = "Csj";
				mAdSlotN24.SlotId = "991709128";
				mAdSlotN24.Ecpm = 20;
				mAdSlotN24.BiddingType = 2;
				mAdSlotN24.IsNative = 0;
				mAdSlotN24.CanInteraction = 0;
				mAdSlotN24.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN24);

				AdSlot mAdSlotN25 = new AdSlot();
				mAdSlotN25.Adn = "Gdt";
				mAdSlotN25.SlotId = "9359248763675865";
				mAdSlotN25.Ecpm = 20;
				mAdSlotN25.BiddingType = 2;
				mAdSlotN25.IsNative = 0;
				mAdSlotN25.CanInteraction = 0;
				mAdSlotN25.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN25);

				// commonAdSlots entries all carry Ecpm 0, so their order comes only from the order
				// they are added.
				AdSlot mAdSlotN26 = new AdSlot();
				mAdSlotN26.Adn = "Honor";
				mAdSlotN26.SlotId = "2112380871227211776";
				mAdSlotN26.Ecpm = 0;
				mAdSlotN26.BiddingType = 0;
				mAdSlotN26.IsNative = 0;
				mAdSlotN26.CanInteraction = 0;
				mAdSlotN26.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN26);

				AdSlot mAdSlotN27 = new AdSlot();
				mAdSlotN27.Adn = "Csj";
				mAdSlotN27.SlotId = "991709132";
				mAdSlotN27.Ecpm = 0;
				mAdSlotN27.BiddingType = 0;
				mAdSlotN27.IsNative = 0;
				mAdSlotN27.CanInteraction = 0;
				mAdSlotN27.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN27);

				AdSlot mAdSlotN28 = new AdSlot();
				mAdSlotN28.Adn = "Ks";
				mAdSlotN28.SlotId = "8796000904";
				mAdSlotN28.Ecpm = 0;
				mAdSlotN28.BiddingType = 0;
				mAdSlotN28.IsNative = 0;
				mAdSlotN28.CanInteraction = 0;
				mAdSlotN28.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN28);

				AdSlot mAdSlotN29 = new AdSlot();
				mAdSlotN29.Adn = "Bd";
				mAdSlotN29.SlotId = "20630010";
				mAdSlotN29.Ecpm = 0;
				mAdSlotN29.BiddingType = 0;
				mAdSlotN29.IsNative = 0;
				mAdSlotN29.CanInteraction = 0;
				mAdSlotN29.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN29);

				AdSlot mAdSlotN30 = new AdSlot();
				mAdSlotN30.Adn = "Sigmob";
				mAdSlotN30.SlotId = "sp104d694fb867";
				mAdSlotN30.Ecpm = 0;
				mAdSlotN30.BiddingType = 0;
				mAdSlotN30.IsNative = 0;
				mAdSlotN30.CanInteraction = 0;
				mAdSlotN30.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN30);
			}
			else if (alwayShield && (conditionalInfo.appStore.equals("HuaWei") || conditionalInfo.appStore.equals("Oppo") || conditionalInfo.appStore.equals("XiaoMi") || conditionalInfo.appStore.equals("TengXun"))) {
				// Some SlotId literals here repeat those of other branches; the first bidding
				// entry shares its SlotId with the previous branch. They are separate literals, so
				// editing one leaves the others unchanged.
				slot.Id = "04c1fe37-ae68-4e50-988a-418d59bec8a6";
				slot.GmSlotId = "103340171";
				slot.RequestType = 0;
				slot.RequestCount = 3;
				slot.TotalTimeout = 20000;
				slot.BiddingTimeout = 3000;
				slot.Timeout = 2000;

				AdSlot mAdSlotN72 = new AdSlot();
				mAdSlotN72.Adn = "Gdt";
				mAdSlotN72.SlotId = "8154603055999053";
				mAdSlotN72.Ecpm = 0;
				mAdSlotN72.BiddingType = 1;
				mAdSlotN72.IsNative = 0;
				mAdSlotN72.CanInteraction = 0;
				mAdSlotN72.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN72);

				AdSlot mAdSlotN73 = new AdSlot();
				mAdSlotN73.Adn = "Bd";
				mAdSlotN73.SlotId = "17872433";
				mAdSlotN73.Ecpm = 0;
				mAdSlotN73.BiddingType = 1;
				mAdSlotN73.IsNative = 0;
				mAdSlotN73.CanInteraction = 0;
				mAdSlotN73.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN73);

				AdSlot mAdSlotN74 = new AdSlot();
				mAdSlotN74.Adn = "Ks";
				mAdSlotN74.SlotId = "8796000401";
				mAdSlotN74.Ecpm = 0;
				mAdSlotN74.BiddingType = 1;
				mAdSlotN74.IsNative = 0;
				mAdSlotN74.CanInteraction = 0;
				mAdSlotN74.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN74);

				AdSlot mAdSlotN75 = new AdSlot();
				mAdSlotN75.Adn = "Sigmob";
				mAdSlotN75.SlotId = "sp104d7a3fc9bf";
				mAdSlotN75.Ecpm = 0;
				mAdSlotN75.BiddingType = 1;
				mAdSlotN75.IsNative = 0;
				mAdSlotN75.CanInteraction = 0;
				mAdSlotN75.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN75);

				AdSlot mAdSlotN76 = new AdSlot();
				mAdSlotN76.Adn = "Um";
				mAdSlotN76.SlotId = "100003594";
				mAdSlotN76.Ecpm = 0;
				mAdSlotN76.BiddingType = 1;
				mAdSlotN76.IsNative = 0;
				mAdSlotN76.CanInteraction = 0;
				mAdSlotN76.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN76);

				// Ecpm levels in this branch are mostly one entry each: 400, 331, 271, 219, 183,
				// 174 and 134. Pairs follow at 99, 69, 43 and 20, and the descending order still
				// holds.
				AdSlot mAdSlotN78 = new AdSlot();
				mAdSlotN78.Adn = "Csj";
				mAdSlotN78.SlotId = "991742750";
				mAdSlotN78.Ecpm = 400;
				mAdSlotN78.BiddingType = 2;
				mAdSlotN78.IsNative = 0;
				mAdSlotN78.CanInteraction = 0;
				mAdSlotN78.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN78);

				AdSlot mAdSlotN79 = new AdSlot();
				mAdSlotN79.Adn = "Csj";
				mAdSlotN79.SlotId = "991742753";
				mAdSlotN79.Ecpm = 331;
				mAdSlotN79.BiddingType = 2;
				mAdSlotN79.IsNative = 0;
				mAdSlotN79.CanInteraction = 0;
				mAdSlotN79.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN79);

				AdSlot mAdSlotN80 = new AdSlot();
				mAdSlotN80.Adn = "Csj";
				mAdSlotN80.SlotId = "991742745";
				mAdSlotN80.Ecpm = 271;
				mAdSlotN80.BiddingType = 2;
				mAdSlotN80.IsNative = 0;
				mAdSlotN80.CanInteraction = 0;
				mAdSlotN80.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN80);

				AdSlot mAdSlotN81 = new AdSlot();
				mAdSlotN81.Adn = "Csj";
				mAdSlotN81.SlotId = "991742749";
				mAdSlotN81.Ecpm = 219;
				mAdSlotN81.BiddingType = 2;
				mAdSlotN81.IsNative = 0;
				mAdSlotN81.CanInteraction = 0;
				mAdSlotN81.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN81);

				AdSlot mAdSlotN82 = new AdSlot();
				mAdSlotN82.Adn = "Csj";
				mAdSlotN82.SlotId = "969197338";
				mAdSlotN82.Ecpm = 183;
				mAdSlotN82.BiddingType = 2;
				mAdSlotN82.IsNative = 0;
				mAdSlotN82.CanInteraction = 0;
				mAdSlotN82.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN82);

				AdSlot mAdSlotN83 = new AdSlot();
				mAdSlotN83.Adn = "Csj";
				mAdSlotN83.SlotId = "991742751";
				mAdSlotN83.Ecpm = 174;
				mAdSlotN83.BiddingType = 2;
				mAdSlotN83.IsNative = 0;
				mAdSlotN83.CanInteraction = 0;
				mAdSlotN83.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN83);

				AdSlot mAdSlotN84 = new AdSlot();
				mAdSlotN84.Adn = "Csj";
				mAdSlotN84.SlotId = "991742747";
				mAdSlotN84.Ecpm = 134;
				mAdSlotN84.BiddingType = 2;
				mAdSlotN84.IsNative = 0;
				mAdSlotN84.CanInteraction = 0;
				mAdSlotN84.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN84);

				AdSlot mAdSlotN85 = new AdSlot();
				mAdSlotN85.Adn = "Csj";
				mAdSlotN85.SlotId = "991742746";
				mAdSlotN85.Ecpm = 99;
				mAdSlotN85.BiddingType = 2;
				mAdSlotN85.IsNative = 0;
				mAdSlotN85.CanInteraction = 0;
				mAdSlotN85.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN85);

				AdSlot mAdSlotN86 = new AdSlot();
				mAdSlotN86.Adn = "Gdt";
				mAdSlotN86.SlotId = "8349048775055839";
				mAdSlotN86.Ecpm = 99;
				mAdSlotN86.BiddingType = 2;
				mAdSlotN86.IsNative = 0;
				mAdSlotN86.CanInteraction = 0;
				mAdSlotN86.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN86);

				AdSlot mAdSlotN87 = new AdSlot();
				mAdSlotN87.Adn = "Csj";
				mAdSlotN87.SlotId = "991742744";
				mAdSlotN87.Ecpm = 69;
				mAdSlotN87.BiddingType = 2;
				mAdSlotN87.IsNative = 0;
				mAdSlotN87.CanInteraction = 0;
				mAdSlotN87.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN87);

				AdSlot mAdSlotN88 = new AdSlot();
				mAdSlotN88.Adn = "Gdt";
				mAdSlotN88.SlotId = "8359141743477973";
				mAdSlotN88.Ecpm = 69;
				mAdSlotN88.BiddingType = 2;
				mAdSlotN88.IsNative = 0;
				mAdSlotN88.CanInteraction = 0;
				mAdSlotN88.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN88);

				AdSlot mAdSlotN89 = new AdSlot();
				mAdSlotN89.Adn = "Csj";
				mAdSlotN89.SlotId = "991742752";
				mAdSlotN89.Ecpm = 43;
				mAdSlotN89.BiddingType = 2;
				mAdSlotN89.IsNative = 0;
				mAdSlotN89.CanInteraction = 0;
				mAdSlotN89.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN89);

				AdSlot mAdSlotN90 = new AdSlot();
				mAdSlotN90.Adn = "Gdt";
				mAdSlotN90.SlotId = "9399642723277992";
				mAdSlotN90.Ecpm = 43;
				mAdSlotN90.BiddingType = 2;
				mAdSlotN90.IsNative = 0;
				mAdSlotN90.CanInteraction = 0;
				mAdSlotN90.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN90);

				AdSlot mAdSlotN91 = new AdSlot();
				mAdSlotN91.Adn = "Csj";
				mAdSlotN91.SlotId = "991742748";
				mAdSlotN91.Ecpm = 20;
				mAdSlotN91.BiddingType = 2;
				mAdSlotN91.IsNative = 0;
				mAdSlotN91.CanInteraction = 0;
				mAdSlotN91.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN91);

				AdSlot mAdSlotN92 = new AdSlot();
				mAdSlotN92.Adn = "Gdt";
				mAdSlotN92.SlotId = "3176151281419310";
				mAdSlotN92.Ecpm = 20;
				mAdSlotN92.BiddingType = 2;
				mAdSlotN92.IsNative = 0;
				mAdSlotN92.CanInteraction = 0;
				mAdSlotN92.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN92);

				AdSlot mAdSlotN93 = new AdSlot();
				mAdSlotN93.Adn = "Csj";
				mAdSlotN93.SlotId = "963439552";
				mAdSlotN93.Ecpm = 0;
				mAdSlotN93.BiddingType = 0;
				mAdSlotN93.IsNative = 0;
				mAdSlotN93.CanInteraction = 0;
				mAdSlotN93.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN93);

				AdSlot mAdSlotN94 = new AdSlot();
				mAdSlotN94.Adn = "Ks";
				mAdSlotN94.SlotId = "8796000405";
				mAdSlotN94.Ecpm = 0;
				mAdSlotN94.BiddingType = 0;
				mAdSlotN94.IsNative = 0;
				mAdSlotN94.CanInteraction = 0;
				mAdSlotN94.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN94);

				AdSlot mAdSlotN95 = new AdSlot();
				mAdSlotN95.Adn = "Bd";
				mAdSlotN95.SlotId = "17872822";
				mAdSlotN95.Ecpm = 0;
				mAdSlotN95.BiddingType = 0;
				mAdSlotN95.IsNative = 0;
				mAdSlotN95.CanInteraction = 0;
				mAdSlotN95.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN95);
			}
			else if (conditionalInfo.isHms) {
				slot.Id = "94e5c6cd-3443-43a2-b18d-0935be9c987b";
				// The same GmSlotId literal is used in this branch and the next two.
				slot.GmSlotId = "102277659";
				slot.RequestType = 0;
				slot.RequestCount = 3;
				slot.TotalTimeout = 20000;
				slot.BiddingTimeout = 3000;
				slot.Timeout = 2000;

				// Adn "Hw" entries appear only in this branch, in the bidding, expect and common
				// lists alike.
				AdSlot mAdSlotN49 = new AdSlot();
				mAdSlotN49.Adn = "Gdt";
				mAdSlotN49.SlotId = "2198618889945824";
				mAdSlotN49.Ecpm = 0;
				mAdSlotN49.BiddingType = 1;
				mAdSlotN49.IsNative = 0;
				mAdSlotN49.CanInteraction = 0;
				mAdSlotN49.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN49);

				AdSlot mAdSlotN50 = new AdSlot();
				mAdSlotN50.Adn = "Ks";
				mAdSlotN50.SlotId = "8796000867";
				mAdSlotN50.Ecpm = 0;
				mAdSlotN50.BiddingType = 1;
				mAdSlotN50.IsNative = 0;
				mAdSlotN50.CanInteraction = 0;
				mAdSlotN50.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN50);

				AdSlot mAdSlotN51 = new AdSlot();
				mAdSlotN51.Adn = "Hw";
				mAdSlotN51.SlotId = "x57t31aqt8";
				mAdSlotN51.Ecpm = 0;
				mAdSlotN51.BiddingType = 1;
				mAdSlotN51.IsNative = 0;
				mAdSlotN51.CanInteraction = 0;
				mAdSlotN51.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN51);

				AdSlot mAdSlotN52 = new AdSlot();
				mAdSlotN52.Adn = "Bd";
				mAdSlotN52.SlotId = "20605003";
				mAdSlotN52.Ecpm = 0;
				mAdSlotN52.BiddingType = 1;
				mAdSlotN52.IsNative = 0;
				mAdSlotN52.CanInteraction = 0;
				mAdSlotN52.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN52);

				AdSlot mAdSlotN53 = new AdSlot();
				mAdSlotN53.Adn = "Sigmob";
				mAdSlotN53.SlotId = "sp104ca915ea2a";
				mAdSlotN53.Ecpm = 0;
				mAdSlotN53.BiddingType = 1;
				mAdSlotN53.IsNative = 0;
				mAdSlotN53.CanInteraction = 0;
				mAdSlotN53.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN53);

				AdSlot mAdSlotN54 = new AdSlot();
				mAdSlotN54.Adn = "Um";
				mAdSlotN54.SlotId = "100014584";
				mAdSlotN54.Ecpm = 0;
				mAdSlotN54.BiddingType = 1;
				mAdSlotN54.IsNative = 0;
				mAdSlotN54.CanInteraction = 0;
				mAdSlotN54.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN54);

				// Here two entries share each Ecpm level from 400 to 159, and three share each
				// level from 94 to 20, still in descending order.
				AdSlot mAdSlotN56 = new AdSlot();
				mAdSlotN56.Adn = "Csj";
				mAdSlotN56.SlotId = "991477752";
				mAdSlotN56.Ecpm = 400;
				mAdSlotN56.BiddingType = 2;
				mAdSlotN56.IsNative = 0;
				mAdSlotN56.CanInteraction = 0;
				mAdSlotN56.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN56);

				AdSlot mAdSlotN57 = new AdSlot();
				mAdSlotN57.Adn = "Gdt";
				mAdSlotN57.SlotId = "6319177780451408";
				mAdSlotN57.Ecpm = 400;
				mAdSlotN57.BiddingType = 2;
				mAdSlotN57.IsNative = 0;
				mAdSlotN57.CanInteraction = 0;
				mAdSlotN57.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN57);

				AdSlot mAdSlotN58 = new AdSlot();
				mAdSlotN58.Adn = "Csj";
				mAdSlotN58.SlotId = "991477748";
				mAdSlotN58.Ecpm = 256;
				mAdSlotN58.BiddingType = 2;
				mAdSlotN58.IsNative = 0;
				mAdSlotN58.CanInteraction = 0;
				mAdSlotN58.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN58);

				AdSlot mAdSlotN59 = new AdSlot();
				mAdSlotN59.Adn = "Gdt";
				mAdSlotN59.SlotId = "9369374700353576";
				mAdSlotN59.Ecpm = 256;
				mAdSlotN59.BiddingType = 2;
				mAdSlotN59.IsNative = 0;
				mAdSlotN59.CanInteraction = 0;
				mAdSlotN59.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN59);

				AdSlot mAdSlotN60 = new AdSlot();
				mAdSlotN60.Adn = "Csj";
				mAdSlotN60.SlotId = "991477750";
				mAdSlotN60.Ecpm = 159;
				mAdSlotN60.BiddingType = 2;
				mAdSlotN60.IsNative = 0;
				mAdSlotN60.CanInteraction = 0;
				mAdSlotN60.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN60);

				AdSlot mAdSlotN61 = new AdSlot();
				mAdSlotN61.Adn = "Gdt";
				mAdSlotN61.SlotId = "7329073790250939";
				mAdSlotN61.Ecpm = 159;
				mAdSlotN61.BiddingType = 2;
				mAdSlotN61.IsNative = 0;
				mAdSlotN61.CanInteraction = 0;
				mAdSlotN61.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN61);

				AdSlot mAdSlotN62 = new AdSlot();
				mAdSlotN62.Adn = "Csj";
				mAdSlotN62.SlotId = "991477751";
				mAdSlotN62.Ecpm = 94;
				mAdSlotN62.BiddingType = 2;
				mAdSlotN62.IsNative = 0;
				mAdSlotN62.CanInteraction = 0;
				mAdSlotN62.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN62);

				AdSlot mAdSlotN63 = new AdSlot();
				mAdSlotN63.Adn = "Gdt";
				mAdSlotN63.SlotId = "3389075710764201";
				mAdSlotN63.Ecpm = 94;
				mAdSlotN63.BiddingType = 2;
				mAdSlotN63.IsNative = 0;
				mAdSlotN63.CanInteraction = 0;
				mAdSlotN63.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN63);

				AdSlot mAdSlotN64 = new AdSlot();
				mAdSlotN64.Adn = "Hw";
				mAdSlotN64.SlotId = "i832ty37g2";
				mAdSlotN64.Ecpm = 94;
				mAdSlotN64.BiddingType = 2;
				mAdSlotN64.IsNative = 0;
				mAdSlotN64.CanInteraction = 0;
				mAdSlotN64.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN64);

				AdSlot mAdSlotN65 = new AdSlot();
				mAdSlotN65.Adn = "Csj";
				mAdSlotN65.SlotId = "991477749";
				mAdSlotN65.Ecpm = 50;
				mAdSlotN65.BiddingType = 2;
				mAdSlotN65.IsNative = 0;
				mAdSlotN65.CanInteraction = 0;
				mAdSlotN65.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN65);

				AdSlot mAdSlotN66 = new AdSlot();
				mAdSlotN66.Adn = "Gdt";
				mAdSlotN66.SlotId = "5369470740476098";
				mAdSlotN66.Ecpm = 50;
				mAdSlotN66.BiddingType = 2;
				mAdSlotN66.IsNative = 0;
				mAdSlotN66.CanInteraction = 0;
				mAdSlotN66.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN66);

				AdSlot mAdSlotN67 = new AdSlot();
				mAdSlotN67.Adn = "Hw";
				mAdSlotN67.SlotId = "g249anecr2";
				mAdSlotN67.Ecpm = 50;
				mAdSlotN67.BiddingType = 2;
				mAdSlotN67.IsNative = 0;
				mAdSlotN67.CanInteraction = 0;
				mAdSlotN67.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN67);

				AdSlot mAdSlotN68 = new AdSlot();
				mAdSlotN68.Adn = "Csj";
				mAdSlotN68.SlotId = "991477746";
				mAdSlotN68.Ecpm = 20;
				mAdSlotN68.BiddingType = 2;
				mAdSlotN68.IsNative = 0;
				mAdSlotN68.CanInteraction = 0;
				mAdSlotN68.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN68);

				AdSlot mAdSlotN69 = new AdSlot();
				mAdSlotN69.Adn = "Gdt";
				mAdSlotN69.SlotId = "3389970790976481";
				mAdSlotN69.Ecpm = 20;
				mAdSlotN69.BiddingType = 2;
				mAdSlotN69.IsNative = 0;
				mAdSlotN69.CanInteraction = 0;
				mAdSlotN69.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN69);

				AdSlot mAdSlotN70 = new AdSlot();
				mAdSlotN70.Adn = "Hw";
				mAdSlotN70.SlotId = "f5p0l85708";
				mAdSlotN70.Ecpm = 20;
				mAdSlotN70.BiddingType = 2;
				mAdSlotN70.IsNative = 0;
				mAdSlotN70.CanInteraction = 0;
				mAdSlotN70.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN70);

				AdSlot mAdSlotN71 = new AdSlot();
				mAdSlotN71.Adn = "Csj";
				mAdSlotN71.SlotId = "991477747";
				mAdSlotN71.Ecpm = 0;
				mAdSlotN71.BiddingType = 0;
				mAdSlotN71.IsNative = 0;
				mAdSlotN71.CanInteraction = 0;
				mAdSlotN71.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN71);

				// These names repeat ones declared in the earlier alwayShield branch. Each branch
				// is its own block, so the declarations do not clash.
				AdSlot mAdSlotN72 = new AdSlot();
				mAdSlotN72.Adn = "Ks";
				mAdSlotN72.SlotId = "8796000868";
				mAdSlotN72.Ecpm = 0;
				mAdSlotN72.BiddingType = 0;
				mAdSlotN72.IsNative = 0;
				mAdSlotN72.CanInteraction = 0;
				mAdSlotN72.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN72);

				AdSlot mAdSlotN73 = new AdSlot();
				mAdSlotN73.Adn = "Hw";
				mAdSlotN73.SlotId = "e7w9ttb2aq";
				mAdSlotN73.Ecpm = 0;
				mAdSlotN73.BiddingType = 0;
				mAdSlotN73.IsNative = 0;
				mAdSlotN73.CanInteraction = 0;
				mAdSlotN73.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN73);

				AdSlot mAdSlotN74 = new AdSlot();
				mAdSlotN74.Adn = "Bd";
				mAdSlotN74.SlotId = "20605004";
				mAdSlotN74.Ecpm = 0;
				mAdSlotN74.BiddingType = 0;
				mAdSlotN74.IsNative = 0;
				mAdSlotN74.CanInteraction = 0;
				mAdSlotN74.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN74);

				AdSlot mAdSlotN75 = new AdSlot();
				mAdSlotN75.Adn = "Sigmob";
				mAdSlotN75.SlotId = "sp104ca91984dc";
				mAdSlotN75.Ecpm = 0;
				mAdSlotN75.BiddingType = 0;
				mAdSlotN75.IsNative = 0;
				mAdSlotN75.CanInteraction = 0;
				mAdSlotN75.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN75);
			}
			else if ("Honor".equals(conditionalInfo.manufacturer)) {
				slot.Id = "83e9307b-ac8e-4c6c-bb15-a17dc27e623a";
				slot.GmSlotId = "102277659";
				slot.RequestType = 0;
				slot.RequestCount = 3;
				slot.TotalTimeout = 20000;
				slot.BiddingTimeout = 3000;
				slot.Timeout = 2000;

				AdSlot mAdSlotN0 = new AdSlot();
				mAdSlotN0.Adn = "Honor";
				mAdSlotN0.SlotId = "2112476608438992896";
				mAdSlotN0.Ecpm = 0;
				mAdSlotN0.BiddingType = 1;
				mAdSlotN0.IsNative = 0;
				mAdSlotN0.CanInteraction = 0;
				mAdSlotN0.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN0);

				AdSlot mAdSlotN1 = new AdSlot();
				mAdSlotN1.Adn = "Gdt";
				mAdSlotN1.SlotId = "2198618889945824";
				mAdSlotN1.Ecpm = 0;
				mAdSlotN1.BiddingType = 1;
				mAdSlotN1.IsNative = 0;
				mAdSlotN1.CanInteraction = 0;
				mAdSlotN1.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN1);

				AdSlot mAdSlotN2 = new AdSlot();
				mAdSlotN2.Adn = "Bd";
				mAdSlotN2.SlotId = "20624388";
				mAdSlotN2.Ecpm = 0;
				mAdSlotN2.BiddingType = 1;
				mAdSlotN2.IsNative = 0;
				mAdSlotN2.CanInteraction = 0;
				mAdSlotN2.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN2);

				AdSlot mAdSlotN3 = new AdSlot();
				mAdSlotN3.Adn = "Ks";
				mAdSlotN3.SlotId = "8796000883";
				mAdSlotN3.Ecpm = 0;
				mAdSlotN3.BiddingType = 1;
				mAdSlotN3.IsNative = 0;
				mAdSlotN3.CanInteraction = 0;
				mAdSlotN3.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN3);

				AdSlot mAdSlotN4 = new AdSlot();
				mAdSlotN4.Adn = "Sigmob";
				mAdSlotN4.SlotId = "sp104d4a0ad21c";
				mAdSlotN4.Ecpm = 0;
				mAdSlotN4.BiddingType = 1;
				mAdSlotN4.IsNative = 0;
				mAdSlotN4.CanInteraction = 0;
				mAdSlotN4.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN4);

				AdSlot mAdSlotN5 = new AdSlot();
				mAdSlotN5.Adn = "Um";
				mAdSlotN5.SlotId = "100014645";
				mAdSlotN5.Ecpm = 0;
				mAdSlotN5.BiddingType = 1;
				mAdSlotN5.IsNative = 0;
				mAdSlotN5.CanInteraction = 0;
				mAdSlotN5.ShowRatio = 0.00;
				slot.biddingAdSlots.add(mAdSlotN5);

				// Same three-per-level layout as the first branch (400, 256, 159, 94, 50, 20),
				// with several Gdt SlotId literals identical to those in the isHms branch.
				AdSlot mAdSlotN7 = new AdSlot();
				mAdSlotN7.Adn = "Honor";
				mAdSlotN7.SlotId = "2108065918125735936";
				mAdSlotN7.Ecpm = 400;
				mAdSlotN7.BiddingType = 2;
				mAdSlotN7.IsNative = 0;
				mAdSlotN7.CanInteraction = 0;
				mAdSlotN7.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN7);

				AdSlot mAdSlotN8 = new AdSlot();
				mAdSlotN8.Adn = "Csj";
				mAdSlotN8.SlotId = "991671808";
				mAdSlotN8.Ecpm = 400;
				mAdSlotN8.BiddingType = 2;
				mAdSlotN8.IsNative = 0;
				mAdSlotN8.CanInteraction = 0;
				mAdSlotN8.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN8);

				AdSlot mAdSlotN9 = new AdSlot();
				mAdSlotN9.Adn = "Gdt";
				mAdSlotN9.SlotId = "6319177780451408";
				mAdSlotN9.Ecpm = 400;
				mAdSlotN9.BiddingType = 2;
				mAdSlotN9.IsNative = 0;
				mAdSlotN9.CanInteraction = 0;
				mAdSlotN9.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN9);

				AdSlot mAdSlotN10 = new AdSlot();
				mAdSlotN10.Adn = "Honor";
				mAdSlotN10.SlotId = "2112161210965295104";
				mAdSlotN10.Ecpm = 256;
				mAdSlotN10.BiddingType = 2;
				mAdSlotN10.IsNative = 0;
				mAdSlotN10.CanInteraction = 0;
				mAdSlotN10.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN10);

				AdSlot mAdSlotN11 = new AdSlot();
				mAdSlotN11.Adn = "Csj";
				mAdSlotN11.SlotId = "991671812";
				mAdSlotN11.Ecpm = 256;
				mAdSlotN11.BiddingType = 2;
				mAdSlotN11.IsNative = 0;
				mAdSlotN11.CanInteraction = 0;
				mAdSlotN11.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN11);

				AdSlot mAdSlotN12 = new AdSlot();
				mAdSlotN12.Adn = "Gdt";
				mAdSlotN12.SlotId = "9369374700353576";
				mAdSlotN12.Ecpm = 256;
				mAdSlotN12.BiddingType = 2;
				mAdSlotN12.IsNative = 0;
				mAdSlotN12.CanInteraction = 0;
				mAdSlotN12.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN12);

				AdSlot mAdSlotN13 = new AdSlot();
				mAdSlotN13.Adn = "Honor";
				mAdSlotN13.SlotId = "2112161361065410560";
				mAdSlotN13.Ecpm = 159;
				mAdSlotN13.BiddingType = 2;
				mAdSlotN13.IsNative = 0;
				mAdSlotN13.CanInteraction = 0;
				mAdSlotN13.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN13);

				AdSlot mAdSlotN14 = new AdSlot();
				mAdSlotN14.Adn = "Csj";
				mAdSlotN14.SlotId = "991671811";
				mAdSlotN14.Ecpm = 159;
				mAdSlotN14.BiddingType = 2;
				mAdSlotN14.IsNative = 0;
				mAdSlotN14.CanInteraction = 0;
				mAdSlotN14.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN14);

				AdSlot mAdSlotN15 = new AdSlot();
				mAdSlotN15.Adn = "Gdt";
				mAdSlotN15.SlotId = "7329073790250939";
				mAdSlotN15.Ecpm = 159;
				mAdSlotN15.BiddingType = 2;
				mAdSlotN15.IsNative = 0;
				mAdSlotN15.CanInteraction = 0;
				mAdSlotN15.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN15);

				AdSlot mAdSlotN16 = new AdSlot();
				mAdSlotN16.Adn = "Honor";
				mAdSlotN16.SlotId = "2112161514142564352";
				mAdSlotN16.Ecpm = 94;
				mAdSlotN16.BiddingType = 2;
				mAdSlotN16.IsNative = 0;
				mAdSlotN16.CanInteraction = 0;
				mAdSlotN16.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN16);

				AdSlot mAdSlotN17 = new AdSlot();
				mAdSlotN17.Adn = "Csj";
				mAdSlotN17.SlotId = "991671810";
				mAdSlotN17.Ecpm = 94;
				mAdSlotN17.BiddingType = 2;
				mAdSlotN17.IsNative = 0;
				mAdSlotN17.CanInteraction = 0;
				mAdSlotN17.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN17);

				AdSlot mAdSlotN18 = new AdSlot();
				mAdSlotN18.Adn = "Gdt";
				mAdSlotN18.SlotId = "3389075710764201";
				mAdSlotN18.Ecpm = 94;
				mAdSlotN18.BiddingType = 2;
				mAdSlotN18.IsNative = 0;
				mAdSlotN18.CanInteraction = 0;
				mAdSlotN18.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN18);

				AdSlot mAdSlotN19 = new AdSlot();
				mAdSlotN19.Adn = "Honor";
				mAdSlotN19.SlotId = "2112161690682654720";
				mAdSlotN19.Ecpm = 50;
				mAdSlotN19.BiddingType = 2;
				mAdSlotN19.IsNative = 0;
				mAdSlotN19.CanInteraction = 0;
				mAdSlotN19.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN19);

				AdSlot mAdSlotN20 = new AdSlot();
				mAdSlotN20.Adn = "Csj";
				mAdSlotN20.SlotId = "991671809";
				mAdSlotN20.Ecpm = 50;
				mAdSlotN20.BiddingType = 2;
				mAdSlotN20.IsNative = 0;
				mAdSlotN20.CanInteraction = 0;
				mAdSlotN20.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN20);

				AdSlot mAdSlotN21 = new AdSlot();
				mAdSlotN21.Adn = "Gdt";
				mAdSlotN21.SlotId = "5369470740476098";
				mAdSlotN21.Ecpm = 50;
				mAdSlotN21.BiddingType = 2;
				mAdSlotN21.IsNative = 0;
				mAdSlotN21.CanInteraction = 0;
				mAdSlotN21.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN21);

				AdSlot mAdSlotN22 = new AdSlot();
				mAdSlotN22.Adn = "Honor";
				mAdSlotN22.SlotId = "2112161850369507328";
				mAdSlotN22.Ecpm = 20;
				mAdSlotN22.BiddingType = 2;
				mAdSlotN22.IsNative = 0;
				mAdSlotN22.CanInteraction = 0;
				mAdSlotN22.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN22);

				AdSlot mAdSlotN23 = new AdSlot();
				mAdSlotN23.Adn = "Csj";
				mAdSlotN23.SlotId = "991671807";
				mAdSlotN23.Ecpm = 20;
				mAdSlotN23.BiddingType = 2;
				mAdSlotN23.IsNative = 0;
				mAdSlotN23.CanInteraction = 0;
				mAdSlotN23.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN23);

				AdSlot mAdSlotN24 = new AdSlot();
				mAdSlotN24.Adn = "Gdt";
				mAdSlotN24.SlotId = "3389970790976481";
				mAdSlotN24.Ecpm = 20;
				mAdSlotN24.BiddingType = 2;
				mAdSlotN24.IsNative = 0;
				mAdSlotN24.CanInteraction = 0;
				mAdSlotN24.ShowRatio = 0.00;
				slot.expectAdSlots.add(mAdSlotN24);

				AdSlot mAdSlotN25 = new AdSlot();
				mAdSlotN25.Adn = "Honor";
				mAdSlotN25.SlotId = "2112085212919234560";
				mAdSlotN25.Ecpm = 0;
				mAdSlotN25.BiddingType = 0;
				mAdSlotN25.IsNative = 0;
				mAdSlotN25.CanInteraction = 0;
				mAdSlotN25.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN25);

				AdSlot mAdSlotN26 = new AdSlot();
				mAdSlotN26.Adn = "Csj";
				mAdSlotN26.SlotId = "991671806";
				mAdSlotN26.Ecpm = 0;
				mAdSlotN26.BiddingType = 0;
				mAdSlotN26.IsNative = 0;
				mAdSlotN26.CanInteraction = 0;
				mAdSlotN26.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN26);

				AdSlot mAdSlotN27 = new AdSlot();
				mAdSlotN27.Adn = "Ks";
				mAdSlotN27.SlotId = "8796000882";
				mAdSlotN27.Ecpm = 0;
				mAdSlotN27.BiddingType = 0;
				mAdSlotN27.IsNative = 0;
				mAdSlotN27.CanInteraction = 0;
				mAdSlotN27.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN27);

				AdSlot mAdSlotN28 = new AdSlot();
				mAdSlotN28.Adn = "Bd";
				mAdSlotN28.SlotId = "20624389";
				mAdSlotN28.Ecpm = 0;
				mAdSlotN28.BiddingType = 0;
				mAdSlotN28.IsNative = 0;
				mAdSlotN28.CanInteraction = 0;
				mAdSlotN28.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN28);

				AdSlot mAdSlotN29 = new AdSlot();
				mAdSlotN29.Adn = "Sigmob";
				mAdSlotN29.SlotId = "sp104d4a0dddea";
				mAdSlotN29.Ecpm = 0;
				mAdSlotN29.BiddingType = 0;
				mAdSlotN29.IsNative = 0;
				mAdSlotN29.CanInteraction = 0;
				mAdSlotN29.ShowRatio = 0.00;
				slot.commonAdSlots.add(mAdSlotN29);
			}
            else {
                // Default configuration for every device that none of the four tests above
                // selects. Its top expect level is Ecpm 500, higher than in any other branch, and
                // its bidding list has only four entries.
                slot.Id = "b21c823e-6033-4900-9202-d4186fdf5784";
                slot.GmSlotId = "102277659";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 20000;
                slot.BiddingTimeout = 3000;
                slot.Timeout = 2000;

                AdSlot mAdSlotN133 = new AdSlot();
                mAdSlotN133.Adn = "Gdt";
                mAdSlotN133.SlotId = "2198618889945824";
                mAdSlotN133.Ecpm = 0;
                mAdSlotN133.BiddingType = 1;
                mAdSlotN133.IsNative = 0;
                mAdSlotN133.CanInteraction = 0;
                mAdSlotN133.ShowRatio = 0.00;
                slot.biddingAdSlots.add(mAdSlotN133);

                AdSlot mAdSlotN134 = new AdSlot();
                mAdSlotN134.Adn = "Bd";
                mAdSlotN134.SlotId = "18311298";
                mAdSlotN134.Ecpm = 0;
                mAdSlotN134.BiddingType = 1;
                mAdSlotN134.IsNative = 0;
                mAdSlotN134.CanInteraction = 0;
                mAdSlotN134.ShowRatio = 0.00;
                slot.biddingAdSlots.add(mAdSlotN134);

                AdSlot mAdSlotN135 = new AdSlot();
                mAdSlotN135.Adn = "Ks";
                mAdSlotN135.SlotId = "8796000642";
                mAdSlotN135.Ecpm = 0;
                mAdSlotN135.BiddingType = 1;
                mAdSlotN135.IsNative = 0;
                mAdSlotN135.CanInteraction = 0;
                mAdSlotN135.ShowRatio = 0.00;
                slot.biddingAdSlots.add(mAdSlotN135);

                AdSlot mAdSlotN136 = new AdSlot();
                mAdSlotN136.Adn = "Um";
                mAdSlotN136.SlotId = "100003593";
                mAdSlotN136.Ecpm = 0;
                mAdSlotN136.BiddingType = 1;
                mAdSlotN136.IsNative = 0;
                mAdSlotN136.CanInteraction = 0;
                mAdSlotN136.ShowRatio = 0.00;
                slot.biddingAdSlots.add(mAdSlotN136);

                // Levels descend 500, 366, 263, 185, 126, 81, 46 and 20. There is one entry at 500
                // and two at each lower level.
                AdSlot mAdSlotN138 = new AdSlot();
                mAdSlotN138.Adn = "Csj";
                mAdSlotN138.SlotId = "990076795";
                mAdSlotN138.Ecpm = 500;
                mAdSlotN138.BiddingType = 2;
                mAdSlotN138.IsNative = 0;
                mAdSlotN138.CanInteraction = 0;
                mAdSlotN138.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN138);

                AdSlot mAdSlotN139 = new AdSlot();
                mAdSlotN139.Adn = "Csj";
                mAdSlotN139.SlotId = "990076796";
                mAdSlotN139.Ecpm = 366;
                mAdSlotN139.BiddingType = 2;
                mAdSlotN139.IsNative = 0;
                mAdSlotN139.CanInteraction = 0;
                mAdSlotN139.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN139);

                AdSlot mAdSlotN140 = new AdSlot();
                mAdSlotN140.Adn = "Gdt";
                mAdSlotN140.SlotId = "8388852307086969";
                mAdSlotN140.Ecpm = 366;
                mAdSlotN140.BiddingType = 2;
                mAdSlotN140.IsNative = 0;
                mAdSlotN140.CanInteraction = 0;
                mAdSlotN140.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN140);

                AdSlot mAdSlotN141 = new AdSlot();
                mAdSlotN141.Adn = "Csj";
                mAdSlotN141.SlotId = "990076798";
                mAdSlotN141.Ecpm = 263;
                mAdSlotN141.BiddingType = 2;
                mAdSlotN141.IsNative = 0;
                mAdSlotN141.CanInteraction = 0;
                mAdSlotN141.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN141);

                AdSlot mAdSlotN142 = new AdSlot();
                mAdSlotN142.Adn = "Gdt";
                mAdSlotN142.SlotId = "9368451327993144";
                mAdSlotN142.Ecpm = 263;
                mAdSlotN142.BiddingType = 2;
                mAdSlotN142.IsNative = 0;
                mAdSlotN142.CanInteraction = 0;
                mAdSlotN142.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN142);

                AdSlot mAdSlotN143 = new AdSlot();
                mAdSlotN143.Adn = "Csj";
                mAdSlotN143.SlotId = "990076797";
                mAdSlotN143.Ecpm = 185;
                mAdSlotN143.BiddingType = 2;
                mAdSlotN143.IsNative = 0;
                mAdSlotN143.CanInteraction = 0;
                mAdSlotN143.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN143);

                AdSlot mAdSlotN144 = new AdSlot();
                mAdSlotN144.Adn = "Gdt";
                mAdSlotN144.SlotId = "7398559387193223";
                mAdSlotN144.Ecpm = 185;
                mAdSlotN144.BiddingType = 2;
                mAdSlotN144.IsNative = 0;
                mAdSlotN144.CanInteraction = 0;
                mAdSlotN144.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN144);

                AdSlot mAdSlotN145 = new AdSlot();
                mAdSlotN145.Adn = "Csj";
                mAdSlotN145.SlotId = "990076800";
                mAdSlotN145.Ecpm = 126;
                mAdSlotN145.BiddingType = 2;
                mAdSlotN145.IsNative = 0;
                mAdSlotN145.CanInteraction = 0;
                mAdSlotN145.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN145);

                AdSlot mAdSlotN146 = new AdSlot();
                mAdSlotN146.Adn = "Gdt";
                mAdSlotN146.SlotId = "9348654357798298";
                mAdSlotN146.Ecpm = 126;
                mAdSlotN146.BiddingType = 2;
                mAdSlotN146.IsNative = 0;
                mAdSlotN146.CanInteraction = 0;
                mAdSlotN146.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN146);

                AdSlot mAdSlotN147 = new AdSlot();
                mAdSlotN147.Adn = "Csj";
                mAdSlotN147.SlotId = "990076793";
                mAdSlotN147.Ecpm = 81;
                mAdSlotN147.BiddingType = 2;
                mAdSlotN147.IsNative = 0;
                mAdSlotN147.CanInteraction = 0;
                mAdSlotN147.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN147);

                AdSlot mAdSlotN148 = new AdSlot();
                mAdSlotN148.Adn = "Gdt";
                mAdSlotN148.SlotId = "1398954327195439";
                mAdSlotN148.Ecpm = 81;
                mAdSlotN148.BiddingType = 2;
                mAdSlotN148.IsNative = 0;
                mAdSlotN148.CanInteraction = 0;
                mAdSlotN148.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN148);

                AdSlot mAdSlotN149 = new AdSlot();
                mAdSlotN149.Adn = "Csj";
                mAdSlotN149.SlotId = "990076799";
                mAdSlotN149.Ecpm = 46;
                mAdSlotN149.BiddingType = 2;
                mAdSlotN149.IsNative = 0;
                mAdSlotN149.CanInteraction = 0;
                mAdSlotN149.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN149);

                AdSlot mAdSlotN150 = new AdSlot();
                mAdSlotN150.Adn = "Gdt";
                mAdSlotN150.SlotId = "8308956367296839";
                mAdSlotN150.Ecpm = 46;
                mAdSlotN150.BiddingType = 2;
                mAdSlotN150.IsNative = 0;
                mAdSlotN150.CanInteraction = 0;
                mAdSlotN150.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN150);

                AdSlot mAdSlotN151 = new AdSlot();
                mAdSlotN151.Adn = "Csj";
                mAdSlotN151.SlotId = "990076794";
                mAdSlotN151.Ecpm = 20;
                mAdSlotN151.BiddingType = 2;
                mAdSlotN151.IsNative = 0;
                mAdSlotN151.CanInteraction = 0;
                mAdSlotN151.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN151);

                AdSlot mAdSlotN152 = new AdSlot();
                mAdSlotN152.Adn = "Gdt";
                mAdSlotN152.SlotId = "1388255308907033";
                mAdSlotN152.Ecpm = 20;
                mAdSlotN152.BiddingType = 2;
                mAdSlotN152.IsNative = 0;
                mAdSlotN152.CanInteraction = 0;
                mAdSlotN152.ShowRatio = 0.00;
                slot.expectAdSlots.add(mAdSlotN152);

                // The common list here has three entries, fewer than in the branches that also
                // list Sigmob or a store-specific Adn.
                AdSlot mAdSlotN153 = new AdSlot();
                mAdSlotN153.Adn = "Csj";
                mAdSlotN153.SlotId = "945122658";
                mAdSlotN153.Ecpm = 0;
                mAdSlotN153.BiddingType = 0;
                mAdSlotN153.IsNative = 0;
                mAdSlotN153.CanInteraction = 0;
                mAdSlotN153.ShowRatio = 0.00;
                slot.commonAdSlots.add(mAdSlotN153);

                AdSlot mAdSlotN154 = new AdSlot();
                mAdSlotN154.Adn = "Ks";
                mAdSlotN154.SlotId = "8796000092";
                mAdSlotN154.Ecpm = 0;
                mAdSlotN154.BiddingType = 0;
                mAdSlotN154.IsNative = 0;
                mAdSlotN154.CanInteraction = 0;
                mAdSlotN154.ShowRatio = 0.00;
                slot.commonAdSlots.add(mAdSlotN154);

                AdSlot mAdSlotN155 = new AdSlot();
                mAdSlotN155.Adn = "Bd";
                mAdSlotN155.SlotId = "8114510";
                mAdSlotN155.Ecpm = 0;
                mAdSlotN155.BiddingType = 0;
                mAdSlotN155.IsNative = 0;
                mAdSlotN155.CanInteraction = 0;
                mAdSlotN155.ShowRatio = 0.00;
                slot.commonAdSlots.add(mAdSlotN155);
            }
            // Assigned only after every list is filled. If a step above throws, rewardSlot keeps
            // its previous value and the next call starts the build again.
            rewardSlot = slot;
        }
        // The same instance is returned on every call while it stays cached, so a caller that
        // modifies the returned object changes what later calls receive.
        return rewardSlot;
    }

}
