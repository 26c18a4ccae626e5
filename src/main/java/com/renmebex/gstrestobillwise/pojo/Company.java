/*
 * Mutable holder for a company profile covering contact details, tax registration numbers,
 * branding, login credentials, activation key, register and expiry dates, and a status code;
 * getters and setters read and write fields directly, with no validation.
 */
package com.renmebex.gstrestobillwise.pojo;

public class Company {
	/**
	 * Every text field starts as an empty string, so getters return "" rather than null until a
	 * setter runs; cuid is kept as text here, while ProdCategory stores its cuid as an int.
	 */
	private String cuid = "";
	private String companyname = "";
	private String companyadd1= "";
	private String companyadd2 = "";
	private String companyphone = "";
	private String companymobile = "";
	private String companyfax = "";
	private String companyurl = "";
	private String companyemail = "";
	/**
	 * The vat, tin, pan and gst numbers are separate free-text fields, and none of them is
	 * format-checked.
	 */
	private String companyvat= "";
	private String companytin = "";
	private String companypan = "";
	private String companygst = "";
	private String companytagline = "";
	/**
	 * companylogo holds whatever string a caller stores; nothing in this class loads or checks it.
	 */
	private String companylogo = "";
	private String companyusername = "";
	/**
	 * companyusername and companypassword are stored and returned exactly as given.
	 */
	private String companypassword = "";
	private String name = "";
	private String lname = "";
	/**
	 * activationkey is plain text with no checks here; any use of it happens outside this class.
	 */
	private String activationkey = "";
	public String getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public String getRegisterDate() {
		return registerDate;
	}
	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}
	/**
	 * expiryDate and registerDate are plain strings, so any date format or comparison is left to
	 * callers.
	 */
	private String expiryDate = "";
	private String registerDate = "";
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * status is an int that defaults to 0 when never set.
	 */
	private int status;

	public String getActivationkey() {
		return activationkey;
	}
	public void setActivationkey(String activationkey) {
		this.activationkey = activationkey;
	}
	public String getCompanygst() {
		return companygst;
	}
	public void setCompanygst(String companygst) {
		this.companygst = companygst;
	}
	public String getCuid() {
		return cuid;
	}
	public void setCuid(String cuid) {
		this.cuid = cuid;
	}
	public String getCompanyusername() {
		return companyusername;
	}
	public void setCompanyusername(String companyusername) {
		this.companyusername = companyusername;
	}
	public String getCompanypassword() {
		return companypassword;
	}
	public void setCompanypassword(String companypassword) {
		this.companypassword = companypassword;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLname() {
		return lname;
	}
	public void setLname(String lname) {
		this.lname = lname;
	}
	public String getCompanylogo() {
		return companylogo;
	}
	public void setCompanylogo(String companylogo) {
		this.companylogo = companylogo;
	}
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	public String getCompanyadd1() {
		return companyadd1;
	}
	public void setCompanyadd1(String companyadd1) {
		this.companyadd1 = companyadd1;
	}
	public String getCompanyadd2() {
		return companyadd2;
	}
	public void setCompanyadd2(String companyadd2) {
		this.companyadd2 = companyadd2;
	}
	public String getCompanyphone() {
		return companyphone;
	}
	public void setCompanyphone(String companyphone) {
		this.companyphone = companyphone;
	}
	public String getCompanymobile() {
		return companymobile;
	}
	public void setCompanymobile(String companymobile) {
		this.companymobile = companymobile;
	}
	public String getCompanyfax() {
		return companyfax;
	}
	public void setCompanyfax(String companyfax) {
		this.companyfax = companyfax;
	}
	public String getCompanyurl() {
		return companyurl;
	}
	public void setCompanyurl(String companyurl) {
		this.companyurl = companyurl;
	}
	public String getCompanyemail() {
		return companyemail;
	}
	public void setCompanyemail(String companyemail) {
		this.companyemail = companyemail;
	}
	public String getCompanyvat() {
		return companyvat;
	}
	public void setCompanyvat(String companyvat) {
		this.companyvat = companyvat;
	}

	public String getCompanytin() {
		return companytin;
	}
	public void setCompanytin(String companytin) {
		this.companytin = companytin;
	}
	public String getCompanypan() {
		return companypan;
	}

	public void setCompanypan(String companypan) {
		this.companypan = companypan;
	}
	public String getCompanytagline() {
		return companytagline;
	}
	public void setCompanytagline(String companytagline) {
		this.companytagline = companytagline;
	}


}
