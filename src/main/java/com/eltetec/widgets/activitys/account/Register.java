/*
 * Plain holder for the registration form's values, set and read field by field with no checks.
 */
package com.eltetec.widgets.activitys.account;

/**
 * 注册时填写的内容：codeId 是发送验证码时得到的会话 (JSESSIONID)
 */
public class Register {
	public String codeId;
	public String phone;
	public String pwd1;
	public String code;
	public String nickName;
}
