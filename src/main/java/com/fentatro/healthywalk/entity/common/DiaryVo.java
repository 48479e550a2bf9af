/*
 * Holds one diary entry as seven plain String properties, each set and read through a matching
 * getter and setter with no checks or conversion. Every field starts as null, so a reader sees
 * null for anything never set.
 */
package com.fentatro.healthywalk.entity.common;

public class DiaryVo {
	/**
	 * 日记字典ID
	 */
	private String itemNo;
	/**
	 * 日记项
	 */
	private String diaryItem;
	/**
	 * 大类别
	 */
	private String category;

	/**
	 * 是否完成
	 */
	private String isComplete;
	
	/**
	 * 评分
	 */
	private String score;
	/**
	 * 日记评论
	 */
	private String diaryComment;
	
	/**
	 * 对日记的建议
	 */
	private String suggestionFlag;


	public String getCategory() {
		return category;
	}
	public String getDiaryComment() {
		return diaryComment;
	}
	public String getDiaryItem() {
		return diaryItem;
	}
	public String getIsComplete() {
		return isComplete;
	}
	public String getItemNo() {
		return itemNo;
	}
	/**
	 * Score is kept as text, so any numeric use needs parsing by the caller, which must handle
	 * null and non-numeric values.
	 */
	public String getScore() {
		return score;
	}
	public String getSuggestionFlag() {
		return suggestionFlag;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setDiaryComment(String diaryComment) {
		this.diaryComment = diaryComment;
	}
	public void setDiaryItem(String diaryItem) {
		this.diaryItem = diaryItem;
	}
	public void setIsComplete(String isComplete) {
		this.isComplete = isComplete;
	}
	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setSuggestionFlag(String suggestionFlag) {
		this.suggestionFlag = suggestionFlag;
	}
	
	
}
