/*
 * Plain data for one credits entry; CreditsListAdapter shows its title, description and amount,
 * the amount as decimal text.
 */
package com.selsalix.android.bebekolog.models;

public class Credits {

	private String key;
	private String title;
	private String desc;
	private int amount;

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
