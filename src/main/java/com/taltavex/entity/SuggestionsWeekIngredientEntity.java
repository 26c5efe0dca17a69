/*
 * One ingredient slice of a weekly analysis: a label, a float percentage and a color string.
 */
package com.taltavex.entity;

public class SuggestionsWeekIngredientEntity {

	private String label;
	private float percentage;
	private String color;

	public String getLabel() {
		return label;
	}

	public float getPercentage() {
		return percentage;
	}

	public String getColor() {
		return color;
	}
}
