package com.fenvatix.model.ad.api;

import com.fenvatix.model.app.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one ad configuration per placement and, for splash only, builds a built-in configuration
 * whenever the stored one is missing or has no entries.
 */
public class AdSlotManager {

    /**
     * Each field holds the last configuration accepted for its placement. It is null until its
     * update method receives a valid slot, and again after resetAdSlot().
     */
    private AdBiddingSlot bannerSlot;
    private AdBiddingSlot expressSlot;
    private AdBiddingSlot expressSmallSlot;
    private AdBiddingSlot nativeSlot;
    private AdBiddingSlot rewardSlot;
    private AdBiddingSlot splashSlot;

    /**
     * Final and created with the manager. Its fields are read only while a splash fallback is
     * being built, so later changes to it affect only the next rebuild.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();


    /**
     * Clears every placement. Only getSplashSlot rebuilds something after this; the other slot
     * fields simply stay null until their update methods run again.
     */
    public void resetAdSlot() {

        splashSlot = null;

        bannerSlot = null;
        expressSlot = null;
        expressSmallSlot = null;


        nativeSlot = null;

        rewardSlot = null;
    }


    /**
     * A null result from getValidAdSlot leaves the current splash slot in place rather than
     * clearing it. A bad or empty list therefore never erases a configuration that was already
     * stored.
     */
    public void updateSplashSlot(List<AdBiddingSlot> list, boolean isDebug) {
        AdBiddingSlot validAdSlot = getValidAdSlot(list, isDebug);
        if (validAdSlot != null) {
            splashSlot = validAdSlot;
        }
    }

    /**
     * Same keep-on-null rule as the splash update: the previous banner slot survives a list that
     * yields no valid slot.
     */
    public void updateBannerSlot(List<AdBiddingSlot> list, boolean isDebug) {
        AdBiddingSlot validAdSlot = getValidAdSlot(list, isDebug);
        if (validAdSlot != null) {
            bannerSlot = validAdSlot;
        }
    }

    /**
     * Same keep-on-null rule applies to the express slot.
     */
    public void updateExpressSlot(List<AdBiddingSlot> list, boolean isDebug) {
        AdBiddingSlot validAdSlot = getValidAdSlot(list, isDebug);
        if (validAdSlot != null) {
            expressSlot = validAdSlot;
        }
    }

    /**
     * Same keep-on-null rule applies to the small express slot.
     */
    public void updateExpressSmallSlot(List<AdBiddingSlot> list, boolean isDebug) {
        AdBiddingSlot validAdSlot = getValidAdSlot(list, isDebug);
        if (validAdSlot != null) {
            expressSmallSlot = validAdSlot;
        }
    }

    /**
     * Same keep-on-null rule applies to the native slot.
     */
    public void updateNativeSlot(List<AdBiddingSlot> list, boolean isDebug) {
        AdBiddingSlot validAdSlot = getValidAdSlot(list, isDebug);
        if (validAdSlot != null) {
            nativeSlot = validAdSlot;
        }
    }

    /**
     * Same keep-on-null rule applies to the reward slot.
     */
    public void updateRewardSlot(List<AdBiddingSlot> list, boolean isDebug) {
        AdBiddingSlot validAdSlot = getValidAdSlot(list, isDebug);
        if (validAdSlot != null) {
            rewardSlot = validAdSlot;
        }
    }


    /**
     * A slot counts as empty when it is null or when each of the three lists is null or has no
     * elements. One non-empty list is enough to make it usable.
     */
    public boolean isEmpty(AdBiddingSlot adSlot) {
        return adSlot == null || ((adSlot.biddingAdSlots == null || adSlot.biddingAdSlots.isEmpty()) && (adSlot.expectAdSlots == null || adSlot.expectAdSlots.isEmpty()) && (adSlot.commonAdSlots == null || adSlot.commonAdSlots.isEmpty()));
    }


