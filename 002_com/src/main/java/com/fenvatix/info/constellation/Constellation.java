package com.fenvatix.info.constellation;

import java.io.Serializable;

/**
 * Holds one constellation's code, name and period; Serializable, so any added field must also be
 * serializable.
 */
public class Constellation implements Serializable {

    public String code; // 星座英文名称
    public String name; // 星座中文名称
    public String period; // 时间

}
