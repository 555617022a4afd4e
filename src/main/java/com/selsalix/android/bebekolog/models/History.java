/*
 * Plain data for one history entry: an int score and credits amount, a date kept as text and an
 * int type code, each read and written through its own getter and setter.
 */
package com.selsalix.android.bebekolog.models;

public class History {

	private int score;
	private int credits;
	private String date;
	private int type;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
