/*
 * Builds every server path once, at class load, by appending a fixed suffix to URL, which comes
 * from a system property with a local fallback.
 */
package com.ixlevel.util;

/**
 * 服务器地址与接口路径。URL comes from the system property ixlevel.url.
 */
public class Constant {
	/**
	 * Every constant below is concatenated straight onto this value, so the property must end with
	 * a slash or the paths run together.
	 */
	public static final String URL = System.getProperty("ixlevel.url", "http://127.0.0.1:18080/ixlevel/");
	public static final String URLIMAGE = URL;
	/** 头像、背景、任务分类图标 */
	public static final String IMAGE_TOU = URL + "uploadimages/person/";
	/** 分享图片、公益缩略图 */
	public static final String IAMGE_ONE = URL + "uploadimages/share/";
	/** 广告、任务缩略图 */
	public static final String IAMGE_TWO = URL + "uploadimages/product/";
	/** 简历照片 */
	public static final String IMAGE_RESUME = URL + "uploadimages/resume/";

	public static final String CHECKVERSION = URL + "checkVersion.do";
	/**
	 * Paths ending in '?' expect the caller to append a query string of parameters.
	 */
	public static final String GETFRIENDS = URL + "getFriends.do?";
	public static final String USERICOUP = URL + "userIcoUp.do?";
	public static final String RESUMEUP = URL + "resumeUp.do?";
	public static final String RESUMEICOUP = URL + "resumeIcoUp.do?";
	public static final String SHOUC = URL + "findStoreClass?";
	public static final String FINDRECBYUIDS = URL + "findRecByUids.do?";
	public static final String ADDCOMM = URL + "addComm.do?";
	public static final String FINDWORD = URL + "findPassword.do?";
	public static final String EXBALANCE = URL + "exBalance.do?";
}
