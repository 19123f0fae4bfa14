/*
 * Wraps a user-info reply, whose fields sit under its data member.
 */
package com.fenvatix.douyinapi;

public class OAuthUserResponse {

    public OAuthUserData data;

}
