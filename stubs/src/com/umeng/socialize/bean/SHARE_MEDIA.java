/*
 * Stand-in for the Umeng social SDK, an outside sharing and sign-in service that is not rebuilt:
 * the platforms a share can go to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, RENREN, DOUBAN, SMS, EMAIL, GOOGLEPLUS
}
