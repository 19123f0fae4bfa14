/*
 * Holds a name and value pair as public mutable fields set by the constructor.
 */
package com.fenvatix.view.model;

public class ConstellationLucky {
    public String name;
    public String value;

    public ConstellationLucky(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
