/*
 * Plain data for one row of OnlineListAdapter: the name parts, a last-online value already in
 * display text, and an online flag that picks the row's frame color. The flag is written with
 * setIsOnline and read with isOnline.
 */
package com.selsalix.android.bebekolog.models;

public class OnlineUser {

	private String firstName;
	private String lastName;
	private String lastOnline;
	private boolean isOnline;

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

	public String getLastOnline() {
		return lastOnline;
	}

	public void setLastOnline(String lastOnline) {
		this.lastOnline = lastOnline;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setIsOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
}
