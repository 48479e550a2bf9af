/*
 * Describes a food or ornament item with public mutable fields and orders items by a value derived
 * from their counts.
 */
package com.fentatro.healthywalk.entity.common;

import android.graphics.drawable.Drawable;

/**
 * 食物实体类
 *
 */
public class Food implements Comparable<Food>{

	public int id;
	public String name ;
	public String picName;
	public String explain;
	public int score;
	public int count;//评分里为几个A，饰品里为数量
	public Drawable drawable;
	public boolean isChioce = false;
	public static final String DIR_PATH = "foods/";
	public boolean isFood = true;

	public int day7Value = 0;//七天内的食物饰品数量
	public int dayNum = 0;//比赛进行的天数(1~7）;
	
	/**
	 * 获得分数的差额，7日内食物饰品计算
	 */
	public int getCompareValue() {
		// For example, count 5, day7Value 2 and dayNum 3 give 5 - 2 - (7 - 3) = -1; each day still
		// remaining of the seven lowers the value by one.
		return count - day7Value - (7 - dayNum);
	}
	
	/**
	 * 与参数饰品进行comparato比较
	 */
	@Override
	public int compareTo(Food another) {
		int thisValue = getCompareValue();
		int anotherValue = another.getCompareValue();
		
		// Sorting yields ascending order of that difference, and a null argument throws
		// NullPointerException.
		if(thisValue > anotherValue){
			return 1;
		}else if(thisValue < anotherValue){
			return -1;
		}else{
			return 0;
		}
		
	}
	
}
