/*
 * SocialManager's LikedTask calls this on the UI thread with the parsed LikedEntity, or null on
 * failure.
 */
package com.fenvatix.listener;

import com.fenvatix.social.LikedEntity;

public interface OnLikedListener {

	void Liked(LikedEntity entity);
}
