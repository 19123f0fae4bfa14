/*
 * Social summary that InitTask parses from JSON: comment count, like state, share count and target
 * code.
 */
package com.fenvatix.social;

public class SocialEntity {

	public  int comment;

	public LikedEntity likedEntity;

	public  int share;

	public String code;
}
