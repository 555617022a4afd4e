/*
 * Plain data for one question-update record: a date and a detail kept as text, and an int amount,
 * with a getter and setter for each.
 */
package com.selsalix.android.bebekolog.models;

public class QuestionUpdateInfo {

	private String date;
	private String detail;
	private int amount;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
