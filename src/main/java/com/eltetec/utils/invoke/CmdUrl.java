/*
 * Names operations as plain constants with no fields or constructor, grouped roughly by feature
 * under the block comments: collaboration tasks, notices, approval processes, traces and sign-ins,
 * daily work and plans, weekly reports, follow-ups, company invites, CRM, contacts, manager
 * queries, users, tips, zones, public accounts and common tasks. A constant is known only by its
 * name() text and its ordinal(), and inserting one shifts the ordinal of every later constant.
 */
package com.eltetec.utils.invoke;

/**
 * valueOf matches the exact spelling, mixed case included, and throws IllegalArgumentException for
 * any other string.
 */
public enum CmdUrl {

	
	/**
	 * 协同模块
	 */
	taskGetTaskChat,
	/**
	 * taskGetTaskChat above is ordinal 0 and this is 1; blank lines and group comments do not
	 * affect the count.
	 */
	getTaskMember,
	taskQueryClose, 
	taskClose, 
	taskAddTaskUser,
	taskCreateTask,
	
	getMyTasks,
	getMySendTasks,
	getMyTaskWorks,
	
	getNotice,
	resendNotice,
	closeNotice,
	markNoticeConfirmed,
	createNotice,
	
 	getMyProcesses,
	getMyHandleProcesses,
	getAvailableBpm,
	getBpmViewDef,
	startProcess,
	nextCandidateUsers,
	doApprovalTask,
	doHandleTask,
	processReturn,
	doModifyTask,
	getCurrentProcessTask,
	getBpmParticipants,
	bpmAddComment,
	cancelProcess,
	getDisplayView,
	
	
	getTravReimburseTraceSessions,
	getTravReimburseMobiSigns,
	getGeoTraceItems,
	getGeoTraceSessions,
	getMyTeamMember,
	
	signWithoutPhotoOffline,
	finishSign,
	findMyPersonSignByCurrentDate,
	personSignIn,
	personSignOut,
	findMyPersonSign,
	updatePersonSignPhoto,
	deletePersonSign,
	
	addDailyWorkItem,
	getDailyWorkWithComments,
	updateDailyWorkItem,
	deleteDailyWorkItem,
	getDailyWorkItems,
	
	addDailyPlanItem,
	findDailyPlanItemsWithComments,
	deleteDailyPlanItem,
	cancelDailyPlanItem,
	finishDailyPlanItem,
	rescheduleDailyPlanItem,
	updateDailyPlanItem,
	findDailyPlanItemsDayCount,
	
	//withoutPhoto
	getWeekData,
	addWeekItem,
	deleteWeekItem,
	setWeekItemFinished,
	submitReport,
	getMyWeekReportList,
	getWeekDailyItems,
	findComments,
	addComment,
	
	//withPhoto
	getUserDailyWorkWithComments,
	findUserDailyPlanItemsWithComments,
	getUserWeekDataWithComments,
	
	/**
	 * The follow-up constants have no heading of their own and sit between the withPhoto run and
	 * the company-invite heading.
	 */
	addFollowup,
	findContactFollowups,
	findFollowupPlanItems,
	addFollowupPlanItem,
	finishFollowupPlanItem,
	findCustomerFollowupPlanItems,
	findCustomerContactByContactId,
	
	/**
	 * 公司邀请
	 */
	processCompanyInvite,
	
	/**
	 * CRM 模块
	 */
	crmGetBaseData,
	/**
	 * Constants with the crm prefix fall in three separate runs (this one, the crmGetSubordinate
	 * trio and the crmFindSubordinate run), so a prefix test on name() finds them all while no
	 * single ordinal range does.
	 */
	crmFindMyCustomer,
	crmAddCustomer,
	crmFindMyCustomerFollowup,
	crmUpdateCustomer,
	crmAddFollowup,
	crmAddContact,
	crmUpdateContact,
	/**
	 * searchUserContacts sits in this CRM run without the crm prefix.
	 */
	searchUserContacts,
	crmFindMyContactFollowup,
	crmFindMyFollowup,
	
	/**
	 * 个人通讯录
	 */
	psnAddPersonalContact,
	psnDeletePersonalContact,
	psnUpdatePersonalContact,
	psnGetPersonalContacts,
	
	/**
	 * 管理者查询功能函数名
	 */
	getSubordinateDailyItems, //功能点1的查询
	getSubordinateWeekItems, //功能点2的查询
	getDailyAbsentUsers, //功能点3的查询
	getWeekAbsentUsers, //功能点4的查询
	
