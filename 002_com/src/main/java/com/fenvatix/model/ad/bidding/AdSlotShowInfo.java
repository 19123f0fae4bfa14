/*
 * Record that AdBidding uploads on show or expose, with ecpm divided by 100. Its sign key joins
 * biddingId, adn, slotId and timestamp with dashes.
 */
package com.fenvatix.model.ad.bidding;

import com.fenvatix.http.request.BaseData;

import java.util.Date;

public class AdSlotShowInfo implements BaseData {

    public String biddingId;

    public String adn;

    public String slotId;

    public Date date;

    public double ecpm;

    @Override
    public String getSignKey(long timestamp) {
        return biddingId + "-" + adn + "-" + slotId + "-" + timestamp;
    }

}
