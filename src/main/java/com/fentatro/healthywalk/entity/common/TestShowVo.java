/*
 * Holds what is needed to show one lab test: the current value and flag, the previous value and
 * flag, a change flag between the two, and the reference range, unit, name, item number, date and
 * clinical note. All eleven fields are Strings set independently, so nothing derives testValueFlag
 * from testValue and testLastValue; whoever fills the object must keep them consistent. It
 * implements Serializable, so default serialization carries all eleven fields.
 */
package com.fentatro.healthywalk.entity.common;

import java.io.Serializable;

/**
 * 检验项类
 */
public class TestShowVo implements Serializable {

	/**
	 * 参考值
	 */
	private String testRefer;
	/**
	 * 正常异常标志
	 */
	private String testFlag;
	/**
	 * 检测值
	 */
	private String testValue;
	/**
	 * 上次检测正常异常标志变化
	 */
	private String testLastFlag;
	/**
	 * 上次检测项目值
	 */
	private String testLastValue;
	/**
	 * 两次检测变化标志
	 */
	private String testValueFlag;
	/**
	 * 检测项字典ID
	 */
	private String testItemNo;
	/**
	 * 检测项名称
	 */
	private String testName;
	/**
	 * 上次检测日期
	 */
	private String testDate;

	/**
	 * 单位
	 */
	private String testUnit;
	/**
	 * 临床意义
	 */
	private String clinical;

	public String getClinical() {
		return clinical;
	}

	public String getTestDate() {
		return testDate;
	}

	public String getTestFlag() {
		return testFlag;
	}

	public String getTestItemNo() {
		return testItemNo;
	}

	public String getTestLastFlag() {
		return testLastFlag;
	}

	public String getTestLastValue() {
		return testLastValue;
	}

	public String getTestName() {
		return testName;
	}

	public String getTestRefer() {
		return testRefer;
	}

	public String getTestUnit() {
		return testUnit;
	}

	/**
	 * Returns the value as stored text. Compare it with testRefer or testLastValue only after
	 * parsing both, since string order differs from numeric order: "9" sorts after "10".
	 */
	public String getTestValue() {
		return testValue;
	}

	public String getTestValueFlag() {
		return testValueFlag;
	}

	public void setClinical(String clinical) {
		this.clinical = clinical;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public void setTestFlag(String testFlag) {
		this.testFlag = testFlag;
	}

	public void setTestItemNo(String testItemNo) {
		this.testItemNo = testItemNo;
	}

	public void setTestLastFlag(String testLastFlag) {
		this.testLastFlag = testLastFlag;
	}

	public void setTestLastValue(String testLastValue) {
		this.testLastValue = testLastValue;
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

	public void setTestValueFlag(String testValueFlag) {
		this.testValueFlag = testValueFlag;
	}

}
