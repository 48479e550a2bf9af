/*
 * Holds one row of a food's nutrient amount as four String values with plain getters and setters.
 */
package com.fentatro.healthywalk.entity.common;

/**
 * 食物营养素
 */
public class FoodNutrition {

	/**
	 *  食物名称
	 */
	private String food;
	/**
	 *  食物量 ( 1碗，2碗...)
	 */
	private String quantity; 
	/**
	 *  营养素的量 ( 单位)
	 */
	private String pre;
	/**
	 *  营养素名称的拼写
	 */
	private String foodFlag;
	
	public String getFood() {
		return food;
	}
	public String getFoodFlag() {
		return foodFlag;
	}
	/**
	 * Returns the amount exactly as stored text; no unit handling or number parsing happens here.
	 */
	public String getPre() {
		return pre;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setFood(String food) {
		this.food = food;
	}
	public void setFoodFlag(String foodFlag) {
		this.foodFlag = foodFlag;
	}
	public void setPre(String pre) {
		this.pre = pre;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
	
	
}
