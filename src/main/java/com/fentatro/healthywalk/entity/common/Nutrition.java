/*
 * Pairs a nutrient flag with its display name as two String properties with plain accessors; both
 * start as null.
 */
package com.fentatro.healthywalk.entity.common;

public class Nutrition {
	private String nutritionFlag; 
	private String nutritionName;
	
	public String getNutritionFlag() {
		return nutritionFlag;
	}
	public String getNutritionName() {
		return nutritionName;
	}
	public void setNutritionFlag(String nutritionFlag) {
		this.nutritionFlag = nutritionFlag;
	}
	public void setNutritionName(String nutritionName) {
		this.nutritionName = nutritionName;
	}
	
}
