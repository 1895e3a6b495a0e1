/*
 * Holds relative endpoint paths for the server's .do actions. Most end in "?" so an encrypted
 * query can be appended directly, as the request helpers do with url plus params.
 */
package com.ixlevel.onetwoseven.utils;

public class Interface {
	public static String INDEXDETAIL = "indexDetail.do?";
	/**
	 * These two end without "?", unlike the others.
	 */
	public static String FINDBYCLASSID2 = "findByClassId2.do";

	public static String ALLCLASS = "allClass.do";

	public static String FINDALLTASK = "findAllTask.do?";
	public static String MYINVICATION = "myInvication.do?";

	public static String FINDBYTASKID = "findByTaskId.do?";

	public static String PRIVATEMSGLIST = "privateMsgList.do?";

	public static String PRIVATEMSGBYMIDLIST = "privateMsgByMidList.do?";

	public static String SENDPRIVATEMSG = "sendPrivateMsg.do?";

	public static String DELPRIVATEMSG = "delPrivateMsg.do?";

	/**
	 * 保存我的支付宝替更换
	 */
	public static String SAVEALIPAYTRANSFER = "saveAlipayTransfer.do?";

}
