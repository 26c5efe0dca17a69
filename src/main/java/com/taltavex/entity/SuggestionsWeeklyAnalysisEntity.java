/*
 * Weekly analysis payload that combines per-day amount records and ingredient slices as ArrayLists
 * with a string array of result text. The getters return the stored collections, not copies.
 */
package com.taltavex.entity;

import java.util.ArrayList;

public class SuggestionsWeeklyAnalysisEntity {

	private ArrayList<SuggestionsWeekDailyAmountEntity> dailyAmount;
	private ArrayList<SuggestionsWeekIngredientEntity> ingredients;
	private String[] aynalysisResult;

	public ArrayList<SuggestionsWeekDailyAmountEntity> getDailyAmount() {
		return dailyAmount;
	}

	public ArrayList<SuggestionsWeekIngredientEntity> getIngredients() {
		return ingredients;
	}

	public String[] getAynalysisResult() {
		return aynalysisResult;
	}

}
