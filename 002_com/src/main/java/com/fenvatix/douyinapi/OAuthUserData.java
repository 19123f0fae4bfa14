/*
 * Plain holder for a user-info reply: error fields, open id, nickname, gender, avatar and
 * location.
 */
package com.fenvatix.douyinapi;

public class OAuthUserData {

    public int error_code;
    public String description;
    public String open_id;
    public String nickname;
    public int gender;
    public String avatar;
    public String country;
    public String province;
    public String city;

}
