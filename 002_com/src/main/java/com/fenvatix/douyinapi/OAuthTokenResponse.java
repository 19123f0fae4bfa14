/*
 * Wraps a token reply, whose fields sit under its data member.
 */
package com.fenvatix.douyinapi;

public class OAuthTokenResponse {

    public OAuthTokenData data;

}