    // Builds the built-in fallback splash configuration when no usable slot has been stored.
    public AdBiddingSlot getSplashSlot() {
        // The fallback is rebuilt only when the stored slot is null or all three of its lists are
        // null or empty. A slot that has entries in just one list, even only commonAdSlots, is
        // kept as is and returned. Once the fallback is stored it counts as non-empty, so later
        // calls return that same object until resetAdSlot() or a successful updateSplashSlot
        // replaces it.
        if (isEmpty(splashSlot)) {
            // All three lists are created up front so that every branch can call add on them
            // without a null check. Any branch that skips a list leaves it empty, not null.
            AdBiddingSlot slot = new AdBiddingSlot();
            slot.SlotType = AdSlotType.Splash.name();
            slot.biddingAdSlots = new ArrayList<>();
            slot.expectAdSlots = new ArrayList<>();
            slot.commonAdSlots = new ArrayList<>();

            // Read only while the fallback is being built. Toggling it afterwards does nothing
            // until the cached slot is cleared.
            boolean alwayShield = AppManager.getInstance().isAlwayShield();
            // Branch order decides precedence. The three store branches apply only while the flag
            // is set, and they are tested before isHms. A device with isHms set still gets a store
            // branch when the flag is on and the store matches. The literal-first equals here
            // gives false, not an exception, when appStore is null.
            if (alwayShield && "HuaWei".equals(conditionalInfo.appStore)) {

                // Every branch sets the same RequestCount 3 and timeouts of 5000, 2500, 2000 and
                // 3500, and RequestType 0. Only Id, GmSlotId and the entry lists differ. Keep
                // these values in step if they are changed for one branch and must stay alike.
                slot.Id = "699b9358-5ba1-4c3f-a5c6-c159e22984b5";
                slot.GmSlotId = "102754948";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;
                slot.SplashTimeout = 3500;

                {
                    // Each entry sits in its own block so that the name innerSlot can be reused.
                    // Every block creates a fresh AdSlot, so no entry object is shared between
                    // lists or branches.
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "t5ejxq69tp";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    // Only this store branch gives IsNative and CanInteraction per-entry values.
                    // For some entries they are 1 and for the Hw and Bd entries they are 0. Every
                    // other branch sets both to 0 for all entries.
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    // ShowRatio is 0 for every built-in entry in every branch.
                    innerSlot.ShowRatio = 0;

                    // Entries in biddingAdSlots always carry BiddingType 1 and Ecpm 0 in every
                    // branch. The list they go into and their BiddingType agree, so a new entry
                    // should keep both in step.
                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "3233556302379408";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Ks";
                    innerSlot.SlotId = "8796000766";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Sigmob";
                    innerSlot.SlotId = "sp100b09e34529";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Bd";
                    innerSlot.SlotId = "18787830";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Um";
                    innerSlot.SlotId = "100004540";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    // Entries in expectAdSlots carry BiddingType 2 and a fixed Ecpm. They are
                    // added in non-increasing Ecpm order, here 40, 28, 20, 20, 13, 13, 8, 8, 5, 5,
                    // 2, 2. Every branch follows the same order, so new entries should be placed
                    // by Ecpm.
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "z80vnbvivl";
                    innerSlot.Ecpm = 40;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "h3nse415uf";
                    innerSlot.Ecpm = 28;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "c5jpju0ize";
                    innerSlot.Ecpm = 20;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "9203460034724083";
                    innerSlot.Ecpm = 20;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "c5t7gzvhth";
                    innerSlot.Ecpm = 13;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "7223669084242232";
                    innerSlot.Ecpm = 13;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "d8fkzezf3q";
                    innerSlot.Ecpm = 8;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "1233861044943080";
                    innerSlot.Ecpm = 8;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "i9j83ufmgl";
                    innerSlot.Ecpm = 5;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "5243462064354062";
                    innerSlot.Ecpm = 5;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "i63clv0o56";
                    innerSlot.Ecpm = 2;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "1233367034052043";
                    innerSlot.Ecpm = 2;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    // Entries in commonAdSlots carry BiddingType 0 and Ecpm 0 in every branch.
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "8233963074050170";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Ks";
                    innerSlot.SlotId = "8796000772";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "b2sc4ckvmg";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Bd";
                    innerSlot.SlotId = "18787832";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Sigmob";
                    innerSlot.SlotId = "sp100d497ba567";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 1;
                    innerSlot.CanInteraction = 1;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }

            } else if (alwayShield && "Honor".equals(conditionalInfo.appStore)) {
                // Same shared request count and timeouts as the other branches. This branch builds
                // 6 bidding, 11 expect and 6 common entries, with expect Ecpm values 60, 60, 30,
                // 30, 30, 10, 10, 10, 3, 3, 3.
                slot.Id = "36cf4f89-0d75-4a88-9af1-b8c1809088df";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;
                slot.SplashTimeout = 3500;

                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    // The same SlotId appears as the first Gdt entry in the branch for the three
                    // other store values. The common Gdt SlotId further down is shared between
                    // those two branches as well.
                    innerSlot.SlotId = "9113892101515233";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Honor";
                    innerSlot.SlotId = "2112390393436176384";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Ks";
                    innerSlot.SlotId = "8796000899";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Bd";
                    innerSlot.SlotId = "20629302";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Sigmob";
                    innerSlot.SlotId = "sp104d66f021ec";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Um";
                    innerSlot.SlotId = "100014671";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Honor";
                    innerSlot.SlotId = "2112363910545932288";
                    innerSlot.Ecpm = 60;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "5401824360151952";
                    innerSlot.Ecpm = 60;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Honor";
                    innerSlot.SlotId = "2112364457315401728";
                    innerSlot.Ecpm = 30;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "2399745713347770";
                    innerSlot.Ecpm = 30;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "899263877";
                    innerSlot.Ecpm = 30;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Honor";
                    innerSlot.SlotId = "2112364612726947840";
                    innerSlot.Ecpm = 10;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "5309240773651281";
                    innerSlot.Ecpm = 10;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "899263875";
                    innerSlot.Ecpm = 10;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Honor";
                    innerSlot.SlotId = "2112364743790952448";
                    innerSlot.Ecpm = 3;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "4399642793652390";
                    innerSlot.Ecpm = 3;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "899263876";
                    innerSlot.Ecpm = 3;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "899263874";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Honor";
                    innerSlot.SlotId = "2112364933755043840";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "9173291250834194";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Sigmob";
                    innerSlot.SlotId = "sp104d66f4064a";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Ks";
                    innerSlot.SlotId = "8796000898";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Bd";
                    innerSlot.SlotId = "20629303";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
            }

            else if (alwayShield && (conditionalInfo.appStore.equals("Oppo") ||
                                     conditionalInfo.appStore.equals("XiaoMi") ||
                                     conditionalInfo.appStore.equals("TengXun"))) {
                // One branch serves three store values. It builds 5 bidding, 11 expect and 4
                // common entries, with expect Ecpm values 60, 38, 38, 24, 24, 14, 14, 7, 7, 3, 3.
                slot.Id = "d013129e-0419-4922-85da-d5a434530b70";
                slot.GmSlotId = "103338108";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;
                slot.SplashTimeout = 3500;

                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Sigmob";
                    innerSlot.SlotId = "ff721246b5d";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "9113892101515233";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Bd";
                    innerSlot.SlotId = "17859273";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Ks";
                    innerSlot.SlotId = "8796000365";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Um";
                    innerSlot.SlotId = "100003573";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "891447377";
                    innerSlot.Ecpm = 60;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "891447376";
                    innerSlot.Ecpm = 38;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "7106859251909269";
                    innerSlot.Ecpm = 38;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "892264973";
                    innerSlot.Ecpm = 24;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "9387244425055199";
                    innerSlot.Ecpm = 24;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "8387545455647103";
                    innerSlot.Ecpm = 14;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "892142471";
                    innerSlot.Ecpm = 14;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "2317645445123951";
                    innerSlot.Ecpm = 7;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "891447375";
                    innerSlot.Ecpm = 7;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "3186654281808149";
                    innerSlot.Ecpm = 3;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "892264972";
                    innerSlot.Ecpm = 3;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "890694702";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "9173291250834194";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Ks";
                    innerSlot.SlotId = "8796000382";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Bd";
                    innerSlot.SlotId = "17859308";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
            }

            else if (conditionalInfo.isHms) {
                // Reached when the flag is off or the store matched none of the branches above. In
                // either case isHms alone picks this list, whatever the manufacturer.
                slot.Id = "dcef3a7e-2c66-4704-9321-1c788e6d811b";
                // The same GmSlotId is used by this branch and by both manufacturer-based branches
                // below.
                slot.GmSlotId = "102277882";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 5000;
                slot.BiddingTimeout = 2500;
                slot.Timeout = 2000;
                slot.SplashTimeout = 3500;

                {
                    AdSlot innerSlot = new AdSlot();
                    // The Bd, Sigmob and first Gdt bidding SlotIds here repeat unchanged in both
                    // manufacturer-based branches. Editing one of them in one place does not
                    // change the others.
                    innerSlot.Adn = "Bd";
                    innerSlot.SlotId = "18311281";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Sigmob";
                    innerSlot.SlotId = "fcbbb739416";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "5158711849624113";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "l384lbg0ni";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Um";
                    innerSlot.SlotId = "100014544";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Ks";
                    innerSlot.SlotId = "8796000845";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 1;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.biddingAdSlots.add(innerSlot);
                }
                {
                    // Expect Ecpm values in this branch run 20, 20, 11, 11, 11, 5, 5, 5, 2, 2, 2,
                    // each tier spread over Gdt, Csj and Hw entries.
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "4319762302810751";
                    innerSlot.Ecpm = 20;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "x8kipqz0ya";
                    innerSlot.Ecpm = 20;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "7329367382928723";
                    innerSlot.Ecpm = 11;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "899195062";
                    innerSlot.Ecpm = 11;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "v6iz4rlgfz";
                    innerSlot.Ecpm = 11;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "2389461362863441";
                    innerSlot.Ecpm = 5;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "899195063";
                    innerSlot.Ecpm = 5;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "r4h3v5zgzf";
                    innerSlot.Ecpm = 5;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "3329967302283155";
                    innerSlot.Ecpm = 2;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "899195060";
                    innerSlot.Ecpm = 2;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "p06o8y1r4x";
                    innerSlot.Ecpm = 2;
                    innerSlot.BiddingType = 2;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.expectAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Csj";
                    innerSlot.SlotId = "899195061";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Gdt";
                    innerSlot.SlotId = "8022419356812718";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Sigmob";
                    innerSlot.SlotId = "sp104c69b9eb57";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Ks";
                    innerSlot.SlotId = "8796000846";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Bd";
                    innerSlot.SlotId = "20586008";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
                {
                    AdSlot innerSlot = new AdSlot();
                    innerSlot.Adn = "Hw";
                    innerSlot.SlotId = "i7lt182xif";
                    innerSlot.Ecpm = 0;
                    innerSlot.BiddingType = 0;
                    innerSlot.IsNative = 0;
                    innerSlot.CanInteraction = 0;
                    innerSlot.ShowRatio = 0;

                    slot.commonAdSlots.add(innerSlot);
                }
            } else {
                // This check uses the manufacturer, not the app store. It is reached only when no
                // store branch matched and isHms is false.
                if ("Honor".equals(conditionalInfo.manufacturer)) {
                    // Has its own Id but shares GmSlotId, timeouts and several bidding SlotIds
                    // with the isHms branch. The Honor-named entries in its lists are what set it
                    // apart.
                    slot.Id = "8689a5ce-5b52-4f4d-b487-7cec17cdaa28";
                    slot.GmSlotId = "102277882";
                    slot.RequestType = 0;
                    slot.RequestCount = 3;
                    slot.TotalTimeout = 5000;
                    slot.BiddingTimeout = 2500;
                    slot.Timeout = 2000;
                    slot.SplashTimeout = 3500;

                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Bd";
                        innerSlot.SlotId = "18311281";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Sigmob";
                        innerSlot.SlotId = "fcbbb739416";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Honor";
                        innerSlot.SlotId = "2112477546533355520";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "5158711849624113";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Ks";
                        innerSlot.SlotId = "8796000872";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Um";
                        innerSlot.SlotId = "100014636";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        // Expect Ecpm values here run 50, 33, 22, 22, 13, 13, 7, 7, 7, 3, 3, 3.
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Honor";
                        innerSlot.SlotId = "2117119592593096704";
                        innerSlot.Ecpm = 50;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Honor";
                        innerSlot.SlotId = "2117120028688646144";
                        innerSlot.Ecpm = 33;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Honor";
                        innerSlot.SlotId = "2117120282347307008";
                        innerSlot.Ecpm = 22;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "4461713962989384";
                        innerSlot.Ecpm = 22;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Honor";
                        innerSlot.SlotId = "2117120532001587200";
                        innerSlot.Ecpm = 13;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "9460003727692860";
                        innerSlot.Ecpm = 13;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Honor";
                        innerSlot.SlotId = "2117120648413577216";
                        innerSlot.Ecpm = 7;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "9420107737994813";
                        innerSlot.Ecpm = 7;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "899512271";
                        innerSlot.Ecpm = 7;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Honor";
                        innerSlot.SlotId = "2117120735275253760";
                        innerSlot.Ecpm = 3;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "4410202727392849";
                        innerSlot.Ecpm = 3;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "899512272";
                        innerSlot.Ecpm = 3;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "899251544";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        // The common Gdt SlotId here is the same one used in the isHms branch and
                        // the default branch.
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "8022419356812718";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Honor";
                        innerSlot.SlotId = "2112080935194722304";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Sigmob";
                        innerSlot.SlotId = "sp104d44397c44";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Ks";
                        innerSlot.SlotId = "8796000871";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Bd";
                        innerSlot.SlotId = "20623790";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                } else {
                    // Last resort for every remaining case. Because this final else always fills
                    // the lists, the built slot is never empty.
                    slot.Id = "ab497918-eb9c-4706-94af-98bfdb5974f5";
                    slot.GmSlotId = "102277882";
                    slot.RequestType = 0;
                    slot.RequestCount = 3;
                    slot.TotalTimeout = 5000;
                    slot.BiddingTimeout = 2500;
                    slot.Timeout = 2000;
                    slot.SplashTimeout = 3500;

                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Bd";
                        innerSlot.SlotId = "18311281";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Sigmob";
                        innerSlot.SlotId = "fcbbb739416";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "5158711849624113";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Ks";
                        innerSlot.SlotId = "8796000641";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Um";
                        innerSlot.SlotId = "100003572";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 1;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.biddingAdSlots.add(innerSlot);
                    }
                    {
                        // Expect Ecpm values here run in Gdt and Csj pairs: 20, 20, 15, 15, 11,
                        // 11, 7, 7, 4, 4, 2, 2.
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "7397065729350371";
                        innerSlot.Ecpm = 20;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "899598258";
                        innerSlot.Ecpm = 20;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "5347964739452475";
                        innerSlot.Ecpm = 15;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "899598255";
                        innerSlot.Ecpm = 15;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "9337261709357698";
                        innerSlot.Ecpm = 11;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "899598257";
                        innerSlot.Ecpm = 11;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "8357564749057753";
                        innerSlot.Ecpm = 7;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "899598254";
                        innerSlot.Ecpm = 7;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "3421758428879984";
                        innerSlot.Ecpm = 4;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "899598256";
                        innerSlot.Ecpm = 4;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "7307962759359807";
                        innerSlot.Ecpm = 2;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "899598259";
                        innerSlot.Ecpm = 2;
                        innerSlot.BiddingType = 2;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.expectAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Csj";
                        innerSlot.SlotId = "887313592";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Gdt";
                        innerSlot.SlotId = "8022419356812718";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Ks";
                        innerSlot.SlotId = "8796000043";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                    {
                        AdSlot innerSlot = new AdSlot();
                        innerSlot.Adn = "Bd";
                        innerSlot.SlotId = "7842226";
                        innerSlot.Ecpm = 0;
                        innerSlot.BiddingType = 0;
                        innerSlot.IsNative = 0;
                        innerSlot.CanInteraction = 0;
                        innerSlot.ShowRatio = 0;

                        slot.commonAdSlots.add(innerSlot);
                    }
                }
            }
            // Caching the built slot means the store, HMS and manufacturer checks, and the
            // isAlwayShield flag, are read only once per rebuild. If any of them changes later,
            // the cached choice stays until the slot is reset or replaced.
            splashSlot = slot;
        }
        // Never null: either the stored slot passed the isEmpty check, or it was just assigned a
        // newly built slot. The same instance is handed to every caller, so a change a caller
        // makes to it shows up in later calls.
        return splashSlot;
    }
}
