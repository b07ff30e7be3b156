/*
 * Lists the three in-app share destinations, each annotated with its display label.
 */
package com.eltetec.utils.share;

import com.eltetec.utils.StringValue;

/**
 * @Description: 应用内的分享去向类型：聊天、随时记、空间
 * 
 */
public enum ShareTarget {
	@StringValue("选择发送给我的好友")chat,
	@StringValue("分享到我的随时记")freetip,
	@StringValue("分享到空间")zone
}
