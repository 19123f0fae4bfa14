/*
 * Plain holder pairing an integer num with a text string, both public and mutable.
 */
package com.fenvatix.info;

@SuppressWarnings("unused")
public class Correction {

	public int num;

	public String text;
}
