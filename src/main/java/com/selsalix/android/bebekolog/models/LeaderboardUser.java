/*
 * Plain data for one leaderboard row: a player's id, first and last name, score and order. Values
 * are stored as given with no checks, and order is its own stored number rather than one worked
 * out from score.
 */
package com.selsalix.android.bebekolog.models;

public class LeaderboardUser {

	private int id;
	private String firstName;
	private String lastName;
	private int score;
	private int order;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
