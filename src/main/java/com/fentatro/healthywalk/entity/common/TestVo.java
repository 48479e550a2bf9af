/*
 * Holds one test category with its name and item count, all as Strings.
 */
package com.fentatro.healthywalk.entity.common;

/**
 *检验类别
 */
public class TestVo {
	/**
	 *检验项名称
	 */
	private String testName;
	/**
	 *检验项类别
	 */
	private String testCategory;
	
	/**
	 *检测项数量 
	 */
	private String testCount;
	
	
	public String getTestCategory() {
		return testCategory;
	}
	/**
	 * The count is text and is not computed from any list; a caller needing a number must parse it
	 * and handle null.
	 */
	public String getTestCount() {
		return testCount;
	}


	public String getTestName() {
		return testName;
	}
	public void setTestCategory(String testCategory) {
		this.testCategory = testCategory;
	}

	public void setTestCount(String testCount) {
		this.testCount = testCount;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}
	
}
