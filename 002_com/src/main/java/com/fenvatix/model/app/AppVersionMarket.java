package com.fenvatix.model.app;

import java.io.Serializable;

public class AppVersionMarket implements Serializable {
    public String AppMobileUrl;
    public AppMarket market;
}
