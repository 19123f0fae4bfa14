package com.fenvatix.view;

/**
 * 折线图上的一段: from start to end, for the day (high) or night (low) curve, solid or dashed.
 */
public class Line {
    private Point start;
    private Point end;
    private boolean isDay;
    private boolean isSolid;

    public Point getStart() {
        return start;
    }

    public void setStart(Point start) {
        this.start = start;
    }

    public Point getEnd() {
        return end;
    }

    public void setEnd(Point end) {
        this.end = end;
    }

    public boolean isDay() {
        return isDay;
    }

    public boolean isSolid() {
        return isSolid;
    }
}
