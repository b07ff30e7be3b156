/*
 * Defines the command codes for the personal contact module as int constants numbered 200 through
 * 218, one per operation with no gaps or repeats.
 */
package com.syrenia.im.protocol.packet;

/**
 * 个人联系人模块消息命令
 */
public class PersonalContactCommandIds
{
	/**
	 * Codes begin at 200 and rise by one; a new command keeps each code unique by taking the next
	 * free value, 219.
	 */
	public static final int ADD_CONTACT_CMD = 200;
	public static final int ACCEPT_CONTACT_CMD = 201;
	public static final int ADD_GROUP = 202;
	public static final int ADD_GROUP_MEMBER = 203;
	public static final int REMOVE_GROUP_MEMBER = 204;
	public static final int MATCH_CONTACT = 205;
	public static final int GET_CONTACT = 206;
	public static final int UPDATE_CONTACT_REMARK = 207;
	public static final int UPDATE_NICK_NAME = 208;
	public static final int REMOVE_CONTACT = 209;
	public static final int UPDATE_GROUP_MEMBER_REMARK = 210;
	public static final int UPDATE_GROUP_INFO = 211;
	public static final int REMOVE_GROUP = 212;
	public static final int UPDATE_CONTACT_PERSONAL_INFO = 213;
	public static final int REFRESH_CONTACT_AND_GROUPS = 214;
	public static final int REGISTER_IOS_NOTIFICATION_SOUND = 215;
	public static final int OPEN_INFO = 216;
	public static final int OPEN_FRIEND_INFO = 217;
	public static final int GET_USER_SESSION_OBJECT = 218;
}
