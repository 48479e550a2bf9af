package com.fentatro.healthywalk.util;

/**
 * 月份选择弹窗：DateTimePickerController 只留年、月两个滚轮，点确定时把所选月份的第一天交给监听器
 */
public class MonthPickerController extends DateTimePickerController {

	public MonthPickerController() {
		monthOnly = true;
	}
}
