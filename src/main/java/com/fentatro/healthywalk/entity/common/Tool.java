/*
 * Pairs a tool's name with its flag as two String properties that have plain getters and setters
 * and start as null.
 */
package com.fentatro.healthywalk.entity.common;

/**
 * 工具应用
 */
public class Tool {

	/**
	 * 工具名称
	 */
	private String toolName;
	/**
	 * 工具编号
	 */
	private String toolFlag;
	
	public String getToolFlag() {
		return toolFlag;
	}
	public String getToolName() {
		return toolName;
	}
	public void setToolFlag(String toolFlag) {
		this.toolFlag = toolFlag;
	}

	public void setToolName(String toolName) {
		this.toolName = toolName;
	}
	
}
