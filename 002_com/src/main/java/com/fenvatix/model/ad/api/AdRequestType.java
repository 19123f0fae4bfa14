/*
 * Int constants 0 to 3 naming ad request strategies, kept as plain ints rather than an enum.
 */
package com.fenvatix.model.ad.api;

public class AdRequestType {
    // 快速请求
    public static final int QuickRequest = 0;
    // 固定数量请求
    public static final int FixedCountRequest = 1;
    // 相同Ecpm请求
    public static final int SameEcpmRequest = 2;
    // 不同Adn请求
    public static final int DifferentAdnRequest = 3;
}
