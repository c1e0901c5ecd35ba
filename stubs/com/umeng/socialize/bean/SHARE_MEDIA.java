// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (umeng share SDK, served by no registry): the platforms a share goes to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
