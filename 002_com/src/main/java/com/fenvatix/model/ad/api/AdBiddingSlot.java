/*
 * Describes an ad slot with its timeouts and three AdSlot candidate lists: bidding, expect and
 * common. Its conditions are stored as JSON and parsed lazily into OR-of-AND groups, which
 * Conditional.isValid checks against a ConditionalInfo. clearUnSupportAdSlot removes failing
 * candidates from the lists in place.
 */
package com.fenvatix.model.ad.api;

import com.fenvatix.json.JsonManager;
import com.fenvatix.validation.Validation;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AdBiddingSlot {

    public String Id;
    public int RequestType;
    public int RequestCount;
    public int BiddingTimeout;
    public int Timeout;
    public int TotalTimeout;
    public String SlotType;
    public String GmSlotId;
    public Integer SplashTimeout;

    public String ConditionalJson;
    private List<List<Conditional>> conditionals;
    /**
     * Parsed only on the first call and cached, so later edits to ConditionalJson are not seen;
     * blank JSON yields an empty list, which always passes.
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

    public List<AdSlot> biddingAdSlots;
    public List<AdSlot> expectAdSlots;
    public List<AdSlot> commonAdSlots;

    public void clearUnSupportAdSlot(ConditionalInfo conditionalInfo, boolean isNewUser) {
        clearUnSupportAdSlot(biddingAdSlots, conditionalInfo, isNewUser);
        clearUnSupportAdSlot(expectAdSlots, conditionalInfo, isNewUser);
        clearUnSupportAdSlot(commonAdSlots, conditionalInfo, isNewUser);
    }
    private void clearUnSupportAdSlot(List<AdSlot> adSlots, ConditionalInfo conditionalInfo, boolean isNewUser) {
        if (adSlots != null) {
            // Walking from the end keeps the indices of unvisited items stable when remove(i)
            // shifts the list; a null list is left alone.
            for (int i = adSlots.size() - 1; i >= 0; i--) {
                if (!adSlots.get(i).isValid(conditionalInfo, isNewUser)) {
                    adSlots.remove(i);
                }
            }
        }
    }

    /**
     * The version argument is empty here, since per-network SDK versions are only supplied by
     * AdSlot.isValid.
     */
    public boolean isValid(ConditionalInfo conditionalInfo, boolean isNewUser) {
        return Conditional.isValid(getConditionals(), conditionalInfo, isNewUser, "");
    }
}
