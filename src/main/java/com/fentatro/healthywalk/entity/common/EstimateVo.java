/*
 * Stores one assessment item as four String values (category, title, explanation and completion
 * flag), each with a plain accessor.
 */
package com.fentatro.healthywalk.entity.common;

/**
 * 评估项实体类
 */
public class EstimateVo {
	
	/**
	 * 评估大类别
	 */
	private String category;
	/**
	 * 评估标题
	 */
	private String title;
	/**
	 *评估解释 
	 */
	private String explain;
	/**
	 * 是否完成
	 */
	private String isComplete;
	
	
	public String getCategory() {
		return category;
	}
	
	/**
	 * The accessors for the explain field use the spelling Explan, so bean-style mapping sees a
	 * property named explan.
	 */
	public String getExplan() {
		return explain;
	}
	public String getIsComplete() {
		return isComplete;
	}
	public String getTitle() {
		return title;
	}
	public void setCategory(String category) {
		this.category = category;
	}

	public void setExplan(String explain) {
		this.explain = explain;
	}
	public void setIsComplete(String isComplete) {
		this.isComplete = isComplete;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
