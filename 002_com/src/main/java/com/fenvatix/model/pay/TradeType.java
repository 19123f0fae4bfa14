/*
 * Lists trade types; APP is its single constant.
 */
package com.fenvatix.model.pay;

/**
 * 交易类型
 */
public enum TradeType {
    APP
}
