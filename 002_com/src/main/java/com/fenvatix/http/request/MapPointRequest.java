/*
 * Requests map points for a list of level rectangles, signing each rect's level in order.
 */
package com.fenvatix.http.request;

import com.fenvatix.view.map.MapLevelRect;

import java.util.List;

/**
 * 地图点位请求参数
 */

public class MapPointRequest implements BaseData {

    public List<MapLevelRect> levelRects;

    @Override
    public String getSignKey(long time) {
        StringBuilder levelBuilder = new StringBuilder();
        // levelRects must be non-null; levels 3 and 5 at time 9 give 3-5-9.
        for (int i = 0; i < levelRects.size(); i++) {
            levelBuilder.append(levelRects.get(i).level).append("-");
        }
        return levelBuilder.toString() + time;
    }
}
