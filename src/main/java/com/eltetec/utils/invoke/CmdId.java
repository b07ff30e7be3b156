/*
 * Lists command identifiers, each tagged by its IntegerValue annotation with a numeric code. The
 * code lives only in the annotation, so ordinal() and name() don't give it; for example,
 * remove_Contact has ordinal 1 but code 209. Declaration order doesn't follow the codes:
 * getWebAppInfo, the last constant, carries the smallest, 100.
 */
package com.eltetec.utils.invoke;

import com.eltetec.utils.IntegerValue;

public enum CmdId {

	@IntegerValue(214) refresh_Contact_And_Groups, //214 刷新本地好友列表和好友分组列表
	@IntegerValue(209) remove_Contact,
	@IntegerValue(207) update_Contact_Remark,
	@IntegerValue(104) download_icon,
	@IntegerValue(208) update_Nick_Name,
	@IntegerValue(102) upload_Icon,
	@IntegerValue(202) create_Group,
	@IntegerValue(211) update_Group,
	@IntegerValue(212) remove_Group,
	@IntegerValue(203) add_Member,
	@IntegerValue(204) remove_Group_Member,
	@IntegerValue(210) update_Group_Member_Remark,
	@IntegerValue(206) get_Contact,
	@IntegerValue(200) add_Contact,
	@IntegerValue(201) accept_Contact,
	@IntegerValue(205) match_Contact,
	@IntegerValue(150) upload_Geo_Trace_Log,
	@IntegerValue(105) findFriendSign,
	@IntegerValue(216) updatMyInfoVisibili,  //216 更改个人信息可见范围
	@IntegerValue(217) updatContactInfoVisibili, //217 更改个人联系方式信息可见范围
	@IntegerValue(100) getWebAppInfo;
}
