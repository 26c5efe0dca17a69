/*
 * Read-only suggestion payload: note and weather text arrays plus nested reminder and
 * weekly-analysis objects. Nothing in the class assigns the fields, so each stays null until
 * filled reflectively.
 */
package com.taltavex.entity;

public class SuggestionEntity {


	private String[] noteSuggestions;
	private String[] weatherSuggestions;
	private SuggestionsRemindEntity remindSuggestions;
	private SuggestionsWeeklyAnalysisEntity weeklyAnalysis;

	public String[] getNoteSuggestions() {
		return noteSuggestions;
	}

	public String[] getWeatherSuggestions() {
		return weatherSuggestions;
	}

	public SuggestionsRemindEntity getRemindSuggestions() {
		return remindSuggestions;
	}

	public SuggestionsWeeklyAnalysisEntity getWeeklyAnalysis() {
		return weeklyAnalysis;
	}
}