	/**
	 * crm
	 */
	crmGetSubordinateDailyItems, //日报crm的查询
	crmGetCustomerInfo, //查询客户信息
	crmGetFollowupInfo, //查询随访信息
	
	/** 
	 * 管理者查询接口,日常任务，个人签到，日报 
	 * */
	getSubordinateTasks, //获取下属的日常任务
	getSubordinateSigns, //获取下属的个人签到
	getSubordinateDailyPlanItems, //获取日常计划
	
	/** 获取下属未提交日计划人员*/
	getDailyPlanAbsentUsers,
	
	/**
	 * 新增查询接口
	 */
	getSubordinatePersonSigns, //查询全部
	getSubordinateDailyItemsByPerson, //按个人查日报
	getSubordinateWeekItemsByPerson, //按个人查周报
	getSubordinateDailyPlanItemsByPerson, //按人日计
	
	
	/**
	 * This user run, through stopUser, has no heading.
	 */
	getAllUsers,
	addUser,
	updateUser,
	deleteUser,
	stopUser,
	
	/**
	 * crm
	 */
	crmFindSubordinateSales,
	crmFindSubordinateCustomersBySales,
	crmFindAllSubordinateCustomers,
	crmFindSubordinateCustomersByLevels,
	crmFindSubordinateCustomersByStatus,
	crmFindSubordinateCustomersByTypes,
	
	
	setFreeTipsFileUploaded,
	addFreeTips,
	findFreeTips,
	updateFreeTips,
	deleteFreeTips,
	findReminds,
	
	
	/**
	 * 是否是管理者
	 */
	isLeader,
	
	/**
	 * 合力圈
	 * **/
	createPsnZone, //create personal zone
	createGroupZone,
	deleteZone, 
	loadZones,
	loadUserZones,//create personal,load its own 
	loadGroupZones,
	loadUserZonesByDay,//create personal,load its own 
	loadGroupZonesByDay,
	loadZoneById,
	loadZonePhotoByUserId, //create personal,load its own 
	loadZonePhotoByGroupId,
	addUp, //点赞
	deleteComment,
	loadSignatureByUserId,
	updateSignature,
	updateZoneFileUploaded,
	
	/**
	 * 公众平台
	 */
	getPublicAccount,
	getPublicAccountByEnglish,
	getUserFocusPublicAccounts,
	searchPublicAccounts,
	getPublicAccountInfo,
	addFocus,
	cancelFocus,
	
	/**
	 * 是否是部门领导
	 */
	isDepartmentLeader,
	/**
	 * 上传联系人名片
	 */
	uploadContactCardPhoto,
	
	/**
	 * 个人通讯录分组
	 */
	psnAddPersonalContactGroup, //添加分组
	psnUpdatePersonalContactGroupName, //修改分组名
	psnDeletePersonalContactGroup, //删除分组
	psnFindPersonalContactGroups, //查询分组
	psnFindPersonalContactsByGroup, //通过分组查找联系人
	psnAddPersonalContactsToGroup, //添加联系人到分组
	psnRemovePersonalContactsFromGroup, //移出联系人
	psnRefreshContact,//刷新联系人
	/**
	 * logBuInfoQuery and the two findFreeTipsBySource constants sit after the contact-group run,
	 * apart from the other tips constants.
	 */
	logBuInfoQuery,//CRM 工作助手日志记录
	findFreeTipsBySource,//根据来源查询工作秘书信息
	findFreeTipsBySourceExtend,//根据来源和内容查询工作秘书信息	
	
	/** 常用-----------------常用任务部分---------------start**/
	getAvailableCt, //获取可发起任务列表
	getCtStartCondition, //获取启动条件
	startProcessCt, //发起常用任务
	getCtParticipants, //获取审核步骤及相关人员
	getCtSqlFieldDropData, //条件查询值动态加载
	getCtFunctionCondition, 
	doFunctionCt, 
	getCtDisplayView,
	getMyHandleCt, //待办常用任务
	getMyCreateCt, //已办常用任务
	updateCtFileUploaded,
	/** 常用-----------------常用任务部分---------------end**/
	getCustomChatInfo,
	getGeoTraceSessionsTeam,
	getOrgTree,
	getAccountInfo,
	/**
	 * The comma after the last constant is allowed and leaves the enum body with no further
	 * members.
	 */
	getCompChatInfo,
	
	
}
