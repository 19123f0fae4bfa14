/*
 * Kinds of social target; SocialManager sends the enum name as the type parameter and intent
 * extra.
 */
package com.fenvatix.social;

public enum SocialType {

    Weather,

    Alarm,

    Aqi,

    XianHao,

    Indexes,

    Url,

    None,
}
