/*
 * Holds one selectable answer option in public fields.
 */
package com.fentatro.healthywalk.entity.common;

/**
 * 选项实体类
 *
 */
public class Option {
	
	/**
	 * 选项索引
	 */
	public int index;
	
	/**
	 * 选项文本
	 */
	public String text; 
	
	
	public String explain;
	
	/**
	 * 是否已被选择
	 */
	public boolean isChoice = false;
	
 
 	public boolean hasExplain(){
 		// True only for non-null, non-empty text; a string of spaces still counts.
 		return explain !=null && !"".equals(explain);
 	}
 
}
