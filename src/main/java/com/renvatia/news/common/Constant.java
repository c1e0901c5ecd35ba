package com.renvatia.news.common;

/**
 * 常量: 令牌用的 id/key, 广播 action 与 "msg" 值, Intent/偏好设置的键
 */
public class Constant {
	/** 令牌: md5(md5(id + key) 前 8 位 + 时间戳 [+ ukey]) */
	public static final String id = "10001";
	public static final String id2 = "10002";
	public static final String key = "5f2b9c7e41d08a36";

	/** 应用内广播的 action, 具体消息在 extra "msg" 中 */
	public static final String BROAD_CAST = "com.renvatia.news.BROAD_CAST";
	public static final String LOGIN_USER = "login_user";
	public static final String LOGOUT_USER = "logout_user";
	public static final String CHANGE_NIGHT = "change_night";
	public static final String CHANGE_light = "change_light";
	public static final String UPdate_Avater = "update_avater";
	public static final String Alert_Msg = "alert_msg";
	public static final String Add_Plugin = "add_plugin";
	public static final String Feed_Add = "feed_add";
	public static final String Feed_Plugin = "feed_plugin";
	public static final String Feed_Remove = "feed_remove";
	public static final String Update_FeedPraise = "update_feedpraise";
	public static final String Update_AlreadyPrase = "update_alreadyprase";

	/** 启动页广告链接 (偏好设置键与 Intent extra) */
	public static final String PIC_PATH = "pic_path";
	/** 注册/找回密码时传递的手机号与验证码 */
	public static final String Phone = "phone";
	public static final String Code = "code";
}
