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

    /**
     * Returns the banner configuration, building it on the first call. One branch is chosen by the
     * always-shield flag, the app store, whether the device is HMS, and the manufacturer. The
     * chosen branch sets the Id, an optional GmSlotId, request settings and the three slot lists.
     */
    public AdBiddingSlot getBannerSlot() {
        // A fresh configuration is built only when isEmpty reports the cached slot as empty.
        // Otherwise the stored object is returned as is. Callers all receive the same reference,
        // so a field or list changed through one caller is seen by every later caller.
        if (isEmpty(bannerSlot)) {
            AdBiddingSlot bannerAd = new AdBiddingSlot();
            // The slot type is the enum constant's name, so renaming the Banner constant changes
            // this stored string as well.
            bannerAd.SlotType = AdSlotType.Banner.name();
            // All three lists are created before branching. Every branch then only appends to
            // them, and none of the lists is ever left null.
            bannerAd.biddingAdSlots = new ArrayList<>();
            bannerAd.expectAdSlots = new ArrayList<>();
            bannerAd.commonAdSlots = new ArrayList<>();
            // The shield flag is read once per build. Its value at that moment decides whether any
            // of the store branches can match.
            boolean alwayShield = AppManager.getInstance().isAlwayShield();

            // Order of the checks decides the result. The three store branches only apply while
            // alwayShield is true. After them comes the isHms check, then the manufacturer check,
            // then the default. Each comparison calls equals on the string literal, so a null
            // appStore or manufacturer does not throw; it just fails the match. Matching is exact
            // and case-sensitive, so a value differing only in case drops to a later branch. With
            // alwayShield true and an unlisted store, the chain continues to the isHms test rather
            // than stopping.
            if (alwayShield && "HuaWei".equals(conditionalInfo.appStore)) {  // 始终屏蔽模式下的华为应用商店
                // 华为渠道ID
                bannerAd.Id = "493cccbf-79d4-4f75-a738-1798ca0caa6f";
                // Id and GmSlotId here belong to this store branch only. The HMS, manufacturer and
                // default branches share a different GmSlotId. Timeouts are 10000 in total and
                // 2000 each for bidding and for a single request, so the total is five times
                // either limit. All branches use these same three values.
                bannerAd.GmSlotId = "102754398";
                // 瀑布流广告请求类型
                bannerAd.RequestType = 0;
                // 瀑布流请求的广告数量
                bannerAd.RequestCount = 3;
                // 全局请求超时
                bannerAd.TotalTimeout = 10000;
                // 竞价超时
                bannerAd.BiddingTimeout = 2000;
                // 请求超时
                bannerAd.Timeout = 2000;

                {
                    // The bidding list holds only BiddingType 1 entries, each with Ecpm 0.0. A
                    // fixed floor price is set only on the expect list. Each entry sits in its own
                    // brace block so the name adSlot can be reused. Every block creates a new
                    // AdSlot, so no two list positions share one instance.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "5222498276295344";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 1;
                    // CanInteraction and ShowRatio are 0 on every entry in every branch. Only Adn,
                    // SlotId, Ecpm, BiddingType and IsNative differ from one entry to the next.
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // IsNative differs between entries of the same list. This entry uses 0 while
                    // the one before it uses 1, so copying a block to add a slot means checking
                    // this flag too.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "y9e1qs2pts";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "18903389";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000764";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Um";
                    adSlot.SlotId = "100003592";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    // The Um SlotId in this block also appears in the three-store branch's bidding
                    // list. A change to that ID has to be made in both places.
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // The expect list holds the BiddingType 2 entries, the only ones given a
                    // nonzero Ecpm. In every branch they are appended in non-increasing Ecpm
                    // order. Here that order is 30, 18, 18, 10, 10, 5, 5, 5, 2, 2, 2. A new entry
                    // should go at the position its Ecpm calls for, so the list stays sorted from
                    // highest to lowest.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "6217762109429665";
                    adSlot.Ecpm = 30.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    // Two entries can share an Ecpm, as 18.0 does here. Between equal values, the
                    // order of appending decides which comes first in the list.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "9377142468076757";
                    adSlot.Ecpm = 18.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "968669323";
                    adSlot.Ecpm = 18.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "8397644468362968";
                    adSlot.Ecpm = 10.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "966196762";
                    adSlot.Ecpm = 10.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "968669324";
                    adSlot.Ecpm = 5.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "9337340448265274";
                    adSlot.Ecpm = 5.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "h3sb3civ2r";
                    adSlot.Ecpm = 5.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "966196760";
                    adSlot.Ecpm = 2.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "8292098277919706";
                    adSlot.Ecpm = 2.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "e2zjfy3x3n";
                    adSlot.Ecpm = 2.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    // The common list holds only BiddingType 0 entries with Ecpm 0.0. It is filled
                    // last in every branch, after the bidding and expect lists. Across all
                    // branches, BiddingType always matches the list an entry is added to: 1 for
                    // bidding, 2 for expect, 0 for common.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "7207666199478097";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "962430297";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "c854xpau8o";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000765";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "18903390";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }
            } else if (alwayShield && "Honor".equals(conditionalInfo.appStore)) {// 始终屏蔽模式下的荣耀应用商店
                // 荣耀渠道ID
                bannerAd.Id = "793b2827-2d90-44ae-a482-9732e4cb19cb";
                // 瀑布流广告请求类型
                bannerAd.RequestType = 0;
                // 瀑布流请求的广告数量
                bannerAd.RequestCount = 3;
                // 全局请求超时
                bannerAd.TotalTimeout = 10000;
                // 竞价超时
                bannerAd.BiddingTimeout = 2000;
                // 请求超时
                bannerAd.Timeout = 2000;

                {
                    // This branch fills six bidding entries, including one with Adn "Honor" and
                    // one with Adn "Sigmob". It assigns an Id but no GmSlotId, unlike the other
                    // branches.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "20632801";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "9163190185320259";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // The SlotId is kept as a String. It has 19 digits, roughly 2.1 times 10 to
                    // the 18th, which is far beyond the int limit of about 2.1 times 10 to the
                    // 9th. It must not be handled as an int.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112467485297475584";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000923";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Sigmob";
                    adSlot.SlotId = "sp104d757ffaef";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Um";
                    adSlot.SlotId = "100014690";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // The expect list here uses Ecpm tiers of 30, 16, 8 and 3. There is one entry
                    // at 30 and three entries at each lower tier, still in non-increasing order.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112466718258888704";
                    adSlot.Ecpm = 30.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112466831212150784";
                    adSlot.Ecpm = 16.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991733109";
                    adSlot.Ecpm = 16.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "1349942709710976";
                    adSlot.Ecpm = 16.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112466982776078336";
                    adSlot.Ecpm = 8.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991733113";
                    adSlot.Ecpm = 8.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "3339149719925692";
                    adSlot.Ecpm = 8.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112467114631888896";
                    adSlot.Ecpm = 3.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991733110";
                    adSlot.Ecpm = 3.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "4369140799439327";
                    adSlot.Ecpm = 3.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    // The common list in this branch has six entries. The Gdt SlotId in the next
                    // block is also used in the three-store branch's common list.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991733112";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "8183608760299842";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112467258689454080";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "20632802";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000922";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Sigmob";
                    adSlot.SlotId = "sp104d7583778c";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }
            } else if (alwayShield && ("Oppo".equals(conditionalInfo.appStore) ||
                    "XiaoMi".equals(conditionalInfo.appStore) ||
                    "TengXun".equals(conditionalInfo.appStore))) {// 始终屏蔽模式下的Oppo、XiaoMi、TengXun应用商店
                // Oppo、小米、腾讯渠道ID
                bannerAd.Id = "49342f11-e355-4f60-9e63-1d25502efb74";
                // This one branch serves all three store values listed in its condition. Each of
                // them gets identical Id, GmSlotId and slot lists.
                bannerAd.GmSlotId = "103338527";
                // 瀑布流广告请求类型
                bannerAd.RequestType = 0;
                // 瀑布流请求的广告数量
                bannerAd.RequestCount = 3;
                // 全局请求超时
                bannerAd.TotalTimeout = 10000;
                // 竞价超时
                bannerAd.BiddingTimeout = 2000;
                // 请求超时
                bannerAd.Timeout = 2000;

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "18103721";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // This Gdt bidding SlotId is also used in the bidding list of the branch
                    // above. Editing it affects both store groups.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "9163190185320259";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000695";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Um";
                    adSlot.SlotId = "100003592";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // Unlike the branches above, the top expect tier here holds two entries at
                    // 30.0. The following pairs are at 18, 10, 5 and 2.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "6116557271872309";
                    adSlot.Ecpm = 30.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "968692487";
                    adSlot.Ecpm = 30.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "7327840418641564";
                    adSlot.Ecpm = 18.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "966196231";
                    adSlot.Ecpm = 18.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "9307244458643007";
                    adSlot.Ecpm = 10.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "966196230";
                    adSlot.Ecpm = 10.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "7357645498337471";
                    adSlot.Ecpm = 5.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "968692486";
                    adSlot.Ecpm = 5.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "6106957261476432";
                    adSlot.Ecpm = 2.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "966196233";
                    adSlot.Ecpm = 2.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    // The first common entry is a Gdt slot whose SlotId also appears in the common
                    // list of the branch above.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "8183608760299842";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "963359464";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "17859305";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000699";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }
            } else if (conditionalInfo.isHms) {  // HMS 设备
                // HMS 设备的广告位ID
                bannerAd.Id = "3c597ef7-22a0-4b27-aab3-06060281035d";
                // Reached with any alwayShield value whenever no store branch matched and isHms is
                // true. The GmSlotId is the same value used by the manufacturer and default
                // branches.
                bannerAd.GmSlotId = "102277179";
                // 瀑布流广告请求类型
                bannerAd.RequestType = 0;
                // 瀑布流请求的广告数量
                bannerAd.RequestCount = 3;
                // 全局请求超时
                bannerAd.TotalTimeout = 10000;
                // 竞价超时
                bannerAd.BiddingTimeout = 2000;
                // 请求超时
                bannerAd.Timeout = 2000;

                {
                    // The Bd and Gdt bidding SlotIds here are repeated unchanged in the
                    // manufacturer and default branches. A change to one of them has to be made in
                    // all three.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "18311270";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "7188711879132767";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // Of the last three branches, only this one includes Hw entries. They appear
                    // in its bidding, expect and common lists.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "x4sz30gbe8";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000858";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Sigmob";
                    adSlot.SlotId = "sp104c9a725f1e";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Um";
                    adSlot.SlotId = "100014576";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // Expect tiers here are 30, 16, 8 and 3. There are two entries at 30, 16 and
                    // 8, and three at 3, in non-increasing order.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "2319172461923633";
                    adSlot.Ecpm = 30.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991422089";
                    adSlot.Ecpm = 30.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "7399278411335048";
                    adSlot.Ecpm = 16.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991422090";
                    adSlot.Ecpm = 16.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991422087";
                    adSlot.Ecpm = 8.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "6399776451139510";
                    adSlot.Ecpm = 8.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991422086";
                    adSlot.Ecpm = 3.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "6369476481069305";
                    adSlot.Ecpm = 3.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    // This Hw entry ties at 3.0 with the two before it and is appended last among
                    // them.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "j3e2a0jftg";
                    adSlot.Ecpm = 3.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991422088";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    // This Gdt common SlotId is shared with the common lists of the manufacturer
                    // and default branches.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "2022017356813895";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Hw";
                    adSlot.SlotId = "f8bhanu8hi";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "20602167";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000859";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Sigmob";
                    adSlot.SlotId = "sp104c9a76a471";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }
            } else if ("Honor".equals(conditionalInfo.manufacturer)) {  // 荣耀机型
                // 荣耀机型的广告位ID
                bannerAd.Id = "f3ea5a5d-492c-4d1d-95a9-4f77894d8729";
                // Manufacturer is checked only after isHms, so a device reporting isHms true gets
                // the HMS configuration whatever its manufacturer is. This branch shares GmSlotId
                // 102277179 with the HMS and default branches but sets its own Id. Its request
                // settings are the same as every other branch: type 0, count 3, timeouts 10000,
                // 2000 and 2000.
                bannerAd.GmSlotId = "102277179";
                // 瀑布流广告请求类型
                bannerAd.RequestType = 0;
                // 瀑布流请求的广告数量
                bannerAd.RequestCount = 3;
                // 全局请求超时
                bannerAd.TotalTimeout = 10000;
                // 竞价超时
                bannerAd.BiddingTimeout = 2000;
                // 请求超时
                bannerAd.Timeout = 2000;

                {
                    // Same Bd and Gdt bidding SlotIds as the HMS branch. This branch replaces that
                    // branch's Hw bidding entry with an Adn "Honor" entry.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "18311270";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "7188711879132767";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112473667864100864";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000897";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Sigmob";
                    adSlot.SlotId = "sp104d4bae4bc4";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Um";
                    adSlot.SlotId = "100014649";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // Expect tiers here are 30, 16, 8 and 3. There is one entry at 30 and three at
                    // each lower tier.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "1450206769780111";
                    adSlot.Ecpm = 30.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "8430307779087193";
                    adSlot.Ecpm = 16.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112173504940343296";
                    adSlot.Ecpm = 16.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991679259";
                    adSlot.Ecpm = 16.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "8400308729984496";
                    adSlot.Ecpm = 8.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112173680773038080";
                    adSlot.Ecpm = 8.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991679258";
                    adSlot.Ecpm = 8.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "1400907779885615";
                    adSlot.Ecpm = 3.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112173852278784000";
                    adSlot.Ecpm = 3.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991679261";
                    adSlot.Ecpm = 3.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Csj";
                    adSlot.SlotId = "991679257";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    // This Gdt common SlotId is the same one used in the HMS and default branches.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "2022017356813895";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Honor";
                    adSlot.SlotId = "2112082512104914944";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "20624618";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000896";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Sigmob";
                    adSlot.SlotId = "sp104d4bb1029d";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 0;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.commonAdSlots.add(adSlot);
                }
            } else {
                // 默认广告位ID
                bannerAd.Id = "9ada6ec7-f4be-47e8-8ec2-a0ef557b2b6a";
                // Fallback when nothing above matched, including a null appStore or manufacturer,
                // or alwayShield being false with isHms false. It shares GmSlotId with the HMS and
                // manufacturer branches but has its own Id.
                bannerAd.GmSlotId = "102277179";
                // 瀑布流广告请求类型
                bannerAd.RequestType = 0;
                // 瀑布流请求的广告数量
                bannerAd.RequestCount = 3;
                // 全局请求超时
                bannerAd.TotalTimeout = 10000;
                // 竞价超时
                bannerAd.BiddingTimeout = 2000;
                // 请求超时
                bannerAd.Timeout = 2000;

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Bd";
                    adSlot.SlotId = "18311270";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "7188711879132767";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // The default bidding list has five entries and none with Adn Hw or Honor. The
                    // Bd and Gdt entries above it match the HMS and manufacturer branches.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Ks";
                    adSlot.SlotId = "8796000693";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Sigmob";
                    adSlot.SlotId = "sp104d4e329415";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 1;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Um";
                    adSlot.SlotId = "100003591";
                    adSlot.Ecpm = 0.0;
                    adSlot.BiddingType = 1;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.biddingAdSlots.add(adSlot);
                }

                {
                    // Default expect tiers are 30, then pairs at 18, 10, 5 and 2. That gives nine
                    // entries in non-increasing order.
                    AdSlot adSlot = new AdSlot();
                    adSlot.Adn = "Gdt";
                    adSlot.SlotId = "3337355908855948";
                    adSlot.Ecpm = 30.0;
                    adSlot.BiddingType = 2;
                    adSlot.IsNative = 0;
                    adSlot.CanInteraction = 0;
                    adSlot.ShowRatio = 0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Gdt";
                    adSlot.SlotId="9317756948562427";
                    // Ecpm already takes the double literal 0.0 in the other branches, so it is a
                    // double field. The int literal 18 here widens to 18.0, and 10, 5, 2 and 0
                    // below widen the same way. The stored values match those written with a
                    // decimal point.
                    adSlot.Ecpm=18;
                    adSlot.BiddingType=2;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Csj";
                    adSlot.SlotId="988892930";
                    adSlot.Ecpm=18;
                    adSlot.BiddingType=2;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Gdt";
                    adSlot.SlotId="6357656948778144";
                    adSlot.Ecpm=10;
                    adSlot.BiddingType=2;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Csj";
                    adSlot.SlotId="988892931";
                    adSlot.Ecpm=10;
                    adSlot.BiddingType=2;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Gdt";
                    adSlot.SlotId="4307450928176465";
                    adSlot.Ecpm=5;
                    adSlot.BiddingType=2;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Csj";
                    adSlot.SlotId="988892932";
                    adSlot.Ecpm=5;
                    adSlot.BiddingType=2;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Gdt";
                    adSlot.SlotId="1347252998177669";
                    adSlot.Ecpm=2;
                    adSlot.BiddingType=2;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Csj";
                    adSlot.SlotId="988892933";
                    adSlot.Ecpm=2;
                    adSlot.BiddingType=2;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.expectAdSlots.add(adSlot);
                }

                {
                    // The default common list starts with the Gdt SlotId shared by the HMS and
                    // manufacturer branches. Four entries follow it.
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Gdt";
                    adSlot.SlotId="2022017356813895";
                    adSlot.Ecpm=0;
                    adSlot.BiddingType=0;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Csj";
                    adSlot.SlotId="962429791";
                    adSlot.Ecpm=0;
                    adSlot.BiddingType=0;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Bd";
                    adSlot.SlotId="17874155";
                    adSlot.Ecpm=0;
                    adSlot.BiddingType=0;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Ks";
                    adSlot.SlotId="8796000700";
                    adSlot.Ecpm=0;
                    adSlot.BiddingType=0;
                    adSlot.IsNative=0;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.commonAdSlots.add(adSlot);
                }

                {
                    AdSlot adSlot=new AdSlot();
                    adSlot.Adn="Sigmob";
                    adSlot.SlotId="sp104d4e3aefe4";
                    adSlot.Ecpm=0;
                    adSlot.BiddingType=0;
                    adSlot.IsNative=1;
                    adSlot.CanInteraction=0;
                    adSlot.ShowRatio=0;
                    bannerAd.commonAdSlots.add(adSlot);
                }
            }
            // The field is assigned only after Id, timeouts and all three lists are filled. The
            // cached object is therefore complete at the moment it is stored.
            bannerSlot = bannerAd;
        }
        // Returns the cached instance. A call that finds it already built returns it without
        // reading the shield flag or conditionalInfo again.
        return bannerSlot;
    }

    // Builds and caches the express ad slot configuration, choosing the slot set according to
    // the app store, manufacturer and shield flag.
    public AdBiddingSlot getExpressSlot() {
        // The slot is built only while isEmpty reports the cached value as empty; once built, the
        // same configuration is returned for the life of this manager. The app store,
        // manufacturer, isHms and shield flag are read only during that build, so if they change
        // afterwards, this instance keeps the branch chosen on the first successful call.
        if (isEmpty(expressSlot)) {
            AdBiddingSlot tmpSlot = new AdBiddingSlot();
            // SlotType stores the enum constant's name as a string, so renaming AdSlotType.Express
            // also changes the value written here.
            tmpSlot.SlotType = AdSlotType.Express.name();
            // All three lists are created before the branch is chosen, so each branch only
            // appends. Every branch shown puts at least one entry into each list.
            tmpSlot.biddingAdSlots = new ArrayList<>();
            tmpSlot.expectAdSlots = new ArrayList<>();
            tmpSlot.commonAdSlots = new ArrayList<>();
            // AppManager is looked up only when the slot is being built; once the slot is cached,
            // the shield flag is not read again.
            AppManager appManager = AppManager.getInstance();
            boolean isAlwaysShield = appManager.isAlwayShield();
            // Branches are tried top to bottom and the first match wins. The order is: the three
            // shield-flag branches keyed on appStore, then isHms, then the Honor manufacturer,
            // then the default. Because && evaluates left to right, appStore is never examined
            // while the shield flag is off, so a null appStore does no harm in that case. With the
            // flag on, the HuaWei and Honor tests put the constant first. The Oppo/XiaoMi/TengXun
            // test calls equals on appStore itself, so appStore must be non-null whenever the flag
            // is set and the store is neither HuaWei nor Honor, or that call throws
            // NullPointerException before isHms is reached. A flagged store that matches none of
            // these names falls through to isHms and the later branches as if the flag were off.
            if (isAlwaysShield && "HuaWei".equals(conditionalInfo.appStore)) {
                // The request settings match across all six branches: RequestType 0, RequestCount
                // 3, TotalTimeout 10000, BiddingTimeout 2000 and Timeout 2000. TotalTimeout is
                // five times each of the other two (5 × 2000 = 10000). The values are repeated
                // literals rather than shared constants, so changing one branch leaves the other
                // five unchanged.
                tmpSlot.Id = "fdf3f60a-0b76-45da-9efa-546a55773af7";
                tmpSlot.GmSlotId = "102756059";
                tmpSlot.RequestType = 0;
                tmpSlot.RequestCount = 3;
                tmpSlot.TotalTimeout = 10000;
                tmpSlot.BiddingTimeout = 2000;
                tmpSlot.Timeout = 2000;
                // The same list layout holds in every branch. biddingAdSlots entries have
                // BiddingType 1 and Ecpm 0. expectAdSlots entries have BiddingType 2 and a
                // positive Ecpm. commonAdSlots entries have BiddingType 0 and Ecpm 0. ShowRatio is
                // 0 on every entry everywhere. When an entry is moved to another list, its
                // BiddingType and Ecpm have to be changed to match that list. In this branch,
                // IsNative and CanInteraction are 1 on most entries, unlike the other branches.
                // They are still set per entry: Bd entries keep CanInteraction 0 and the Um entry
                // has IsNative 0.
                AdSlot tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "w84c0ulj5p";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2222599256102009";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "18903327";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000592";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100003575";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                // The expectAdSlots entries run from highest to lowest Ecpm, with equal values
                // kept next to each other. Here the sequence is 20, 16, 13, 10, 10, 7, 7, 4, 4, 2,
                // 2. Every branch follows this order, so a new entry should go at the position its
                // Ecpm gives. For example, an entry at 12 belongs between the 13 and the first 10.
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "4330452318494016";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "3350158338095571";
                tmpAdSlot.Ecpm = 16;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "5340653358695920";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7292297296619474";
                tmpAdSlot.Ecpm = 10;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "l027v3fxda";
                tmpAdSlot.Ecpm = 10;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6340753319201204";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "j2230oxh33";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "5272494206924005";
                tmpAdSlot.Ecpm = 4;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "h2qmvn8zv3";
                tmpAdSlot.Ecpm = 4;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "9370252379706728";
                tmpAdSlot.Ecpm = 2;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "u5pipp73nm";
                tmpAdSlot.Ecpm = 2;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2252697296325858";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "c7ib1t488h";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000596";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "18903330";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
            } else if (isAlwaysShield && "Honor".equals(conditionalInfo.appStore)) {
                // This is the Honor app store branch, taken only with the shield flag set. It is
                // the only branch that does not assign GmSlotId, so that field keeps whatever
                // value a new AdBiddingSlot starts with. Its expectAdSlots tiers are 40, 40, 20,
                // 20, 20, 9, 9, 9, 3, 3, 3. Each tier below 40 has one entry each from Honor, Gdt
                // and Csj; the 40 tier has only Honor and Gdt.
                tmpSlot.Id = "7baaba64-c462-4fd1-8b76-50d1632fc18b";
                tmpSlot.RequestType = 0;
                tmpSlot.RequestCount = 3;
                tmpSlot.TotalTimeout = 10000;
                tmpSlot.BiddingTimeout = 2000;
                tmpSlot.Timeout = 2000;
                AdSlot tmpAdSlot = new AdSlot();
                // This Gdt bidding slot id is also used in the Oppo/XiaoMi/TengXun branch. The Gdt
                // common slot id in this branch is also used there. Each appears as a separate
                // literal, so every branch that uses an id has to be edited on its own.
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "8163795102438893";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112455400748089344";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20632583";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000919";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d73e8045f";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100014687";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112455486567743488";
                tmpAdSlot.Ecpm = 40;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7319540735877653";
                tmpAdSlot.Ecpm = 40;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112455663039283200";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "3329646725171778";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991729595";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112455822351532032";
                tmpAdSlot.Ecpm = 9;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "9339349765578789";
                tmpAdSlot.Ecpm = 9;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991729592";
                tmpAdSlot.Ecpm = 9;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112455972460429312";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6309346785389537";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991729593";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991729594";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2143604731603646";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112456128585007104";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000918";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20632584";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d73ebbe61";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
            } else if (isAlwaysShield && (conditionalInfo.appStore.equals("Oppo")
                    || conditionalInfo.appStore.equals("XiaoMi") || conditionalInfo.appStore.equals("TengXun"))) {
                // Oppo, XiaoMi and TengXun stores share this one configuration when the shield
                // flag is set. Its Um bidding slot id is the same one used in the HuaWei branch.
                // The expectAdSlots tiers are 40, 28, 28, 19, 19, 12, 12, 7, 7, 3, 3, alternating
                // Gdt and Csj below the top entry.
                tmpSlot.Id = "af8a8af0-8f3e-4a13-9601-0f51dc2b02ad";
                tmpSlot.GmSlotId = "103338243";
                tmpSlot.RequestType = 0;
                tmpSlot.RequestCount = 3;
                tmpSlot.TotalTimeout = 10000;
                tmpSlot.BiddingTimeout = 2000;
                tmpSlot.Timeout = 2000;
                AdSlot tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "8163795102438893";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "18092990";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000374";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100003575";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7136152281753611";
                tmpAdSlot.Ecpm = 40;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6307446486489083";
                tmpAdSlot.Ecpm = 28;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "993323535";
                tmpAdSlot.Ecpm = 28;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "3399541775392992";
                tmpAdSlot.Ecpm = 19;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "993323537";
                tmpAdSlot.Ecpm = 19;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7387248446862177";
                tmpAdSlot.Ecpm = 12;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "993323534";
                tmpAdSlot.Ecpm = 12;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "993323536";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "5397044416059067";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "993323533";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2116351291765014";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "963359465";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2143604731603646";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000304";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "17874133";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
            } else if (conditionalInfo.isHms) {
                // This branch is reached whenever no shield branch matched, including when the
                // shield flag is set for an unlisted store. The isHms branch, the Honor
                // manufacturer branch and the default branch share GmSlotId 102278852. They also
                // share the Bd and Gdt bidding slot ids and the Gdt common slot id, all written as
                // separate literals in each branch. The expectAdSlots tiers here are 20, 15, 15,
                // 11, 11, 7, 7, 4, 4, 2, 2, 2; only this branch ends with a Hw entry at 2.
                tmpSlot.Id = "7eea6a23-0e95-4b2f-9a07-45d36ee18df1";

                tmpSlot.GmSlotId = "102278852";

                tmpSlot.RequestType = 0;
                tmpSlot.RequestCount = 3;
                tmpSlot.TotalTimeout = 10000;
                tmpSlot.BiddingTimeout = 2000;
                tmpSlot.Timeout = 2000;
                AdSlot tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "17874134";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "8198818869821998";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000851";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "x3jf4kv30i";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100014549";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104c79e6bde2";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "4389163826314473";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "1461418822216758";
                tmpAdSlot.Ecpm = 15;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992949448";
                tmpAdSlot.Ecpm = 15;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "3401415822730060";
                tmpAdSlot.Ecpm = 11;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992873730";
                tmpAdSlot.Ecpm = 11;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2369467896336145";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992873729";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992873732";
                tmpAdSlot.Ecpm = 4;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "5461817872531933";
                tmpAdSlot.Ecpm = 4;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992873731";
                tmpAdSlot.Ecpm = 2;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "1421519892646389";
                tmpAdSlot.Ecpm = 2;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "w4nnzikd7t";
                tmpAdSlot.Ecpm = 2;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991400654";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7015113190284461";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20596991";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "b5lnwkz58q";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000852";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104c79ec099f";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
            } else if ("Honor".equals(conditionalInfo.manufacturer)) {
                // This branch tests manufacturer, not appStore, so it is independent of the Honor
                // store branch above. It is reached only when isHms is false. A Honor device that
                // reports isHms therefore gets the isHms configuration. The expectAdSlots tiers
                // are 30, 20, 13, 13, 13, 7, 7, 7, 3, 3, 3.
                tmpSlot.Id = "d4fd00ab-e612-4995-8fbe-eef1f0fdfb27";

                tmpSlot.GmSlotId = "102278852";

                tmpSlot.RequestType = 0;
                tmpSlot.RequestCount = 3;
                tmpSlot.TotalTimeout = 10000;
                tmpSlot.BiddingTimeout = 2000;
                tmpSlot.Timeout = 2000;
                AdSlot tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "17874134";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "8198818869821998";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112474902678470656";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000895";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d4b4979fa";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100014648";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6431813893418327";
                tmpAdSlot.Ecpm = 30;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "5410705798805562";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "5470001708500662";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992690392";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112170915343499264";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6480804768810293";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991678076";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112171073280016384";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991678075";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "5470301738911351";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112171218870992896";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991678077";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2111356645080694784";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7015113190284461";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000894";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20624598";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d4b4e0e88";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
            } else {
                // This is the fallback for every remaining case: shield flag off or store
                // unmatched, isHms false, and manufacturer other than Honor. The expectAdSlots
                // tiers are 25, 20, 15, 11, 11, 7, 7, 4, 4, 2, 2.
                tmpSlot.Id = "aaa1fa77-477f-42ed-995c-5e2c80fff958";
                tmpSlot.GmSlotId = "102278852";
                tmpSlot.RequestType = 0;
                tmpSlot.RequestCount = 3;
                tmpSlot.TotalTimeout = 10000;
                tmpSlot.BiddingTimeout = 2000;
                tmpSlot.Timeout = 2000;
                AdSlot tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "17874134";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "8198818869821998";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000645";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                // In this branch, both Sigmob entries, bidding and common, set IsNative and
                // CanInteraction to 1, while every other entry here sets them to 0.
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104cabfbc187";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100003574";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.biddingAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "8377663785917339";
                tmpAdSlot.Ecpm = 25;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6337360725804800";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7491213893840258";
                tmpAdSlot.Ecpm = 15;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6411613823756551";
                tmpAdSlot.Ecpm = 11;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992874706";
                tmpAdSlot.Ecpm = 11;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "1481412823380515";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992874704";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "4461514853196720";
                tmpAdSlot.Ecpm = 4;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992874705";
                tmpAdSlot.Ecpm = 4;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2307767785029751";
                tmpAdSlot.Ecpm = 2;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992874703";
                tmpAdSlot.Ecpm = 2;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.expectAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "951477871";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7015113190284461";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "17874135";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000101";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d4d7c6a09";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                tmpSlot.commonAdSlots.add(tmpAdSlot);
            }

            // The field is assigned only after every list has been filled. If a call throws
            // partway through, for example on the appStore equals call above, expressSlot keeps
            // its previous value and the next call starts the build again from scratch. Callers
            // therefore never receive a partly filled slot from this field on the building thread.
            expressSlot = tmpSlot;
        }
        // Every call after the build returns this same object, not a copy. Any caller that
        // modifies its lists or fields changes what all later callers see.
        return expressSlot;
    }

    /*
     * Lazily builds the express small ad slot configuration. The set of ad
     * networks and slot ids depends on the shield flag, the app store and the device.
     */
    public AdBiddingSlot getExpressSmallSlot() {
        // The branches are tested in order and the first match wins. The order is shield plus
        // HuaWei store, shield plus Honor store, shield plus Oppo, XiaoMi or TengXun store, then
        // isHms, then an Honor manufacturer, then the default. Reordering them changes which
        // layout a device gets. For example, an HMS device on the HuaWei store with the shield
        // flag set gets the first layout, not the isHms one.
        if (isEmpty(expressSmallSlot)) {
            // Read once per build. The chosen layout is then cached, so toggling the shield flag
            // later has no effect until the cache is rebuilt.
            boolean alwayShield = AppManager.getInstance().isAlwayShield();
            // The literal is the receiver of equals, so a null appStore simply fails this test
            // instead of throwing.
            if (alwayShield && "HuaWei".equals(conditionalInfo.appStore)) {
                // The field is assigned before its ids, timeouts and lists are filled. Another
                // thread calling this method at the same moment could see the slot before it is
                // complete, so calls must not overlap while it is first built.
                expressSmallSlot = new AdBiddingSlot();
                // name() on the enum constant gives its declared name, so SlotType holds the text
                // "ExpressSmall" in every branch.
                expressSmallSlot.SlotType = AdSlotType.ExpressSmall.name();
                expressSmallSlot.Id = "a4946511-2f03-460c-8fd3-4fb81bc47815";
                // This GmSlotId is used only in this branch. The isHms, Honor-manufacturer and
                // default branches share a different one.
                expressSmallSlot.GmSlotId = "102755695";
                // RequestType 0 and RequestCount 3 are the same in every branch. Changing them for
                // one store alone means editing only that branch.
                expressSmallSlot.RequestType = 0;
                expressSmallSlot.RequestCount = 3;
                // These three timeout values are identical in all branches. TotalTimeout is five
                // times BiddingTimeout, 10000 against 2000, and Timeout equals BiddingTimeout.
                expressSmallSlot.TotalTimeout = 10000;
                expressSmallSlot.BiddingTimeout = 2000;
                expressSmallSlot.Timeout = 2000;
                // Every entry in biddingAdSlots has BiddingType 1 and Ecpm 0 in every branch. A
                // new entry here should follow the same pair.
                expressSmallSlot.biddingAdSlots = new ArrayList<>();
                // One variable is reused, but each entry gets a new AdSlot before its fields are
                // set. The lists keep the reference, so setting fields on an object that was
                // already added would change that earlier entry.
                AdSlot tmpAdSlot;
                //华为 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "v0qwikklf8";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 1;
                // In the shown layouts CanInteraction is 1 only on some Hw entries. Every other
                // entry keeps 0.
                tmpAdSlot.CanInteraction = 1;
                // ShowRatio is 0 on every entry in every branch.
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);
                //优量汇 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2202790266048547";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);
                //百度 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "18216349";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);
                //快手 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000594";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);
                //友盟 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                // This Um SlotId is also used for the Um bidding entry of the Oppo, XiaoMi and
                // TengXun branch. Editing one does not edit the other.
                tmpAdSlot.SlotId = "100003590";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);
                // Every entry in expectAdSlots has BiddingType 2 and a non-zero Ecpm. Entries are
                // added from the highest Ecpm down, with equal values kept next to each other.
                expressSmallSlot.expectAdSlots = new ArrayList<>();

                // 优量汇 预期 20
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "5300953410742363";
                // In this branch the expect Ecpm values run 20, 15, 11, 11, 7, 7, 4, 4, 2, 2,
                // which is ten entries. From 11 down, each value has one Gdt entry followed by one
                // Hw entry.
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 15
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "4370954420259332";
                tmpAdSlot.Ecpm = 15;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 11
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "8380057440557795";
                tmpAdSlot.Ecpm = 11;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 华为  预期 11
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "u30klgs5u1";
                tmpAdSlot.Ecpm = 11;
                tmpAdSlot.BiddingType = 2;
                // This Hw expect entry has IsNative 0, and so does the Hw entry at Ecpm 2. The
                // other expect entries in this branch have IsNative 1.
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "8292698216462944";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 华为 预期 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "l3ubsqkuue";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 4
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6350553460263036";
                tmpAdSlot.Ecpm = 4;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 华为 预期 4
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "l2opjxpxhx";
                tmpAdSlot.Ecpm = 4;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 2
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2380352430968335";
                tmpAdSlot.Ecpm = 2;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 华为 预期 2
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "q6ayj1er30";
                tmpAdSlot.Ecpm = 2;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //普通
                expressSmallSlot.commonAdSlots = new ArrayList<>();
                // 优量汇 普通
                tmpAdSlot = new AdSlot();
                // Every entry in commonAdSlots has BiddingType 0 and Ecpm 0 in every branch. This
                // branch's common list has four entries: Gdt, Hw, Bd and Ks.
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6252297206278253";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);
                // 华为 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "g13oht1zgl";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 1;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);
                // 百度 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "18216350";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);
                // 快手 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000598";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);
            } else if (alwayShield && "Honor".equals(conditionalInfo.appStore)) {
                expressSmallSlot = new AdBiddingSlot();
                expressSmallSlot.SlotType = AdSlotType.ExpressSmall.name();

                // This branch assigns no GmSlotId, so that field keeps the initial value
                // AdBiddingSlot gives it.
                expressSmallSlot.Id = "7f454f30-13cf-4d4f-96f3-c3abfe2ebf26";
                expressSmallSlot.RequestType = 0;
                expressSmallSlot.RequestCount = 3;
                expressSmallSlot.TotalTimeout = 10000;
                expressSmallSlot.BiddingTimeout = 2000;
                expressSmallSlot.Timeout = 2000;
                expressSmallSlot.biddingAdSlots = new ArrayList<>();
                AdSlot tmpAdSlot;
                // 百度 媒体竞价
                tmpAdSlot = new AdSlot();
                // Every entry in this branch has IsNative 0 and CanInteraction 0.
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20632357";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                //honor 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112446389877342208";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1; // 媒体竞价
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 优量汇 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                // The same Gdt bidding SlotId is used in the Oppo, XiaoMi and TengXun branch.
                tmpAdSlot.SlotId = "9183490133086763";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 快手 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000917";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                //sigmob 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d729c4419";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                //友盟 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100014683";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // Expect Ecpm values here run 30, 30, 16, 16, 8, 8, 8, 3, 3, 3. At 8 and at 3, a
                // Csj entry follows the Honor and Gdt pair.
                expressSmallSlot.expectAdSlots = new ArrayList<>();
                // honor 预期 30
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112446572241879040";
                tmpAdSlot.Ecpm = 30;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 30
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2309140755944256";
                tmpAdSlot.Ecpm = 30;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // honor 预期 16
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112446732699172864";
                tmpAdSlot.Ecpm = 16;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 16
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6359345755943229";
                tmpAdSlot.Ecpm = 16;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // honor 预期 8
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112446884737449984";
                tmpAdSlot.Ecpm = 8;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 8
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "1359749785548322";
                tmpAdSlot.Ecpm = 8;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 穿山甲 预期 8
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991726788";
                tmpAdSlot.Ecpm = 8;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // honor 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112447032453496832";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "4349840745645334";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 穿山甲 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991726790";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //普通
                expressSmallSlot.commonAdSlots = new ArrayList<>();
                //honor 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                // The Honor entry comes first in this common list, ahead of Gdt, Csj, Bd, Ks and
                // Sigmob.
                tmpAdSlot.SlotId = "2112447179753127936";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 优量汇 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                // The same Gdt common SlotId is used in the Oppo, XiaoMi and TengXun branch.
                tmpAdSlot.SlotId = "8193705751905622";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 穿山甲 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991726789";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 百度 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20632358";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                //快手 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000916";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                //分层 sigmob普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d729f7965";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);


            } else if (alwayShield && (conditionalInfo.appStore.equals("Oppo") || conditionalInfo.appStore.equals("XiaoMi") || conditionalInfo.appStore.equals("TengXun"))) {
                expressSmallSlot = new AdBiddingSlot();
                expressSmallSlot.SlotType = AdSlotType.ExpressSmall.name();
                expressSmallSlot.Id = "b15e73d7-d3a2-4f27-bc8d-7e5bb4c102bd";
                // This GmSlotId belongs to this branch alone.
                expressSmallSlot.GmSlotId = "103337084";
                expressSmallSlot.RequestType = 0;
                expressSmallSlot.RequestCount = 3;
                expressSmallSlot.TotalTimeout = 10000;
                expressSmallSlot.BiddingTimeout = 2000;
                expressSmallSlot.Timeout = 2000;
                expressSmallSlot.biddingAdSlots = new ArrayList<>();
                AdSlot tmpAdSlot;
                // 百度 媒体竞价
                tmpAdSlot = new AdSlot();
                // Every entry in this branch has IsNative 0 and CanInteraction 0.
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "18103719";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);
                // 优量汇 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                // Shared with the Gdt bidding entry of the Honor store branch.
                tmpAdSlot.SlotId = "9183490133086763";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);
                // 快手 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000375";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);
                // 友盟 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                // Shared with the Um bidding entry of the HuaWei branch.
                tmpAdSlot.SlotId = "100003590";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);


                // Expect Ecpm values here run 30, 30, 20, 20, 13, 13, 7, 7, 3, 3. At each level, a
                // Gdt entry is followed by a Csj entry.
                expressSmallSlot.expectAdSlots = new ArrayList<>();
                // 优量汇 预期 30
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2357743499695533";
                tmpAdSlot.Ecpm = 30;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 穿山甲 预期 30
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "966196309";
                tmpAdSlot.Ecpm = 30;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 20
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2377644419694051";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 穿山甲 预期 20
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "966196311";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 13
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "9397549449179427";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 穿山甲 预期 13
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "966196310";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6367240459264727";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 穿山甲 预期 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "968699865";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 优量汇 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "4136158231348920";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);
                // 穿山甲 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "966196312";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);


                //普通
                expressSmallSlot.commonAdSlots = new ArrayList<>();
                // 优量汇 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                // Shared with the Gdt common entry of the Honor store branch.
                tmpAdSlot.SlotId = "8193705751905622";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);
                // 穿山甲 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "963359466";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);
                // 百度 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "17874141";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);
                // 快手 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000305";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

            } else if (conditionalInfo.isHms) {
                expressSmallSlot = new AdBiddingSlot();
                expressSmallSlot.SlotType = AdSlotType.ExpressSmall.name();
                expressSmallSlot.Id = "714e8bbe-a6d1-4dd5-a104-98dca94d9046";
                // The isHms, Honor-manufacturer and default branches all use this GmSlotId.
                expressSmallSlot.GmSlotId = "102277083";
                expressSmallSlot.RequestType = 0;
                expressSmallSlot.RequestCount = 3;
                expressSmallSlot.TotalTimeout = 10000;
                expressSmallSlot.BiddingTimeout = 2000;
                expressSmallSlot.Timeout = 2000;
                expressSmallSlot.biddingAdSlots = new ArrayList<>();
                AdSlot tmpAdSlot;
                // 百度 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20597378";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 优量汇 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                // The isHms, Honor-manufacturer and default branches share this Gdt bidding
                // SlotId.
                tmpAdSlot.SlotId = "2188015819135230";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);


                // 快手 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000853";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 华为 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "z6as7oa1ye";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 友盟 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100014554";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // sigmob 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                // Every entry in this branch has IsNative 0 and CanInteraction 0.
                tmpAdSlot.SlotId = "sp104c7c9b1c17";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // Expect Ecpm values here run 20, 20, 13, 13, 7, 7, 7, 3, 3, 3. At 7 and at 3, a
                // Hw entry follows the Csj and Gdt pair.
                expressSmallSlot.expectAdSlots = new ArrayList<>();
                // 穿山甲 预期竞价 20
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "992905028";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 优量汇 预期竞价 20
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "1451428117687304";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //穿山甲 预期竞价 13
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991392605";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 优量汇 预期竞价 13
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7319662972154271";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //穿山甲 预期竞价 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991392607";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 优量汇 预期竞价 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "1339561932454410";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 华为 预期竞价 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "n71czofdgo";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);


                //穿山甲 预期竞价 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991392606";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 优量汇 预期竞价 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "7359562972752686";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);


                // 华为 预期竞价 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "d896hg2c05";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //普通
                expressSmallSlot.commonAdSlots = new ArrayList<>();
                //穿山甲 普通

                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991392604";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);
                // 优量汇 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                // The isHms, Honor-manufacturer and default branches share this Gdt common SlotId.
                tmpAdSlot.SlotId = "6077199830156037";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);
                // 华为 普通

                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Hw";
                tmpAdSlot.SlotId = "b9g52ikl9r";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 百度 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20597379";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 快手 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000854";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 分层sigmob 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104c7c9e519c";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

            } else if ("Honor".equals(conditionalInfo.manufacturer)) {
                expressSmallSlot = new AdBiddingSlot();
                expressSmallSlot.SlotType = AdSlotType.ExpressSmall.name();
                expressSmallSlot.Id = "27c6b260-73cf-4d36-ad77-6b34bbf365c9";
                expressSmallSlot.GmSlotId = "102277083";
                expressSmallSlot.RequestType = 0;
                expressSmallSlot.RequestCount = 3;
                expressSmallSlot.TotalTimeout = 10000;
                expressSmallSlot.BiddingTimeout = 2000;
                expressSmallSlot.Timeout = 2000;
                expressSmallSlot.biddingAdSlots = new ArrayList<>();
                AdSlot tmpAdSlot;
                // 百度 媒体竞价
                tmpAdSlot = new AdSlot();
                // Every entry in this branch has IsNative 0 and CanInteraction 0.
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20624546";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                //honor 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112475549737943040";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1; // 媒体竞价
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 优量汇 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2188015819135230";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 快手 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000893";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // sigmob 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d4acac10a";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 友盟 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100014647";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // Expect Ecpm values here run 30, 20, 13, 13, 7, 7, 7, 3, 3, 3. Honor alone covers
                // 30 and 20. Gdt joins from 13 down, and Csj joins from 7 down.
                expressSmallSlot.expectAdSlots = new ArrayList<>();
                //honor 预期 30
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2108063742024351744";
                tmpAdSlot.Ecpm = 30;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // honor 预期 20
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112167412858355712";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // honor 预期 13
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112167557907742720";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 优量汇 预期 13
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "9420003719773873";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // honor 预期 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112167719325532160";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 优量汇 预期 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2490400749788005";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 穿山甲 预期 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991675777";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // honor 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112167872253394944";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 优量汇 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "8410608739884008";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 穿山甲 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991675776";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //普通
                expressSmallSlot.commonAdSlots = new ArrayList<>();
                //honor 普通
                tmpAdSlot = new AdSlot();
                // As in the Honor store branch, the Honor entry comes first in this common list.
                tmpAdSlot.Adn = "Honor";
                tmpAdSlot.SlotId = "2112084083951009792";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 优量汇 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6077199830156037";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 穿山甲 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "991675775";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 百度 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "20624547";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 快手 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000892";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 分层sigmob 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d4acff676";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

            } else {
                // Reached when isHms is false, manufacturer is not Honor, and either the shield
                // flag is off or appStore matched none of the shielded stores.
                expressSmallSlot = new AdBiddingSlot();
                expressSmallSlot.SlotType = AdSlotType.ExpressSmall.name();
                expressSmallSlot.Id = "0dd96bf1-b9a2-45f2-8b8a-e60037125a92";
                expressSmallSlot.GmSlotId = "102277083";
                expressSmallSlot.RequestType = 0;
                expressSmallSlot.RequestCount = 3;
                expressSmallSlot.TotalTimeout = 10000;
                expressSmallSlot.BiddingTimeout = 2000;
                expressSmallSlot.Timeout = 2000;
                expressSmallSlot.biddingAdSlots = new ArrayList<>();
                AdSlot tmpAdSlot;
                // 百度 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "18311302";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 优量汇 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "2188015819135230";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 快手 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000644";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // sigmob 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d4ddd34ec";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                // The two Sigmob entries of this branch are its only entries with IsNative 1.
                // Every other entry here has 0.
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // 友盟 媒体竞价
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Um";
                tmpAdSlot.SlotId = "100003589";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 1;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.biddingAdSlots.add(tmpAdSlot);

                // Expect Ecpm values here run 30, 30, 20, 20, 13, 13, 7, 7, 3, 3. At each level, a
                // Gdt entry is followed by a Csj entry.
                expressSmallSlot.expectAdSlots = new ArrayList<>();
                //优量汇 预期 30
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6397274572574018";
                tmpAdSlot.Ecpm = 30;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //穿山甲 预期 30
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "974823649";
                tmpAdSlot.Ecpm = 30;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //优量汇 预期 20
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "4307170522387358";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //穿山甲 预期 20
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "974823652";
                tmpAdSlot.Ecpm = 20;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //优量汇 预期 13
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "3347678503303868";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //穿山甲 预期 13
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "974823653";
                tmpAdSlot.Ecpm = 13;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //优量汇 预期 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "1377271553219018";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //穿山甲 预期 7
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "974823650";
                tmpAdSlot.Ecpm = 7;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //优量汇 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "4254384531830098";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                //穿山甲 预期 3
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "974329872";
                tmpAdSlot.Ecpm = 3;
                tmpAdSlot.BiddingType = 2;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.expectAdSlots.add(tmpAdSlot);

                // 普通
                expressSmallSlot.commonAdSlots = new ArrayList<>();
                // 优量汇 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Gdt";
                tmpAdSlot.SlotId = "6077199830156037";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 穿山甲 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Csj";
                tmpAdSlot.SlotId = "951477893";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 百度 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Bd";
                tmpAdSlot.SlotId = "17874139";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 快手 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Ks";
                tmpAdSlot.SlotId = "8796000102";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 0;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

                // 分层 sigmob 普通
                tmpAdSlot = new AdSlot();
                tmpAdSlot.Adn = "Sigmob";
                tmpAdSlot.SlotId = "sp104d4de572d3";
                tmpAdSlot.Ecpm = 0;
                tmpAdSlot.BiddingType = 0;
                tmpAdSlot.IsNative = 1;
                tmpAdSlot.CanInteraction = 0;
                tmpAdSlot.ShowRatio = 0;
                expressSmallSlot.commonAdSlots.add(tmpAdSlot);

            }
        }
        // Every call after the first build returns this same object. Changes a caller makes to its
        // fields or lists stay visible to every later caller.
        return expressSmallSlot;
    }

    /**
     * Returns the native slot configuration, building it on the first call (or whenever isEmpty
     * reports the cached value as empty) and returning the cached instance afterwards. The branch
     * is chosen in a fixed order: Honor store with alwayShield, then one of the four listed stores
     * with alwayShield, then isHms, then the manufacturer check, then the default.
     */
    public AdBiddingSlot getNativeSlot() {
        // The result is built once and then reused. Later changes to conditionalInfo or to
        // alwayShield do not change what is returned while the cached slot counts as non-empty.
        if (isEmpty(nativeSlot)) {
            AdBiddingSlot slot = new AdBiddingSlot();
            // Enum name(), so the stored string is exactly "Native". Renaming the constant changes
            // this value.
            slot.SlotType = AdSlotType.Native.name();
            // All three lists are created before branching, so each branch only appends to them,
            // and none is left null.
            slot.biddingAdSlots = new ArrayList<>();
            slot.expectAdSlots = new ArrayList<>();
            slot.commonAdSlots = new ArrayList<>();
            // Read once per build. A change to it after the first build has no effect until the
            // cache is rebuilt.
            boolean alwayShield = AppManager.getInstance().isAlwayShield();
            // This branch is tested first, so with alwayShield on, an appStore of "Honor" never
            // reaches the isHms or manufacturer branches. "Honor".equals tolerates a null
            // appStore: the test is simply false.
            if (alwayShield && "Honor".equals(conditionalInfo.appStore)) {
                slot.Id = "01f78c0e-1899-41ac-9907-c02878e38a27";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                // The timeouts are identical in every branch: 10 * 1000 = 10000 total, with 2 *
                // 1000 = 2000 for both BiddingTimeout and Timeout. The total is five times the
                // bidding timeout.
                slot.TotalTimeout = 10 * 1000;
                slot.BiddingTimeout = 2 * 1000;
                slot.Timeout = 2 * 1000;
                //todo 竞价广告位
                //todo 荣耀原生
                AdSlot item11 = new AdSlot();
                // "Honor" entries appear only in this branch and in the Honor-manufacturer branch,
                // where each one leads the bidding list.
                item11.Adn = "Honor";
                item11.SlotId = "2112406111720177664";
                item11.Ecpm = 0d;
                item11.BiddingType = 1;
                // IsNative, CanInteraction and ShowRatio are 0 on every entry in every branch.
                // Only Adn, SlotId, Ecpm and BiddingType vary.
                item11.IsNative = 0;
                item11.CanInteraction = 0;
                item11.ShowRatio = 0d;

                //todo 优量汇原生
                AdSlot item12 = new AdSlot();
                item12.Adn = "Gdt";
                item12.SlotId = "8153996964730918";
                item12.Ecpm = 0d;
                item12.BiddingType = 1;
                item12.IsNative = 0;
                item12.CanInteraction = 0;
                item12.ShowRatio = 0d;

                //todo 快手原生
                AdSlot item13 = new AdSlot();
                item13.Adn = "Ks";
                item13.SlotId = "8796000912";
                item13.Ecpm = 0d;
                item13.BiddingType = 1;
                item13.IsNative = 0;
                item13.CanInteraction = 0;
                item13.ShowRatio = 0d;

                //todo sigmob原生
                AdSlot item15 = new AdSlot();
                item15.Adn = "Sigmob";
                item15.SlotId = "sp104d6e255ee5";
                item15.Ecpm = 0d;
                item15.BiddingType = 1;
                item15.IsNative = 0;
                item15.CanInteraction = 0;
                item15.ShowRatio = 0d;

                //todo 百度原生
                AdSlot item16 = new AdSlot();
                item16.Adn = "Bd";
                item16.SlotId = "20631003";
                item16.Ecpm = 0d;
                item16.BiddingType = 1;
                item16.IsNative = 0;
                item16.CanInteraction = 0;
                item16.ShowRatio = 0d;

                //todo 国内联盟原生
                AdSlot item17 = new AdSlot();
                item17.Adn = "Um";
                item17.SlotId = "100014680";
                item17.Ecpm = 0d;
                item17.BiddingType = 1;
                item17.IsNative = 0;
                item17.CanInteraction = 0;
                item17.ShowRatio = 0d;

                //todo 预期广告位
                //todo 荣耀原生预期
                AdSlot expectednative6 = new AdSlot();
                expectednative6.Adn = "Honor";
                expectednative6.SlotId = "2112406225020256256";
                // Expected entries are the only ones with a non-zero Ecpm. All of them use
                // BiddingType 2.
                expectednative6.Ecpm = 15d;
                expectednative6.BiddingType = 2;
                expectednative6.IsNative = 0;
                expectednative6.CanInteraction = 0;
                expectednative6.ShowRatio = 0d;

                AdSlot expectednative5 = new AdSlot();
                expectednative5.Adn = "Honor";
                expectednative5.SlotId = "2112406392113594368";
                expectednative5.Ecpm = 9d;
                expectednative5.BiddingType = 2;
                expectednative5.IsNative = 0;
                expectednative5.CanInteraction = 0;
                expectednative5.ShowRatio = 0d;

                AdSlot expectednative7 = new AdSlot();
                expectednative7.Adn = "Gdt";
                expectednative7.SlotId = "8399048753393330";
                expectednative7.Ecpm = 9d;
                expectednative7.BiddingType = 2;
                expectednative7.IsNative = 0;
                expectednative7.CanInteraction = 0;
                expectednative7.ShowRatio = 0d;

                AdSlot expectednative4 = new AdSlot();
                expectednative4.Adn = "Honor";
                expectednative4.SlotId = "2112406543689580544";
                expectednative4.Ecpm = 5d;
                expectednative4.BiddingType = 2;
                expectednative4.IsNative = 0;
                expectednative4.CanInteraction = 0;
                expectednative4.ShowRatio = 0d;

                AdSlot expectednative6_1 = new AdSlot();
                expectednative6_1.Adn = "Gdt";
                expectednative6_1.SlotId = "5359144723998628";
                expectednative6_1.Ecpm = 5d;
                expectednative6_1.BiddingType = 2;
                expectednative6_1.IsNative = 0;
                expectednative6_1.CanInteraction = 0;
                expectednative6_1.ShowRatio = 0d;

                AdSlot expectednative2 = new AdSlot();
                expectednative2.Adn = "Honor";
                expectednative2.SlotId = "2112406699554635776";
                expectednative2.Ecpm = 3d;
                expectednative2.BiddingType = 2;
                expectednative2.IsNative = 0;
                expectednative2.CanInteraction = 0;
                expectednative2.ShowRatio = 0d;

                AdSlot expectednative6_2 = new AdSlot();
                expectednative6_2.Adn = "Gdt";
                expectednative6_2.SlotId = "6349848723894730";
                expectednative6_2.Ecpm = 3d;
                expectednative6_2.BiddingType = 2;
                expectednative6_2.IsNative = 0;
                expectednative6_2.CanInteraction = 0;
                expectednative6_2.ShowRatio = 0d;

                AdSlot expectednative4_1 = new AdSlot();
                expectednative4_1.Adn = "Ks";
                expectednative4_1.SlotId = "8796000910";
                expectednative4_1.Ecpm = 3d;
                expectednative4_1.BiddingType = 2;
                expectednative4_1.IsNative = 0;
                expectednative4_1.CanInteraction = 0;
                expectednative4_1.ShowRatio = 0d;

                AdSlot expectednative5_1 = new AdSlot();
                expectednative5_1.Adn = "Honor";
                expectednative5_1.SlotId = "2112417360537714688";
                expectednative5_1.Ecpm = 1d;
                expectednative5_1.BiddingType = 2;
                expectednative5_1.IsNative = 0;
                expectednative5_1.CanInteraction = 0;
                expectednative5_1.ShowRatio = 0d;

                AdSlot expectednative3 = new AdSlot();
                expectednative3.Adn = "Gdt";
                expectednative3.SlotId = "9349343773190722";
                expectednative3.Ecpm = 1d;
                expectednative3.BiddingType = 2;
                expectednative3.IsNative = 0;
                expectednative3.CanInteraction = 0;
                expectednative3.ShowRatio = 0d;

                AdSlot expectednative5_2 = new AdSlot();
                expectednative5_2.Adn = "Ks";
                expectednative5_2.SlotId = "8796000909";
                expectednative5_2.Ecpm = 1d;
                expectednative5_2.BiddingType = 2;
                expectednative5_2.IsNative = 0;
                expectednative5_2.CanInteraction = 0;
                expectednative5_2.ShowRatio = 0d;

                //todo 常规广告位
                //todo 优量汇原生
                AdSlot common4 = new AdSlot();
                common4.Adn = "Gdt";
                // The same SlotId is used for the Gdt common entry of the store-list branch. These
                // literals are separate copies, so editing one leaves the other unchanged.
                common4.SlotId = "9133593914440457";
                common4.Ecpm = 0d;
                common4.BiddingType = 0;
                common4.IsNative = 0;
                common4.CanInteraction = 0;
                common4.ShowRatio = 0d;

                AdSlot common5 = new AdSlot();
                common5.Adn = "Honor";
                common5.SlotId = "2112406860475138048";
                common5.Ecpm = 0d;
                common5.BiddingType = 0;
                common5.IsNative = 0;
                common5.CanInteraction = 0;
                common5.ShowRatio = 0d;

                //todo 快手原生
                AdSlot common6 = new AdSlot();
                common6.Adn = "Ks";
                common6.SlotId = "8796000908";
                common6.Ecpm = 0d;
                common6.BiddingType = 0;
                common6.IsNative = 0;
                common6.CanInteraction = 0;
                common6.ShowRatio = 0d;

                //todo sigmob原生

                AdSlot common8 = new AdSlot();
                common8.Adn = "Sigmob";
                common8.SlotId = "sp104d6e287131";
                common8.Ecpm = 0d;
                common8.BiddingType = 0;
                common8.IsNative = 0;
                common8.CanInteraction = 0;
                common8.ShowRatio = 0d;

                //todo 百度原生
                AdSlot common9 = new AdSlot();
                common9.Adn = "Bd";
                common9.SlotId = "20631005";
                common9.Ecpm = 0d;
                common9.BiddingType = 0;
                common9.IsNative = 0;
                common9.CanInteraction = 0;
                common9.ShowRatio = 0d;

                // This branch adds six bidding, eleven expected and five common entries. Every
                // bidding entry has BiddingType 1 and Ecpm 0, and the list follows these add
                // calls.
                slot.biddingAdSlots.add(item11);
                slot.biddingAdSlots.add(item12);
                slot.biddingAdSlots.add(item13);
                slot.biddingAdSlots.add(item15);
                slot.biddingAdSlots.add(item16);
                slot.biddingAdSlots.add(item17);
                // Expected slots are added from highest Ecpm to lowest: 15, 9, 9, 5, 5, 3, 3, 3,
                // 1, 1, 1. Entries with the same Ecpm sit next to each other. The add sequence,
                // not the variable numbering, fixes the list order, so insert new entries at the
                // position matching their Ecpm.
                slot.expectAdSlots.add(expectednative6);
                slot.expectAdSlots.add(expectednative5);
                slot.expectAdSlots.add(expectednative7);
                slot.expectAdSlots.add(expectednative4);
                slot.expectAdSlots.add(expectednative6_1);
                slot.expectAdSlots.add(expectednative2);
                slot.expectAdSlots.add(expectednative6_2);
                slot.expectAdSlots.add(expectednative4_1);
                slot.expectAdSlots.add(expectednative5_1);
                slot.expectAdSlots.add(expectednative3);
                slot.expectAdSlots.add(expectednative5_2);
                // Common entries all carry BiddingType 0 and Ecpm 0. In every branch, BiddingType
                // matches the list an entry goes into: 1 bidding, 2 expected, 0 common.
                slot.commonAdSlots.add(common4);
                slot.commonAdSlots.add(common5);
                slot.commonAdSlots.add(common6);
                slot.commonAdSlots.add(common8);
                slot.commonAdSlots.add(common9);

            } else if (alwayShield && (conditionalInfo.appStore.equals("HuaWei")
                    || conditionalInfo.appStore.equals("Oppo")
                    || conditionalInfo.appStore.equals("XiaoMi")
                    || conditionalInfo.appStore.equals("TengXun"))) {
                // Unlike the branch above, equals is called on appStore itself, so appStore must
                // be non-null here whenever alwayShield is true. When alwayShield is false, &&
                // short-circuits and these calls are never made. A store not named here falls
                // through to the isHms check even with alwayShield on.
                slot.Id = "50bc3f84-9061-4423-9a9c-ceb996c05f74";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 10 * 1000;
                slot.BiddingTimeout = 2 * 1000;
                slot.Timeout = 2 * 1000;
                //todo 竞价广告位
                //todo 优量汇原生
                AdSlot item11 = new AdSlot();
                item11.Adn = "Gdt";
                // This Gdt bidding SlotId is the same one used in the Honor-store branch.
                item11.SlotId = "8153996964730918";
                item11.Ecpm = 0d;
                item11.BiddingType = 1;
                item11.IsNative = 0;
                item11.CanInteraction = 0;
                item11.ShowRatio = 0d;

                AdSlot item12 = new AdSlot();
                item12.Adn = "Bd";
                item12.SlotId = "17869217";
                item12.Ecpm = 0d;
                item12.BiddingType = 1;
                item12.IsNative = 0;
                item12.CanInteraction = 0;
                item12.ShowRatio = 0d;

                AdSlot item13 = new AdSlot();
                item13.Adn = "Ks";
                item13.SlotId = "8796000385";
                item13.Ecpm = 0d;
                item13.BiddingType = 1;
                item13.IsNative = 0;
                item13.CanInteraction = 0;
                item13.ShowRatio = 0d;

                AdSlot item15 = new AdSlot();
                item15.Adn = "Sigmob";
                item15.SlotId = "ff7f6522002";
                item15.Ecpm = 0d;
                item15.BiddingType = 1;
                item15.IsNative = 0;
                item15.CanInteraction = 0;
                item15.ShowRatio = 0d;

                AdSlot item17 = new AdSlot();
                item17.Adn = "Um";
                item17.SlotId = "100003596";
                item17.Ecpm = 0d;
                item17.BiddingType = 1;
                item17.IsNative = 0;
                item17.CanInteraction = 0;
                item17.ShowRatio = 0d;

                //todo 预期广告位
                //todo 优量汇原生预期
                AdSlot expectednative7 = new AdSlot();
                expectednative7.Adn = "Gdt";
                expectednative7.SlotId = "7176041669955134";
                expectednative7.Ecpm = 15d;
                expectednative7.BiddingType = 2;
                expectednative7.IsNative = 0;
                expectednative7.CanInteraction = 0;
                expectednative7.ShowRatio = 0d;

                AdSlot expectednative4 = new AdSlot();
                expectednative4.Adn = "Gdt";
                expectednative4.SlotId = "5176349609955513";
                expectednative4.Ecpm = 10d;
                expectednative4.BiddingType = 2;
                expectednative4.IsNative = 0;
                expectednative4.CanInteraction = 0;
                expectednative4.ShowRatio = 0d;

                AdSlot expectednative6_1 = new AdSlot();
                expectednative6_1.Adn = "Gdt";
                expectednative6_1.SlotId = "2399340703992913";
                expectednative6_1.Ecpm = 7d;
                expectednative6_1.BiddingType = 2;
                expectednative6_1.IsNative = 0;
                expectednative6_1.CanInteraction = 0;
                expectednative6_1.ShowRatio = 0d;

                AdSlot expectednative4_1 = new AdSlot();
                expectednative4_1.Adn = "Ks";
                expectednative4_1.SlotId = "8796000925";
                expectednative4_1.Ecpm = 7d;
                expectednative4_1.BiddingType = 2;
                expectednative4_1.IsNative = 0;
                expectednative4_1.CanInteraction = 0;
                expectednative4_1.ShowRatio = 0d;

                AdSlot expectednative5 = new AdSlot();
                expectednative5.Adn = "Gdt";
                expectednative5.SlotId = "6189119032122943";
                expectednative5.Ecpm = 4d;
                expectednative5.BiddingType = 2;
                expectednative5.IsNative = 0;
                expectednative5.CanInteraction = 0;
                expectednative5.ShowRatio = 0d;

                AdSlot expectednative2 = new AdSlot();
                expectednative2.Adn = "Ks";
                expectednative2.SlotId = "8796000567";
                expectednative2.Ecpm = 4d;
                expectednative2.BiddingType = 2;
                expectednative2.IsNative = 0;
                expectednative2.CanInteraction = 0;
                expectednative2.ShowRatio = 0d;

                AdSlot expectednative3 = new AdSlot();
                expectednative3.Adn = "Gdt";
                expectednative3.SlotId = "4399146704106152";
                expectednative3.Ecpm = 2d;
                expectednative3.BiddingType = 2;
                expectednative3.IsNative = 0;
                expectednative3.CanInteraction = 0;
                expectednative3.ShowRatio = 0d;

                AdSlot expectednative5_1 = new AdSlot();
                expectednative5_1.Adn = "Ks";
                expectednative5_1.SlotId = "8796000924";
                expectednative5_1.Ecpm = 2d;
                expectednative5_1.BiddingType = 2;
                expectednative5_1.IsNative = 0;
                expectednative5_1.CanInteraction = 0;
                expectednative5_1.ShowRatio = 0d;

                AdSlot expectednative5_2 = new AdSlot();
                expectednative5_2.Adn = "Gdt";
                expectednative5_2.SlotId = "6176941619651906";
                expectednative5_2.Ecpm = 1d;
                expectednative5_2.BiddingType = 2;
                expectednative5_2.IsNative = 0;
                expectednative5_2.CanInteraction = 0;
                expectednative5_2.ShowRatio = 0d;

                AdSlot expectednative6_2 = new AdSlot();
                expectednative6_2.Adn = "Ks";
                expectednative6_2.SlotId = "8796000568";
                expectednative6_2.Ecpm = 1d;
                expectednative6_2.BiddingType = 2;
                expectednative6_2.IsNative = 0;
                expectednative6_2.CanInteraction = 0;
                expectednative6_2.ShowRatio = 0d;

                //todo 常规广告位
                //todo 优量汇原生
                AdSlot common6 = new AdSlot();
                common6.Adn = "Gdt";
                common6.SlotId = "9133593914440457";
                common6.Ecpm = 0d;
                common6.BiddingType = 0;
                common6.IsNative = 0;
                common6.CanInteraction = 0;
                common6.ShowRatio = 0d;

                AdSlot common7 = new AdSlot();
                common7.Adn = "Ks";
                common7.SlotId = "8796000387";
                common7.Ecpm = 0d;
                common7.BiddingType = 0;
                common7.IsNative = 0;
                common7.CanInteraction = 0;
                common7.ShowRatio = 0d;

                AdSlot common8 = new AdSlot();
                common8.Adn = "Bd";
                common8.SlotId = "17869219";
                common8.Ecpm = 0d;
                common8.BiddingType = 0;
                common8.IsNative = 0;
                common8.CanInteraction = 0;
                common8.ShowRatio = 0d;

                slot.biddingAdSlots.add(item11);
                slot.biddingAdSlots.add(item12);
                slot.biddingAdSlots.add(item13);
                slot.biddingAdSlots.add(item15);
                slot.biddingAdSlots.add(item17);
                // Same descending-Ecpm order as the other branches: 15, 10, 7, 7, 4, 4, 2, 2, 1,
                // 1. The variable numbers do not follow this order.
                slot.expectAdSlots.add(expectednative7);
                slot.expectAdSlots.add(expectednative4);
                slot.expectAdSlots.add(expectednative6_1);
                slot.expectAdSlots.add(expectednative4_1);
                slot.expectAdSlots.add(expectednative5);
                slot.expectAdSlots.add(expectednative2);
                slot.expectAdSlots.add(expectednative3);
                slot.expectAdSlots.add(expectednative5_1);
                slot.expectAdSlots.add(expectednative5_2);
                slot.expectAdSlots.add(expectednative6_2);
                slot.commonAdSlots.add(common6);
                slot.commonAdSlots.add(common7);
                slot.commonAdSlots.add(common8);
            } else if (conditionalInfo.isHms) {
                // Reached when alwayShield is false, or when it is true but appStore matches none
                // of the five stores tested above.
                slot.Id = "d7a98285-be8a-4c88-9d1b-9aecc0c5c84a";
                slot.RequestType = 0;
                slot.RequestCount = 3;
                slot.TotalTimeout = 10 * 1000;
                slot.BiddingTimeout = 2 * 1000;
                slot.Timeout = 2 * 1000;
                //todo 竞价广告位
                //todo 优量汇原生
                AdSlot item11 = new AdSlot();
                item11.Adn = "Gdt";
                item11.SlotId = "5095714994185609";
                item11.Ecpm = 0d;
                item11.BiddingType = 1;
                item11.IsNative = 0;
                item11.CanInteraction = 0;
                item11.ShowRatio = 0d;

                //todo 快手原生
                AdSlot item12 = new AdSlot();
                item12.Adn = "Ks";
                item12.SlotId = "8796000862";
                item12.Ecpm = 0d;
                item12.BiddingType = 1;
                item12.IsNative = 0;
                item12.CanInteraction = 0;
                item12.ShowRatio = 0d;

                //todo 百度原生
                AdSlot item13 = new AdSlot();
                item13.Adn = "Bd";
                item13.SlotId = "20602849";
                item13.Ecpm = 0d;
                item13.BiddingType = 1;
                item13.IsNative = 0;
                item13.CanInteraction = 0;
                item13.ShowRatio = 0d;

                //todo sigmob原生
                AdSlot item15 = new AdSlot();
                item15.Adn = "Sigmob";
                item15.SlotId = "sp104ca19a7193";
                item15.Ecpm = 0d;
                item15.BiddingType = 1;
                item15.IsNative = 0;
                item15.CanInteraction = 0;
                item15.ShowRatio = 0d;

                //todo 华为原生
                AdSlot item16 = new AdSlot();
                // "Hw" entries appear only in the isHms branch: here, in three expected tiers, and
                // in the common list.
                item16.Adn = "Hw";
                item16.SlotId = "w4banes9r1";
                item16.Ecpm = 0d;
                item16.BiddingType = 1;
                item16.IsNative = 0;
                item16.CanInteraction = 0;
                item16.ShowRatio = 0d;

                //todo 国内联盟原生
                AdSlot item17 = new AdSlot();
                item17.Adn = "Um";
                item17.SlotId = "100014579";
                item17.Ecpm = 0d;
                item17.BiddingType = 1;
                item17.IsNative = 0;
                item17.CanInteraction = 0;
                item17.ShowRatio = 0d;
                //todo 预期广告位
                //todo 优量汇原生预期
                AdSlot expectednative4 = new AdSlot();
                expectednative4.Adn = "Gdt";
                expectednative4.SlotId = "6490294656233102";
                expectednative4.Ecpm = 5d;
                expectednative4.BiddingType = 2;
                expectednative4.IsNative = 0;
                expectednative4.CanInteraction = 0;
                expectednative4.ShowRatio = 0d;

                AdSlot expectednative6 = new AdSlot();
                expectednative6.Adn = "Gdt";
                expectednative6.SlotId = "5359277522074291";
                // Three networks share the 2.71 tier here. Entries with equal Ecpm are kept
                // together in the add order below.
                expectednative6.Ecpm = 2.71d;
                expectednative6.BiddingType = 2;
                expectednative6.IsNative = 0;
                expectednative6.CanInteraction = 0;
                expectednative6.ShowRatio = 0d;

                AdSlot expectednative5 = new AdSlot();
                expectednative5.Adn = "Ks";
                expectednative5.SlotId = "8796000863";
                expectednative5.Ecpm = 2.71d;
                expectednative5.BiddingType = 2;
                expectednative5.IsNative = 0;
                expectednative5.CanInteraction = 0;
                expectednative5.ShowRatio = 0d;

                AdSlot expectednative5_1 = new AdSlot();
                expectednative5_1.Adn = "Hw";
                expectednative5_1.SlotId = "n75z29m2wf";
                expectednative5_1.Ecpm = 2.71d;
                expectednative5_1.BiddingType = 2;
                expectednative5_1.IsNative = 0;
                expectednative5_1.CanInteraction = 0;
                expectednative5_1.ShowRatio = 0d;

                AdSlot expectednative2 = new AdSlot();
                expectednative2.Adn = "Gdt";
                expectednative2.SlotId = "5389275562088012";
                expectednative2.Ecpm = 1.33d;
                expectednative2.BiddingType = 2;
                expectednative2.IsNative = 0;
                expectednative2.CanInteraction = 0;
                expectednative2.ShowRatio = 0d;

                AdSlot expectednative3 = new AdSlot();
                expectednative3.Adn = "Ks";
                expectednative3.SlotId = "8796000864";
                expectednative3.Ecpm = 1.33d;
                expectednative3.BiddingType = 2;
                expectednative3.IsNative = 0;
                expectednative3.CanInteraction = 0;
                expectednative3.ShowRatio = 0d;

                AdSlot expectednative3_1 = new AdSlot();
                expectednative3_1.Adn = "Hw";
                expectednative3_1.SlotId = "l7h4cdqcuc";
                expectednative3_1.Ecpm = 1.33d;
                expectednative3_1.BiddingType = 2;
                expectednative3_1.IsNative = 0;
                expectednative3_1.CanInteraction = 0;
                expectednative3_1.ShowRatio = 0d;

                AdSlot expectednative6_1 = new AdSlot();
                expectednative6_1.Adn = "Gdt";
                expectednative6_1.SlotId = "1369876512782397";
                expectednative6_1.Ecpm = 0.5d;
                expectednative6_1.BiddingType = 2;
                expectednative6_1.IsNative = 0;
                expectednative6_1.CanInteraction = 0;
                expectednative6_1.ShowRatio = 0d;

                AdSlot expectednative6_2 = new AdSlot();
                expectednative6_2.Adn = "Ks";
                expectednative6_2.SlotId = "8796000865";
                expectednative6_2.Ecpm = 0.5d;
                expectednative6_2.BiddingType = 2;
                expectednative6_2.IsNative = 0;
                expectednative6_2.CanInteraction = 0;
                expectednative6_2.ShowRatio = 0d;

                AdSlot expectednative_2 = new AdSlot();
                expectednative_2.Adn = "Hw";
                expectednative_2.SlotId = "k4p3ircyns";
                expectednative_2.Ecpm = 0.5d;
                expectednative_2.BiddingType = 2;
                expectednative_2.IsNative = 0;
                expectednative_2.CanInteraction = 0;
                expectednative_2.ShowRatio = 0d;


                //todo 常规广告位
                //todo 优量汇原生
                AdSlot common4 = new AdSlot();
                common4.Adn = "Gdt";
                common4.SlotId = "8053560067203078";
                common4.Ecpm = 0d;
                common4.BiddingType = 0;
                common4.IsNative = 0;
                common4.CanInteraction = 0;
                common4.ShowRatio = 0d;

                AdSlot common5 = new AdSlot();
                common5.Adn = "Ks";
                common5.SlotId = "8796000866";
                common5.Ecpm = 0d;
                common5.BiddingType = 0;
                common5.IsNative = 0;
                common5.CanInteraction = 0;
                common5.ShowRatio = 0d;

                AdSlot common6 = new AdSlot();
                common6.Adn = "Hw";
                common6.SlotId = "i3od4sw3qk";
                common6.Ecpm = 0d;
                common6.BiddingType = 0;
                common6.IsNative = 0;
                common6.CanInteraction = 0;
                common6.ShowRatio = 0d;

                AdSlot common7 = new AdSlot();
                common7.Adn = "Sigmob";
                common7.SlotId = "sp104ca1a262ed";
                common7.Ecpm = 0d;
                common7.BiddingType = 0;
                common7.IsNative = 0;
                common7.CanInteraction = 0;
                common7.ShowRatio = 0d;

                AdSlot common8 = new AdSlot();
                common8.Adn = "Bd";
                common8.SlotId = "20602850";
                common8.Ecpm = 0d;
                common8.BiddingType = 0;
                common8.IsNative = 0;
                common8.CanInteraction = 0;
                common8.ShowRatio = 0d;


                slot.biddingAdSlots.add(item11);
                slot.biddingAdSlots.add(item12);
                slot.biddingAdSlots.add(item13);
                slot.biddingAdSlots.add(item15);
                slot.biddingAdSlots.add(item16);
                slot.biddingAdSlots.add(item17);
                // Descending Ecpm: 5, then three tiers of three entries (Gdt, Ks, Hw) at 2.71,
                // 1.33 and 0.5.
                slot.expectAdSlots.add(expectednative4);
                slot.expectAdSlots.add(expectednative6);
                slot.expectAdSlots.add(expectednative5);
                slot.expectAdSlots.add(expectednative5_1);
                slot.expectAdSlots.add(expectednative2);
                slot.expectAdSlots.add(expectednative3);
                slot.expectAdSlots.add(expectednative3_1);
                slot.expectAdSlots.add(expectednative6_1);
                slot.expectAdSlots.add(expectednative6_2);
                slot.expectAdSlots.add(expectednative_2);
                slot.commonAdSlots.add(common4);
                slot.commonAdSlots.add(common5);
                slot.commonAdSlots.add(common6);
                slot.commonAdSlots.add(common7);
                slot.commonAdSlots.add(common8);

            } else {
                //todo 荣耀手机
                if ("Honor".equals(conditionalInfo.manufacturer)) {
                    // Only reached when neither alwayShield store branch nor isHms applies. The
                    // literal-first equals sends a null manufacturer to the default branch instead
                    // of throwing.
                    slot.Id = "0e46ca19-7493-4a23-bcd9-6207fb3514cf";
                    slot.RequestType = 0;
                    slot.RequestCount = 3;
                    slot.TotalTimeout = 10 * 1000;
                    slot.BiddingTimeout = 2 * 1000;
                    slot.Timeout = 2 * 1000;
                    //todo 竞价广告位
                    //todo 荣耀原生
                    AdSlot item11 = new AdSlot();
                    item11.Adn = "Honor";
                    item11.SlotId = "2112476264923267072";
                    item11.Ecpm = 0d;
                    item11.BiddingType = 1;
                    item11.IsNative = 0;
                    item11.CanInteraction = 0;
                    item11.ShowRatio = 0d;

                    //todo 优量汇原生
                    AdSlot item12 = new AdSlot();
                    item12.Adn = "Gdt";
                    // The same Gdt bidding SlotId appears in the isHms and default branches.
                    item12.SlotId = "5095714994185609";
                    item12.Ecpm = 0d;
                    item12.BiddingType = 1;
                    item12.IsNative = 0;
                    item12.CanInteraction = 0;
                    item12.ShowRatio = 0d;

                    //todo 快手原生
                    AdSlot item13 = new AdSlot();
                    item13.Adn = "Ks";
                    item13.SlotId = "8796000891";
                    item13.Ecpm = 0d;
                    item13.BiddingType = 1;
                    item13.IsNative = 0;
                    item13.CanInteraction = 0;
                    item13.ShowRatio = 0d;

                    //todo 百度原生
                    AdSlot item14 = new AdSlot();
                    item14.Adn = "Bd";
                    item14.SlotId = "20624486";
                    item14.Ecpm = 0d;
                    item14.BiddingType = 1;
                    item14.IsNative = 0;
                    item14.CanInteraction = 0;
                    item14.ShowRatio = 0d;

                    //todo sigmob原生
                    AdSlot item15 = new AdSlot();
                    item15.Adn = "Sigmob";
                    item15.SlotId = "sp104d4a599173";
                    item15.Ecpm = 0d;
                    item15.BiddingType = 1;
                    item15.IsNative = 0;
                    item15.CanInteraction = 0;
                    item15.ShowRatio = 0d;

                    //todo 国内联盟原生
                    AdSlot item17 = new AdSlot();
                    item17.Adn = "Um";
                    item17.SlotId = "100014646";
                    item17.Ecpm = 0d;
                    item17.BiddingType = 1;
                    item17.IsNative = 0;
                    item17.CanInteraction = 0;
                    item17.ShowRatio = 0d;

                    //todo 预期广告位
                    //todo 荣耀原生预期
                    AdSlot expectednative5 = new AdSlot();
                    expectednative5.Adn = "Honor";
                    expectednative5.SlotId = "2115797499706998784";
                    expectednative5.Ecpm = 8.8d;
                    expectednative5.BiddingType = 2;
                    expectednative5.IsNative = 0;
                    expectednative5.CanInteraction = 0;
                    expectednative5.ShowRatio = 0d;

                    AdSlot expectednative7 = new AdSlot();
                    expectednative7.Adn = "Honor";
                    expectednative7.SlotId = "2108064515584032768";
                    expectednative7.Ecpm = 5d;
                    expectednative7.BiddingType = 2;
                    expectednative7.IsNative = 0;
                    expectednative7.CanInteraction = 0;
                    expectednative7.ShowRatio = 0d;

                    AdSlot expectednative5_1 = new AdSlot();
                    expectednative5_1.Adn = "Gdt";
                    expectednative5_1.SlotId = "6470793853469736";
                    expectednative5_1.Ecpm = 5d;
                    expectednative5_1.BiddingType = 2;
                    expectednative5_1.IsNative = 0;
                    expectednative5_1.CanInteraction = 0;
                    expectednative5_1.ShowRatio = 0d;

                    AdSlot expectednative5_2 = new AdSlot();
                    expectednative5_2.Adn = "Honor";
                    expectednative5_2.SlotId = "2112164576311640064";
                    expectednative5_2.Ecpm = 2.71d;
                    expectednative5_2.BiddingType = 2;
                    expectednative5_2.IsNative = 0;
                    expectednative5_2.CanInteraction = 0;
                    expectednative5_2.ShowRatio = 0d;

                    AdSlot expectednative5_3 = new AdSlot();
                    expectednative5_3.Adn = "Gdt";
                    // This SlotId and the Gdt ones at 1.33 and 0.5 below match the isHms branch's
                    // expected entries, with the same Ecpm values.
                    expectednative5_3.SlotId = "5359277522074291";
                    expectednative5_3.Ecpm = 2.71d;
                    expectednative5_3.BiddingType = 2;
                    expectednative5_3.IsNative = 0;
                    expectednative5_3.CanInteraction = 0;
                    expectednative5_3.ShowRatio = 0d;

                    AdSlot expectednative5_4 = new AdSlot();
                    expectednative5_4.Adn = "Honor";
                    expectednative5_4.SlotId = "2112164969833824256";
                    expectednative5_4.Ecpm = 1.33d;
                    expectednative5_4.BiddingType = 2;
                    expectednative5_4.IsNative = 0;
                    expectednative5_4.CanInteraction = 0;
                    expectednative5_4.ShowRatio = 0d;

                    AdSlot expectednative5_5 = new AdSlot();
                    expectednative5_5.Adn = "Gdt";
                    expectednative5_5.SlotId = "5389275562088012";
                    expectednative5_5.Ecpm = 1.33d;
                    expectednative5_5.BiddingType = 2;
                    expectednative5_5.IsNative = 0;
                    expectednative5_5.CanInteraction = 0;
                    expectednative5_5.ShowRatio = 0d;

                    AdSlot expectednative6 = new AdSlot();
                    expectednative6.Adn = "Honor";
                    expectednative6.SlotId = "2112165123244687360";
                    expectednative6.Ecpm = 0.5d;
                    expectednative6.BiddingType = 2;
                    expectednative6.IsNative = 0;
                    expectednative6.CanInteraction = 0;
                    expectednative6.ShowRatio = 0d;

                    AdSlot expectednative6_1 = new AdSlot();
                    expectednative6_1.Adn = "Gdt";
                    expectednative6_1.SlotId = "1369876512782397";
                    expectednative6_1.Ecpm = 0.5d;
                    expectednative6_1.BiddingType = 2;
                    expectednative6_1.IsNative = 0;
                    expectednative6_1.CanInteraction = 0;
                    expectednative6_1.ShowRatio = 0d;

                    // Despite its name, this entry has BiddingType 2 and a non-zero Ecpm, and it
                    // is added to expectAdSlots, not commonAdSlots. It completes the 0.5 tier as a
                    // third entry alongside Honor and Gdt.
                    AdSlot common4_5 = new AdSlot();
                    common4_5.Adn = "Ks";
                    common4_5.SlotId = "8796000887";
                    common4_5.Ecpm = 0.5d;
                    common4_5.BiddingType = 2;
                    common4_5.IsNative = 0;
                    common4_5.CanInteraction = 0;
                    common4_5.ShowRatio = 0d;


                    //todo 常规广告位
                    //todo 优量汇原生
                    AdSlot common4 = new AdSlot();
                    common4.Adn = "Gdt";
                    // The Gdt common SlotId is shared with the isHms and default branches.
                    common4.SlotId = "8053560067203078";
                    common4.Ecpm = 0d;
                    common4.BiddingType = 0;
                    common4.IsNative = 0;
                    common4.CanInteraction = 0;
                    common4.ShowRatio = 0d;

                    //todo 荣耀原生
                    AdSlot common5 = new AdSlot();
                    common5.Adn = "Honor";
                    common5.SlotId = "2112084870450118656";
                    common5.Ecpm = 0d;
                    common5.BiddingType = 0;
                    common5.IsNative = 0;
                    common5.CanInteraction = 0;
                    common5.ShowRatio = 0d;

                    //todo 快手原生
                    AdSlot common8 = new AdSlot();
                    common8.Adn = "Ks";
                    common8.SlotId = "8796000886";
                    common8.Ecpm = 0d;
                    common8.BiddingType = 0;
                    common8.IsNative = 0;
                    common8.CanInteraction = 0;
                    common8.ShowRatio = 0d;

                    //todo sigmob原生

                    AdSlot common6 = new AdSlot();
                    common6.Adn = "Sigmob";
                    common6.SlotId = "sp104d4a61e271";
                    common6.Ecpm = 0d;
                    common6.BiddingType = 0;
                    common6.IsNative = 0;
                    common6.CanInteraction = 0;
                    common6.ShowRatio = 0d;

                    //todo 百度原生
                    AdSlot common7 = new AdSlot();
                    common7.Adn = "Bd";
                    common7.SlotId = "20624487";
                    common7.Ecpm = 0d;
                    common7.BiddingType = 0;
                    common7.IsNative = 0;
                    common7.CanInteraction = 0;
                    common7.ShowRatio = 0d;

                    slot.biddingAdSlots.add(item11);
                    slot.biddingAdSlots.add(item12);
                    slot.biddingAdSlots.add(item13);
                    slot.biddingAdSlots.add(item14);
                    slot.biddingAdSlots.add(item15);
                    slot.biddingAdSlots.add(item17);
                    // Descending Ecpm: 8.8, 5, 5, 2.71, 2.71, 1.33, 1.33, 0.5, 0.5, 0.5. The last
                    // 0.5 entry is common4_5.
                    slot.expectAdSlots.add(expectednative5);
                    slot.expectAdSlots.add(expectednative7);
                    slot.expectAdSlots.add(expectednative5_1);
                    slot.expectAdSlots.add(expectednative5_2);
                    slot.expectAdSlots.add(expectednative5_3);
                    slot.expectAdSlots.add(expectednative5_4);
                    slot.expectAdSlots.add(expectednative5_5);
                    slot.expectAdSlots.add(expectednative6);
                    slot.expectAdSlots.add(expectednative6_1);
                    slot.expectAdSlots.add(common4_5);
                    // The order comes from these add calls, not the declaration order: common8
                    // (Ks) goes before common6 (Sigmob) and common7 (Bd).
                    slot.commonAdSlots.add(common4);
                    slot.commonAdSlots.add(common5);
                    slot.commonAdSlots.add(common8);
                    slot.commonAdSlots.add(common6);
                    slot.commonAdSlots.add(common7);

                } else {
                    // 默认
                    slot.Id = "5a72c5a4-bd35-4544-8640-3c4737b17902";
                    slot.RequestType = 0;
                    slot.RequestCount = 3;
                    slot.TotalTimeout = 10 * 1000;
                    slot.BiddingTimeout = 2 * 1000;
                    slot.Timeout = 2 * 1000;
                    //todo 竞价广告位
                    //todo 优量汇原生
                    AdSlot item11 = new AdSlot();
                    item11.Adn = "Gdt";
                    item11.SlotId = "5095714994185609";
                    item11.Ecpm = 0d;
                    item11.BiddingType = 1;
                    item11.IsNative = 0;
                    item11.CanInteraction = 0;
                    item11.ShowRatio = 0d;

                    //todo 快手原生
                    AdSlot item12 = new AdSlot();
                    item12.Adn = "Ks";
                    item12.SlotId = "8796000130";
                    item12.Ecpm = 0d;
                    item12.BiddingType = 1;
                    item12.IsNative = 0;
                    item12.CanInteraction = 0;
                    item12.ShowRatio = 0d;

                    //todo 百度原生
                    AdSlot item13 = new AdSlot();
                    item13.Adn = "Bd";
                    item13.SlotId = "12001866";
                    item13.Ecpm = 0d;
                    item13.BiddingType = 1;
                    item13.IsNative = 0;
                    item13.CanInteraction = 0;
                    item13.ShowRatio = 0d;

                    //todo sigmob原生
                    AdSlot item15 = new AdSlot();
                    item15.Adn = "Sigmob";
                    item15.SlotId = "ff7f6550bbe";
                    item15.Ecpm = 0d;
                    item15.BiddingType = 1;
                    item15.IsNative = 0;
                    item15.CanInteraction = 0;
                    item15.ShowRatio = 0d;

                    //todo 国内联盟原生
                    AdSlot item17 = new AdSlot();
                    item17.Adn = "Um";
                    item17.SlotId = "100003595";
                    item17.Ecpm = 0d;
                    item17.BiddingType = 1;
                    item17.IsNative = 0;
                    item17.CanInteraction = 0;
                    item17.ShowRatio = 0d;

                    //todo 预期广告位
                    //todo 优量汇原生预期
                    AdSlot expectednative4 = new AdSlot();
                    expectednative4.Adn = "Gdt";
                    expectednative4.SlotId = "2328754359146702";
                    expectednative4.Ecpm = 4d;
                    expectednative4.BiddingType = 2;
                    expectednative4.IsNative = 0;
                    expectednative4.CanInteraction = 0;
                    expectednative4.ShowRatio = 0d;

                    AdSlot expectednative5 = new AdSlot();
                    expectednative5.Adn = "Ks";
                    expectednative5.SlotId = "8796000926";
                    expectednative5.Ecpm = 4d;
                    expectednative5.BiddingType = 2;
                    expectednative5.IsNative = 0;
                    expectednative5.CanInteraction = 0;
                    expectednative5.ShowRatio = 0d;

                    AdSlot expectednative3 = new AdSlot();
                    expectednative3.Adn = "Gdt";
                    expectednative3.SlotId = "8430296862873582";
                    // Pairs of Gdt and Ks entries share each Ecpm value, for example 2.83 and
                    // 2.83, and they are added as adjacent pairs.
                    expectednative3.Ecpm = 2.83d;
                    expectednative3.BiddingType = 2;
                    expectednative3.IsNative = 0;
                    expectednative3.CanInteraction = 0;
                    expectednative3.ShowRatio = 0d;

                    AdSlot expectednative3_1 = new AdSlot();
                    expectednative3_1.Adn = "Ks";
                    expectednative3_1.SlotId = "8796000927";
                    expectednative3_1.Ecpm = 2.83d;
                    expectednative3_1.BiddingType = 2;
                    expectednative3_1.IsNative = 0;
                    expectednative3_1.CanInteraction = 0;
                    expectednative3_1.ShowRatio = 0d;

                    AdSlot expectednative5_1 = new AdSlot();
                    expectednative5_1.Adn = "Gdt";
                    expectednative5_1.SlotId = "6420991832487691";
                    expectednative5_1.Ecpm = 1.88d;
                    expectednative5_1.BiddingType = 2;
                    expectednative5_1.IsNative = 0;
                    expectednative5_1.CanInteraction = 0;
                    expectednative5_1.ShowRatio = 0d;

                    AdSlot expectednative5_2 = new AdSlot();
                    expectednative5_2.Adn = "Ks";
                    expectednative5_2.SlotId = "8796000928";
                    expectednative5_2.Ecpm = 1.88d;
                    expectednative5_2.BiddingType = 2;
                    expectednative5_2.IsNative = 0;
                    expectednative5_2.CanInteraction = 0;
                    expectednative5_2.ShowRatio = 0d;

                    AdSlot expectednative5_3 = new AdSlot();
                    expectednative5_3.Adn = "Gdt";
                    expectednative5_3.SlotId = "6480590892598870";
                    expectednative5_3.Ecpm = 1.12d;
                    expectednative5_3.BiddingType = 2;
                    expectednative5_3.IsNative = 0;
                    expectednative5_3.CanInteraction = 0;
                    expectednative5_3.ShowRatio = 0d;

                    AdSlot expectednative5_4 = new AdSlot();
                    expectednative5_4.Adn = "Ks";
                    expectednative5_4.SlotId = "8796000929";
                    expectednative5_4.Ecpm = 1.12d;
                    expectednative5_4.BiddingType = 2;
                    expectednative5_4.IsNative = 0;
                    expectednative5_4.CanInteraction = 0;
                    expectednative5_4.ShowRatio = 0d;

                    AdSlot expectednative5_5 = new AdSlot();
                    expectednative5_5.Adn = "Gdt";
                    expectednative5_5.SlotId = "3378353369668471";
                    expectednative5_5.Ecpm = 0.5d;
                    expectednative5_5.BiddingType = 2;
                    expectednative5_5.IsNative = 0;
                    expectednative5_5.CanInteraction = 0;
                    expectednative5_5.ShowRatio = 0d;

                    AdSlot expectednative7 = new AdSlot();
                    expectednative7.Adn = "Ks";
                    expectednative7.SlotId = "8796000844";
                    expectednative7.Ecpm = 0.5d;
                    expectednative7.BiddingType = 2;
                    expectednative7.IsNative = 0;
                    expectednative7.CanInteraction = 0;
                    expectednative7.ShowRatio = 0d;


                    //todo 常规广告位
                    //todo 优量汇原生
                    AdSlot common4 = new AdSlot();
                    common4.Adn = "Gdt";
                    common4.SlotId = "8053560067203078";
                    common4.Ecpm = 0d;
                    common4.BiddingType = 0;
                    common4.IsNative = 0;
                    common4.CanInteraction = 0;
                    common4.ShowRatio = 0d;

                    //todo 百度原生
                    AdSlot common8 = new AdSlot();
                    common8.Adn = "Bd";
                    common8.SlotId = "8121521";
                    common8.Ecpm = 0d;
                    common8.BiddingType = 0;
                    common8.IsNative = 0;
                    common8.CanInteraction = 0;
                    common8.ShowRatio = 0d;

                    //todo sigmob原生

                    AdSlot common6 = new AdSlot();
                    common6.Adn = "Sigmob";
                    common6.SlotId = "sp104d4da10fd2";
                    common6.Ecpm = 0d;
                    common6.BiddingType = 0;
                    common6.IsNative = 0;
                    common6.CanInteraction = 0;
                    common6.ShowRatio = 0d;

                    //todo 快手原生
                    AdSlot common7 = new AdSlot();
                    common7.Adn = "Ks";
                    common7.SlotId = "8796000078";
                    common7.Ecpm = 0d;
                    common7.BiddingType = 0;
                    common7.IsNative = 0;
                    common7.CanInteraction = 0;
                    common7.ShowRatio = 0d;

                    slot.biddingAdSlots.add(item11);
                    slot.biddingAdSlots.add(item12);
                    slot.biddingAdSlots.add(item13);
                    slot.biddingAdSlots.add(item15);
                    slot.biddingAdSlots.add(item17);
                    // Descending Ecpm in Gdt/Ks pairs: 4, 2.83, 1.88, 1.12 and 0.5.
                    slot.expectAdSlots.add(expectednative4);
                    slot.expectAdSlots.add(expectednative5);
                    slot.expectAdSlots.add(expectednative3);
                    slot.expectAdSlots.add(expectednative3_1);
                    slot.expectAdSlots.add(expectednative5_1);
                    slot.expectAdSlots.add(expectednative5_2);
                    slot.expectAdSlots.add(expectednative5_3);
                    slot.expectAdSlots.add(expectednative5_4);
                    slot.expectAdSlots.add(expectednative5_5);
                    slot.expectAdSlots.add(expectednative7);
                    // The add order is Gdt, Bd, Sigmob, Ks, which differs from the numbering and
                    // from the other branches.
                    slot.commonAdSlots.add(common4);
                    slot.commonAdSlots.add(common8);
                    slot.commonAdSlots.add(common6);
                    slot.commonAdSlots.add(common7);
                }
            }
            // The field is assigned only after every list is filled, so the cached object always
            // holds a complete configuration from a single branch.
            nativeSlot = slot;
        }
        // Callers receive the cached instance itself, not a copy, so any change a caller makes to
        // it or its lists is seen by every later call.
        return nativeSlot;
    }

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
