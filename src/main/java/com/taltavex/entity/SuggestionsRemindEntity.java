/*
 * Read-only reminder text grouped by slot, with one string array each for getting up, lunch,
 * dinner, night water and random hints. The getters return the stored arrays themselves.
 */
package com.taltavex.entity;

public class SuggestionsRemindEntity {



	private String[] getup;
	private String[] lunch;
	private String[] dinner;
	private String[] nightWater;
	private String[] randomHints;

	public String[] getGetup() {
		return getup;
	}

	public String[] getLunch() {
		return lunch;
	}

	public String[] getDinner() {
		return dinner;
	}

	public String[] getNightWater() {
		return nightWater;
	}

	public String[] getRandomHints() {
		return randomHints;
	}
}
