package com.fenvatix.info;

import java.util.List;

/**
 * One day of the 15-day forecast. The indexes point into the weather's hourfc, xianhao and
 * moon_phases lists and stay -1 when that day has no entry there.
 */
public class Forecast extends SimpleForecast {
    public Integer pm25;
    public String humidity;
    public String pressure;
    public String rain;
    public String visibility;
    public String cloudrate;
    public String dswrf;
    public List<Indexes> indexes;

    public int hourIndex = -1;
    public int xianHaoIndex = -1;
    public int moonPhaseIndex = -1;
}
