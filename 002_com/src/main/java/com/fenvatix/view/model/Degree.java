/*
 * Plain data holder for a text string with two float x positions, one named for the text.
 */
package com.fenvatix.view.model;

public class Degree {
    public float textX;
    public float x;
    public String text;
}
