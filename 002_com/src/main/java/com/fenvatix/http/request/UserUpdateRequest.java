/*
 * Profile update payload; the key signs only mobile and email between empty slots, so mobile M,
 * email E, time 5 gives -M-E--5.
 */
package com.fenvatix.http.request;

import java.util.Date;

/**
 * 用户更新接口请求参数
 */

public class UserUpdateRequest implements BaseData {
    public String RealName;//真实姓名
    public String NickName;//昵称
    public int Gender;//性别
    public Date Birthday;//出生日期
    public String Mobile;//手机号码
    public String Email;//电子邮箱

    @Override
    public String getSignKey(long time) {
        return "-" + Mobile + "-" + Email + "-" + "-" + time;
    }
}
