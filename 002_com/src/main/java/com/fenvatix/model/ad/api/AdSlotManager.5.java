package com.fenvatix.model.ad.api;

import com.fenvatix.model.app.AppManager;

import java.util.ArrayList;

// Builds the native ad slot configuration for the current app store and manufacturer,
// and caches the result.
public class AdSlotManager {

    /**
     * Null until the first build, then holds the slot returned by every later call.
     */
    private AdBiddingSlot nativeSlot;
    /**
     * Created once with the manager and never replaced. Its fields are read only while a slot is
     * being built.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();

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

}
