/*
 * One day of weekly intake data: a date held as a long, with drunk and planned amounts as floats.
 */
package com.taltavex.entity;

public class SuggestionsWeekDailyAmountEntity {

	private long drinkDate;
	private float drinkedAmount;
	private float planAmount;


	public long getDrinkDate() {
		return drinkDate;
	}

	public float getDrinkedAmount() {
		return drinkedAmount;
	}

	public float getPlanAmount() {
		return planAmount;
	}
}
