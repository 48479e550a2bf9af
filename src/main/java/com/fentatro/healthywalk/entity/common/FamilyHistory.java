/*
 * Records one family-history disease entry as four String values with plain accessors.
 */
package com.fentatro.healthywalk.entity.common;

/**
 *家族病史数据
 */
public class FamilyHistory {
	private String disease;
	/**
	 * A new instance reports "0" here and "1" for isShow until a setter replaces them; disease and
	 * subTitle start as null.
	 */
	private String isHave="0";
	private String subTitle;
	private String isShow="1";
	
	public String getDisease() {
		return disease;
	}
	public String getIsHave() {
		return isHave;
	}
	public String getIsShow() {
		return isShow;
	}
	public String getSubTitle() {
		return subTitle;
	}
	public void setDisease(String disease) {
		this.disease = disease;
	}
	public void setIsHave(String isHave) {
		this.isHave = isHave;
	}
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	
}
