package com.fenvatix.model.ad.api;

import com.fenvatix.model.app.AppManager;

import java.util.ArrayList;

/*
 * Builds the banner ad slot configuration, choosing the slot set by app store,
 * manufacturer and device conditions.
 */
public class AdSlotManager {

    /**
     * Cache for the banner configuration. It stays unset until the first getBannerSlot call fills
     * it. After that, every call returns this same object, so changing the shield flag or the
     * conditionalInfo values later has no effect on what callers get.
     */
    private AdBiddingSlot bannerSlot;

    /**
     * Created once with the manager and never reassigned. Its appStore, isHms and manufacturer
     * fields are read only while the slot is first built, never on later calls.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();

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

}
