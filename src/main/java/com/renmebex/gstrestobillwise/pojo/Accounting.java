/*
 * Mutable holder for one accounting entry: narration, date, amount and payment type, plus the
 * customer, invoice and payment mode it links to.
 */
package com.renmebex.gstrestobillwise.pojo;

public class Accounting {

	private String Account_Narr = "";
	private String Date = "";
	private float Amount;
	/**
	 * Id, Cust_id and InvoiceId default to 0 until they are set.
	 */
	private int Id,Cust_id,InvoiceId;
	private String Pay_Type = "";
	/**
	 * Unlike the other text fields, custname starts as null rather than an empty string, so
	 * getCustname can return null before setCustname is called.
	 */
	private String custname = null;
	private String custcontact = "";
	/**
	 * payModeId also defaults to 0; no setter checks its range.
	 */
	private int payModeId;

	public int getPayModeId() {
		return payModeId;
	}
	public void setPayModeId(int payModeId) {
		this.payModeId = payModeId;
	}
	public String getCustcontact() {
		return custcontact;
	}
	public void setCustcontact(String custcontact) {
		this.custcontact = custcontact;
	}
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public float getAmount() {
		return Amount;
	}
	public void setAmount(float amount) {
		Amount = amount;
	}
	public int getInvoiceId() {
		return InvoiceId;
	}
	public void setInvoiceId(int invoiceId) {
		InvoiceId = invoiceId;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		Date = date;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getAccount_Narr() {
		return Account_Narr;
	}
	public void setAccount_Narr(String account_Narr) {
		Account_Narr = account_Narr;
	}
	public int getCust_id() {
		return Cust_id;
	}
	public void setCust_id(int cust_id) {
		Cust_id = cust_id;
	}
	public String getPay_Type() {
		return Pay_Type;
	}
	public void setPay_Type(String pay_Type) {
		Pay_Type = pay_Type;
	}

}
