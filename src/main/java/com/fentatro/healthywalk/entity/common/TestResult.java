/*
 * Holds one user test result (indicator name, result value, result flag and category code), all
 * plain String properties with no validation.
 */
package com.fentatro.healthywalk.entity.common;

/**
 * 用户检测结果数
 */
public class TestResult {
	/**
	 * 检测指标名称
	 */
	private String testName;
	/**
	 * 检测结果值
	 */
	private String testResult;
	/**
	 * 检测结果正负
	 */
	private String testFlag;
	/**
	 * 检测指标大分类编码
	 */
	private String subCategory;

	/**
	 * The flag is returned as stored text; its allowed values are not checked here.
	 */
	public String getTestFlag() {
		return testFlag;
	}

	public String getTestName() {
		return testName;
	}

	public String getTestResult() {
		return testResult;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setTestFlag(String testFlag) {
		this.testFlag = testFlag;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public void setTestResult(String testResult) {
		this.testResult = testResult;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

}
