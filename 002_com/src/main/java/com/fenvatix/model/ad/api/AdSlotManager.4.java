package com.fenvatix.model.ad.api;

import com.fenvatix.model.app.AppManager;

import java.util.ArrayList;

/**
 * Holds the lazily built configuration for the ExpressSmall slot type. getExpressSmallSlot picks
 * one of six fixed layouts from the shield flag, the app store, the HMS flag and the manufacturer.
 * Each layout fills three lists: biddingAdSlots, expectAdSlots and commonAdSlots.
 */
public class AdSlotManager
{
    /**
     * Cache for the built slot. It stays null until the first call to getExpressSmallSlot. After
     * that the same object is handed out until isEmpty reports it empty again.
     */
    private AdBiddingSlot expressSmallSlot = null;
    /**
     * Created once with the manager. Its appStore, isHms and manufacturer values are read only
     * when the slot is built, so later changes to them never affect an already cached slot.
     */
    private final ConditionalInfo conditionalInfo = new ConditionalInfo();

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

}
