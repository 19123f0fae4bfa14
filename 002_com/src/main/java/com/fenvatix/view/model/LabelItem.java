/*
 * Plain data holder for a label string with its integer height and float center y.
 */
package com.fenvatix.view.model;

public class LabelItem {
    public int height;
    public float centerY;
    public String label;
}
