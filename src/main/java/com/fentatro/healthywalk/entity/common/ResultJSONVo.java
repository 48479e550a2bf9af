/*
 * Carries a response's code, memo and name strings together with an org.json JSONObject payload.
 */
package com.fentatro.healthywalk.entity.common;

import org.json.JSONObject;

public class ResultJSONVo {
	private String code;
	private String memo;
	private String name;
	private JSONObject data;
	
	public String getCode() {
		return code;
	}
	public JSONObject getData() {
		return data;
	}
	public String getMemo() {
		return memo;
	}
	public String getName() {
		return name;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * Stores the given object reference itself, so later changes to that JSONObject show through
	 * getData.
	 */
	public void setData(JSONObject data) {
		this.data = data;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setName(String name) {
		this.name = name;
	}

	
}
