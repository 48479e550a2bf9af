/*
 * Holds one risk-factor record as six String values with plain getters and setters. It implements
 * Serializable, so default Java serialization writes all six fields, which are Strings and
 * serializable themselves. updateDate is plain text, not a parsed date.
 */
package com.fentatro.healthywalk.entity.common;

import java.io.Serializable;

/**
 * 风险因素
 */
public class DraRiskVo implements Serializable{
	
	/**
	 * 编号
	 */
	private String draName;
	/**
	 * 风险因素编码
	 */
	private String riskFlag;
	/**
	 * 风险因素名称
	 */
	private String parameterCode;
	/**
	 * 风险倍数
	 */
	private String riskMultiple;
	/**
	 *风险预测结果值
	 */
	private String darResult;
	/**
	 *更新日期
	 */
	private String updateDate;
	
	public String getDarResult() {
		return darResult;
	}
	
	public String getDraName() {
		return draName;
	}
	
	public String getParameterCode() {
		return parameterCode;
	}

	public String getRiskFlag() {
		return riskFlag;
	}
	/**
	 * The multiple is returned as stored text. The class does no arithmetic with it, so a caller
	 * needing a number must parse it.
	 */
	public String getRiskMultiple() {
		return riskMultiple;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setDarResult(String darResult) {
		this.darResult = darResult;
	}

	public void setDraName(String draName) {
		this.draName = draName;
	}

	public void setParameterCode(String parameterCode) {
		this.parameterCode = parameterCode;
	}

	public void setRiskFlag(String riskFlag) {
		this.riskFlag = riskFlag;
	}
	public void setRiskMultiple(String riskMultiple) {
		this.riskMultiple = riskMultiple;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
	
	
	
}
