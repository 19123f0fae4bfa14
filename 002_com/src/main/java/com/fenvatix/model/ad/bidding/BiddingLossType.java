package com.fenvatix.model.ad.bidding;

/**
 * Reason attached to a loss report, recorded through setBiddingLossType.
 */
public enum BiddingLossType {
    LOW_PRICE,//竞胜败的Adn出价过低。
    NO_PRICE,//竞价成功Adn的给出的出价缺失。
    TIME_OUT,//因竞价超时，竞价失败。
    NO_AD,//竞价成功Adn无填充。
    AD_DATA_ERROR,//竞价成功Adn出现异常。
    OTHER//其他原因。
}
