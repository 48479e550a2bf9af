/*
 * Holds one risk factor's name, parameter and selection flag as Strings.
 */
package com.fentatro.healthywalk.entity.common;

/**
 *风险因素数据类
 */
public class RiskFactor {
	
	/**
	 * Package-access fields: same-package code can read or change them without the accessors.
	 */
	String factorName;
	String parameter;
	String isSelect;
	
	
	public String getFactorName() {
		return factorName;
	}
	public String getIsSelect() {
		return isSelect;
	}

	public String getParameter() {
		return parameter;
	}
	public void setFactorName(String factorName) {
		this.factorName = factorName;
	}
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	
	
}
