/*
 * ShareBuilder dispatches on each constant and also on its name prefix (text, img) to decide how
 * to read the shared object, so renaming a constant can change behavior.
 */
package com.eltetec.utils.share;

/**
 * @Description: 分享类型：内容(text/link/img/file)_2_去向(wx 微信好友, wx_friends 朋友圈, qq, gx_* 应用内)；
 * external_*_2_gx 为其他应用分享进本应用的内容
 */
public enum ShareType {
	text_2_wx, text_2_wx_friends, text_2_qq, text_2_gx_chat, text_2_gx_zone, text_2_gx_freetip,
	link_2_wx, link_2_wx_friends, link_2_qq, link_2_gx_chat, link_2_gx_zone, link_2_gx_freetip,
	img_2_wx, img_2_wx_friends, img_2_qq, img_2_gx_chat, img_2_gx_zone, img_2_gx_freetip,
	file_2_wx, file_2_qq, file_2_gx_chat, file_2_gx_freetip,
	external_img_2_gx, external_link_2_gx
}
