/*
 * Share result: count parsed from the server's plain-number reply, plus the target code.
 */
package com.fenvatix.social;

@SuppressWarnings("unused")
public class ShareEntity {

	public int count;

	public String code;
}
