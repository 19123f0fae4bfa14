// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, TENCENT, EMAIL, SMS, RENREN, DOUBAN,
    YIXIN, YIXIN_CIRCLE, DINGTALK, TWITTER, MORE
}
