/*
 * Holds a voice choice as an int icon, a text and a name; the two-argument constructor passes icon
 * 0.
 */
package com.fenvatix.voice;

public class Voicer {
    public int icon;
    public String text;
    public String name;

    public Voicer(int icon, String text, String name) {
        this.icon = icon;
        this.name = name;
        this.text = text;
    }

    /**
     * A voice without an icon
     */
    public Voicer(String text, String name) {
        this(0, text, name);
    }
}
