/*
 * One candidate ad unit from a single network, identified by Adn and SlotId, with its price and
 * counters. Its conditions come from JSON that is parsed lazily on first use. isValid first
 * requires Adn to be a key of the supported-network map. It then fetches the matching SDK's
 * version and lets Conditional.isValid check the condition groups against the device snapshot.
 */
package com.fenvatix.model.ad.api;

import com.fenvatix.json.JsonManager;
import com.fenvatix.validation.Validation;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AdSlot {

    public String Adn;

    public String SlotId;
    public double ShowRatio;
    public int BiddingType;
    public Integer Timeout;
    public Integer TradeTimeout;
    public int IsNative;

    public String ConditionalJson;
    private List<List<Conditional>> conditionals;
    /**
     * Parsed once and cached; blank JSON gives an empty list, which passes every check.
     */
    public List<List<Conditional>> getConditionals() {
        if (conditionals == null) {
            if (Validation.isBlank(ConditionalJson)) {
                conditionals = new ArrayList<>();
            } else {
                TypeToken<List<List<Conditional>>> type = new TypeToken<List<List<Conditional>>>() {};
                conditionals = JsonManager.fromJson(ConditionalJson, type);
            }
        }
        return conditionals;
    }

    // 广告平台ECPM价格
    public double Ecpm;
    /**
     * Converts to cents by truncating toward zero, so tiny double errors cost a cent: 0.29 * 100
     * is 28.999999999999996 and becomes 28.
     */
    public int getCentEcpm() {
        return (int)(Ecpm * 100);
    }
    // 是否能够点击
    public int CanInteraction = 1;
    // 展示次数
    public int ShowedCount = 0;

    /**
     * 是否是支持的广告
     * @param conditionalInfo 设备与应用条件信息
     * @param isNewUser 是否新用户
     * @return 是否支持
     */
    public boolean isValid(ConditionalInfo conditionalInfo, boolean isNewUser) {
        // A blank Adn, or a network missing from supportAdnMap, rejects the slot before any
        // condition is read.
        if (Validation.isBlank(Adn) || !conditionalInfo.supportAdnMap.containsKey(Adn)) {
            return false;
        }

        // Only the SDK whose name matches Adn is asked for its version, which feeds any AdVersion
        // condition.
        String version = "";
        if (AdAdn.Csj.name().equals(Adn)) {
            version = ChuanShanJiaAd.getAdVersion();
        } else if (AdAdn.Gdt.name().equals(Adn)) {
            version = GuangDianTongAd.getAdVersion();
        } else if (AdAdn.Bd.name().equals(Adn)) {
            version = BaiDuAd.getAdVersion();
        } else if (AdAdn.Sigmob.name().equals(Adn)) {
            version = SigmobAd.getAdVersion();
        } else if (AdAdn.Hw.name().equals(Adn)) {
            version = HuaWeiAd.getAdVersion();
        } else if (AdAdn.Honor.name().equals(Adn)) {
            version = HonorAd.getAdVersion();
        } else if (AdAdn.Ks.name().equals(Adn)) {
            version = KuaiShouAd.getAdVersion();
        } else if (AdAdn.Um.name().equals(Adn)) {
            version = UMengAd.getAdVersion();
        }

        return Conditional.isValid(getConditionals(), conditionalInfo, isNewUser, version);
    }
}
