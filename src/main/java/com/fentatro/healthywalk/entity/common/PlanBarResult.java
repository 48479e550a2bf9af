/*
 * Holds the text, color level, explanation and number for one bar, and converts the number to a
 * fraction.
 */
package com.fentatro.healthywalk.entity.common;

public class PlanBarResult {
	 private String barText;
	 private int barColorLevel;
	 private String barExplain;
	 private int barNum;

	
	public int getBarColorLevel() {
		return barColorLevel;
	}
	public String getBarExplain() {
		return barExplain;
	}
	public int getBarNum() {
		return barNum;
	}
	public String getBarText() {
		return barText;
	}
	
	
	public float getNumRate(){
		// The float cast avoids integer division: 45 gives 0.45 instead of 0. Values outside
		// 0..100 are not clamped, so 150 gives 1.5.
		return barNum/(float)100;
	}
	
	public void setBarColorLevel(int barColorLevel) {
		this.barColorLevel = barColorLevel;
	}
	public void setBarExplain(String barExplain) {
		this.barExplain = barExplain;
	}
	public void setBarNum(int barNum) {
		this.barNum = barNum;
	}
	public void setBarText(String barText) {
		this.barText = barText;
	}

}
