/*
 * Pairs a target text with its identifier, both Strings with plain accessors that neither check
 * nor convert values.
 */
package com.fentatro.healthywalk.entity.common;

/**
 *目标数据
 */
public class Target {
	
	private String target;
	private String targetID;
	public String getTarget() {
		return target;
	}
	public String getTargetID() {
		return targetID;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public void setTargetID(String targetID) {
		this.targetID = targetID;
	}
	
	
}
