package com.fenvatix.http.response;

import java.util.Date;

/**
 * 套餐过期时间
 */

public class VipDeadlineDateResponse {
    /**
     * 普通VIP过期时间选项
     */
    public Date VipDeadlineDate;
    /**
     * 交易用户的免费过期期限结束时间
     */
    public Date FreeVipTime;
}
