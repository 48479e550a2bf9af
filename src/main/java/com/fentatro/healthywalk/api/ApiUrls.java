/*
 * Server endpoint URLs, each built from a base URL that a system property can override.
 */
package com.fentatro.healthywalk.api;

public class ApiUrls {
	
	/**
	 * The final URLs below append paths to this value once, when the class initialises, so it
	 * needs a trailing slash and later changes don't reach them.
	 */
	public static String baseUrl = System.getProperty("healthywalk.baseUrl", "https://service.stepcount.example/");
	
	public static String host = System.getProperty("healthywalk.host", "service.stepcount.example");
	
	/**
	 * 顶部banner
	 */
	public final static String topAdvUrl = baseUrl +"mobctActivitytopadvgurl";
	
	/**
	 * 广告页
	 */
	public final static String activityUrl = baseUrl +"activityList?activityNo=%1$s&webLink=%2$s&token=%3$s";
	
	/**
	 * 车主活动保险相关信息接口
	 */
	public final static String insuranceUrl = baseUrl + "mobctElantraInsurance";
	

}
