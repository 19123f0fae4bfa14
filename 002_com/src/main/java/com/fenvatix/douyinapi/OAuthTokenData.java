/*
 * Plain holder for a token reply's error, tokens, lifetime and open id.
 */
package com.fenvatix.douyinapi;

public class OAuthTokenData {

    public int error_code;
    public String description;
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String open_id;

}
