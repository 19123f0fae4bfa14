/*
 * Groups the per-date life index lists for ultraviolet, car washing, dressing, comfort and cold
 * risk.
 */
package com.fenvatix.info.caiyun;

import java.util.List;

public class DailyLifeIndexes {
    public List<DailyLifeIndex> ultraviolet;
    public List<DailyLifeIndex> carWashing;
    public List<DailyLifeIndex> dressing;
    public List<DailyLifeIndex> comfort;
    public List<DailyLifeIndex> coldRisk;
}
