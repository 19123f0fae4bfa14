package com.fenvatix.model.app;

import java.io.Serializable;

public class AppMarket implements Serializable {
    public String MarketLogo;
}
