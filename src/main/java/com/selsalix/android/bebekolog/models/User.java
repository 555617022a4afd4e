/*
 * Holds the signed-in user's profile. getInstance returns the same object every time, and
 * MainActivity fills it field by field after each sign-in, so any screen that reads it sees the
 * latest load. Before the first load the text fields are null and the numbers are zero.
 */
package com.selsalix.android.bebekolog.models;

/**
 * The signed-in user, loaded by MainActivity.
 */
public class User {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final User instance = new User();

	private int id;
	private String firstName;
	private String lastName;
	private String email;
	private String phone;
	private String babyName;
	private String babyBirthdate;
	/**
	 * Stored as an int parsed from the server's text value.
	 */
	private int babyGender;

	public static User getInstance() {
		return instance;
	}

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getBabyName() {
		return babyName;
	}

	public void setBabyName(String babyName) {
		this.babyName = babyName;
	}

	public String getBabyBirthdate() {
		return babyBirthdate;
	}

	public void setBabyBirthdate(String babyBirthdate) {
		this.babyBirthdate = babyBirthdate;
	}

	public int getBabyGender() {
		return babyGender;
	}

	public void setBabyGender(int babyGender) {
		this.babyGender = babyGender;
	}
}
