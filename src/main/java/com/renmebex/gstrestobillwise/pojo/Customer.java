/*
 * Mutable holder for a customer's name, gender, contact, address, date of birth, tax number and
 * account type, plus a selection flag for list use.
 */
package com.renmebex.gstrestobillwise.pojo;

public class Customer {

	/**
	 * Id, tinNumber and AccountType are ints that default to 0; as an int, tinNumber cannot keep
	 * leading zeros.
	 */
	private int Id, tinNumber, AccountType;
	private String Fname = "";
	private String Lname = "";
	private String Gender = "";
	private String Email = "";
	private String ContactNum = "";
	private String Add1 = "";
	private String Add2 = "";
	private String City = "";
	private String State = "";
	private String Pincode = "";
	private String state= "";
	/**
	 * selected is package-visible and starts false.
	 */
	boolean selected = false;
	/**
	 * custDob is free text with an empty default, and no date format is enforced.
	 */
	private String custDob= "";

	public String getCustDob() {
		return custDob;
	}

	public void setCustDob(String custDob) {
		this.custDob = custDob;
	}
	public int getTinNumber() {
		return tinNumber;
	}

	public void setTinNumber(int tinNumber) {
		this.tinNumber = tinNumber;
	}

	public int getAccountType() {
		return AccountType;
	}

	public void setAccountType(int accountType) {
		AccountType = accountType;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Returns this so the call can be chained, as in list.add(new Customer().setSelected(true)).
	 */
	public Customer setSelected(boolean selected) {
		this.selected = selected;
		return this;
	}

	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getFname() {
		return Fname;
	}
	public void setFname(String fname) {
		Fname = fname;
	}
	public String getLname() {
		return Lname;
	}
	public void setLname(String lname) {
		Lname = lname;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getContactNum() {
		return ContactNum;
	}
	public void setContactNum(String contactNum) {
		ContactNum = contactNum;
	}
	public String getAdd1() {
		return Add1;
	}
	public void setAdd1(String add1) {
		Add1 = add1;
	}
	public String getAdd2() {
		return Add2;
	}
	public void setAdd2(String add2) {
		Add2 = add2;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getPincode() {
		return Pincode;
	}
	public void setPincode(String pincode) {
		Pincode = pincode;
	}


}
