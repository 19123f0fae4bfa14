/*
 * Minute-level section: a text description and a boxed Float array precipitation_2h, whose
 * elements can be null.
 */
package com.fenvatix.info.caiyun;

public class Minutely {
    public String description;
    public Float[] precipitation_2h;
}
