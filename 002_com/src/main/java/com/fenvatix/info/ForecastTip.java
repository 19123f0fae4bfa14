/*
 * Serializable holder of six integer forecast-tip fields; it has no behaviour.
 */
package com.fenvatix.info;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class ForecastTip implements Serializable {
    public int up;
    public int down;
    public int high;
    public int low;
    public int snow;
    public int rain;
}
