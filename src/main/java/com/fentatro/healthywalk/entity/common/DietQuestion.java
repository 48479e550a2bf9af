/*
 * Carries one diet-knowledge quiz question as seven String values with plain accessors. Nothing
 * here checks an answer or computes a score, so rightNo, isSelect and questionScore are only
 * stored as given.
 */
package com.fentatro.healthywalk.entity.common;

/**
 *饮食知识问题
 */
public class DietQuestion {
	/**
	 * These fields have package access, so other classes in this package can read or write them
	 * directly without going through the accessors.
	 */
	String questionNo;
	String question;
	String rightNo;
	String questionExplan;
	String isSelect;
	String resultID;
	String questionScore;
	
	public String getIsSelect() {
		return isSelect;
	}
	public String getQuestion() {
		return question;
	}
	public String getQuestionExplan() {
		return questionExplan;
	}
	public String getQuestionNo() {
		return questionNo;
	}
	public String getQuestionScore() {
		return questionScore;
	}
	public String getResultID() {
		return resultID;
	}
	public String getRightNo() {
		return rightNo;
	}
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public void setQuestionExplan(String questionExplan) {
		this.questionExplan = questionExplan;
	}
	public void setQuestionNo(String questionNo) {
		this.questionNo = questionNo;
	}
	public void setQuestionScore(String questionScore) {
		this.questionScore = questionScore;
	}
	public void setResultID(String resultID) {
		this.resultID = resultID;
	}
	public void setRightNo(String rightNo) {
		this.rightNo = rightNo;
	}
	
}
