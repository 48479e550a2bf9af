/*
 * Plain holder for one result of a credit query, with public fields; the two constructors fill
 * different subsets of those fields.
 */
package com.fentatro.healthywalk.entity;

import java.util.Date;

/**
 * 积分查询相关信息
 */
public class IntegralQueryInfo {
	
	public int id;
	
	/**
	 * type 0积分明细查询   1积分排行榜查询
	 */
	public int Type;
	
	/**
	 * 年月
	 */
	public String date;
	
	/**
	 * 排名
	 */
	public int score;
	
	
	/**
	 * 积分
	 */
	public int credits;
	
	/**
	 * 积分明细
	 */
	public String creditDetail;
	
	/**
	 * 创建日期
	 */
	public Date createDateTime;
	
	
	/**
	 * 
	 * 排行榜查询
	 */
	public IntegralQueryInfo(int type, String date, int score) {
		super();
		Type = type;
		this.date = date;
		this.score = score;
	}
	
	/**
	 * 
	 * 积分明细查询
	 */
	public IntegralQueryInfo(int type,String date, int score,String creditDetail,
			Date createDateTime) {
		super();
		Type = type;
		this.date = date;
		// The score argument is stored in credits here, so objects built by this constructor keep
		// score at 0.
		this.credits = score;
		this.creditDetail = creditDetail;
		this.createDateTime = createDateTime;
	}
	
}
