/*
 * Holds one sport record for display, with name, icon, steps, distance, calorie, time and rank all
 * kept as Strings with plain getters and setters.
 */
package com.fentatro.healthywalk.entity.common;

/**
 * 运动
 */
public class SportVo {
	
	private String name;
	private String icon;
	/**
	 * Numbers such as steps, distance and calorie are text, so sorting or summing them needs
	 * parsing by the caller. Nothing here checks units.
	 */
	private String steps;
	private String distance;
	private String calorie;
	private String sportTime;
	private String rank;
	
	public String getCalorie() {
		return calorie;
	}
	public String getDistance() {
		return distance;
	}
	public String getIcon() {
		return icon;
	}
	public String getName() {
		return name;
	}
	public String getRank() {
		return rank;
	}
	public String getSportTime() {
		return sportTime;
	}
	public String getSteps() {
		return steps;
	}
	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public void setSportTime(String sportTime) {
		this.sportTime = sportTime;
	}
	public void setSteps(String steps) {
		this.steps = steps;
	}
	
}
