/*
 * Two payment states: a payment that has started and one that has finished.
 */
package com.fenvatix.model.pay;

/**
 * 支付状态
 */
public enum PayStatus {
    Started,
    Finished
}
