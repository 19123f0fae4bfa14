/*
 * Like result parsed from the server: count and liked state, plus the target code that LikedTask
 * stamps onto it.
 */
package com.fenvatix.social;

@SuppressWarnings("unused")
public class LikedEntity {

	public int count;

	public boolean isLiked;

	public String code;
}
