/*
 * Report of a whole bidding round: one AdSlotLoadInfo per slot, plus the overall ecpm, time, fill
 * and timeout. Its sign key joins biddingId and the timestamp with a dash.
 */
package com.fenvatix.model.ad.bidding;

import com.fenvatix.http.request.BaseData;

import java.util.Date;
import java.util.List;

public class AdLoadInfo implements BaseData {

    public String biddingId;

    public Date date;

    public List<AdSlotLoadInfo> adLoadInfos;

    public double ecpm;

    public long requestTime;

    public boolean isFill;

    public boolean isTimeout;

    @Override
    public String getSignKey(long timestamp) {
        return biddingId + "-" + timestamp;
    }

}
