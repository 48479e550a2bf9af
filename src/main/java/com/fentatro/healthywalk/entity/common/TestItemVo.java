/*
 * Holds one lab test item (category, item number, name, reference value, unit and measured value),
 * each a String with plain getters and setters.
 */
package com.fentatro.healthywalk.entity.common;

/**
 * 检验项实体类
 */
public class TestItemVo {
	
	/**
	 *标题
	 */
	private String testCategory;
	/**
	 *子标题
	 */
	private String testItemNo;
	/**
	 *项名称
	 */
	private String testName;
	/**
	 *参考值
	 */
	private String testRefer;
	/**
	 *单位
	 */
	private String testUnit;
	/**
	 *检测值
	 */
	private String testValue;
	
	public String getTestCategory() {
		return testCategory;
	}
	public String getTestItemNo() {
		return testItemNo;
	}
	
	public String getTestName() {
		return testName;
	}
	/**
	 * The reference value is returned as stored. Comparing testValue against it is left to
	 * callers, which must parse both strings.
	 */
	public String getTestRefer() {
		return testRefer;
	}
	
	
	public String getTestUnit() {
		return testUnit;
	}
	/**
	 * Null until set; no conversion to a number happens here.
	 */
	public String getTestValue() {
		return testValue;
	}
	public void setTestCategory(String testCategory) {
		this.testCategory = testCategory;
	}
	public void setTestItemNo(String testItemNo) {
		this.testItemNo = testItemNo;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}
	public void setTestRefer(String testRefer) {
		this.testRefer = testRefer;
	}

	public void setTestUnit(String testUnit) {
		this.testUnit = testUnit;
	}
	public void setTestValue(String testValue) {
		this.testValue = testValue;
	}
	
	
	
}
