/*
 * Carries one entry of a walking ranking: rank, name, step and distance figures, praise data and
 * flags. It is a plain holder with public fields rather than an ORMLite entity, and it has no
 * no-argument constructor, so every instance is built through the fifteen-argument constructor.
 */
package com.fentatro.healthywalk.entity;

public class WalkingRankInfo {
	/** 名次 */
	public String rank;
	public String name;
	/**
	 * maxStep is a float while steps is a String, so comparing the two numerically means parsing
	 * steps first.
	 */
	public float maxStep;
	public String distance;
	public String picture;
	public String time;
	public String steps;
	public String nice;
	public String date;
	public int flag;
	public String isNice;
	/** 用户userSysID */
	public String userSysID;
	public String rankFlag;
	public String praiseMemo;
	public int praisecount;

	public WalkingRankInfo(String rank, String name, float maxStep,
			String distance, String picture, String time, String steps,
			String nice, String date, int flag, String isNice,
			String userSysID, String rankFlag, String praiseMemo,
			int praisecount) {
		this.rank = rank;
		this.name = name;
		this.maxStep = maxStep;
		this.distance = distance;
		this.picture = picture;
		this.time = time;
		this.steps = steps;
		this.nice = nice;
		this.date = date;
		this.flag = flag;
		this.isNice = isNice;
		this.userSysID = userSysID;
		this.rankFlag = rankFlag;
		this.praiseMemo = praiseMemo;
		this.praisecount = praisecount;
	}
}
