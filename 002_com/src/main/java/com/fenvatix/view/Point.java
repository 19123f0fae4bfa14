package com.fenvatix.view;

/**
 * 折线图上的点: its position and the text drawn beside it.
 */
public class Point {
    private android.graphics.Point point;
    private String text;

    public android.graphics.Point getPoint() {
        return point;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
