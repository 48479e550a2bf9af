package com.fentatro.healthywalk.entity.common;

/**
 * Wraps a response code, memo, name and data; unlike ResultJSONVo the data stays raw text.
 */
public class ResultVo {
	private String code;
	private String memo;
	private String name;
	/**
	 * The response's data is kept as raw text and left for the caller to parse.
	 */
	private String data;

	public String getCode() {
		return code;
	}
	public String getData() {
		return data;
	}
	public String getMemo() {
		return memo;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setData(String data) {
		this.data = data;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setName(String name) {
		this.name = name;
	}

}
