/*
 * Paging starts at page 1 with 10 rows.
 */
package com.fenvatix.http.request;

import java.util.Date;

/**
 * 分页接口参数的基类
 */

public class PaginationRequest implements BaseData {

    public int page = 1;

    public int rows = 10;

    public Date time = new Date();

    @Override
    public String getSignKey(long time) {
        // The long parameter shadows the Date field; defaults at time 500 give 1-10-500.
        return page + "-" + rows + "-" + time;
    }
}
