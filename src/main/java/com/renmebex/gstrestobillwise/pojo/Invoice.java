/*
 * Mutable holder for one invoice: identifiers, customer and table links, salesperson, tax
 * settings, CGST and SGST figures, totals, payment mode, notes and the amount in words. The fields
 * are plain storage, and nothing here derives one value from another, so setting total does not
 * change grandTotal or any tax figure.
 */
package com.renmebex.gstrestobillwise.pojo;

import java.util.Date;

public class Invoice {

	/**
	 * These int fields default to 0 when not set, so an unassigned id or tableId reads as 0.
	 */
	private int id, custId, archieId,salesperson,tax,tableId;
	/**
	 * createdon is a java.util.Date, while date is a separate String; setting one does not update
	 * the other.
	 */
	private Date createdon;
	private String date;
	private float total,servicetax,grandTotal;
	private String amntinwords = "";
	private String cashcredit = "";
	private String notes = "";
	/**
	 * cGSTTax, sGSTTax, CGSTValue and SGSTValue are four independent float fields, each with its
	 * own getter and setter.
	 */
	private float cGSTTax;
	private float sGSTTax;
	private int paymentModId;
	private String custContact = "";
	/**
	 * isGst starts at 1, while the other int fields start at 0.
	 */
	private int isGst = 1;
	/**
	 * salesPersonName, invoiceNumber and taxName default to null, while the other text fields
	 * default to empty strings; the first two are also package-visible.
	 */
	String salesPersonName,invoiceNumber;

	private String taxName;
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	private float CGSTValue;
	private float SGSTValue;

	public String getSalesPersonName() {
		return salesPersonName;
	}

	public void setSalesPersonName(String salesPersonName) {
		this.salesPersonName = salesPersonName;
	}

	public String getTaxName() {
		return taxName;
	}

	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}

	public float getCGSTValue() {
		return CGSTValue;
	}

	public void setCGSTValue(float CGSTValue) {
		this.CGSTValue = CGSTValue;
	}

	public float getSGSTValue() {
		return SGSTValue;
	}

	public void setSGSTValue(float SGSTValue) {
		this.SGSTValue = SGSTValue;
	}

	public int getIsGst() {
		return isGst;
	}

	public void setIsGst(int isGst) {
		this.isGst = isGst;
	}

	public float getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(float grandTotal) {
		this.grandTotal = grandTotal;
	}

	public float getcGSTTax() {
		return cGSTTax;
	}

	public void setcGSTTax(float cGSTTax) {
		this.cGSTTax = cGSTTax;
	}

	public float getsGSTTax() {
		return sGSTTax;
	}

	public void setsGSTTax(float sGSTTax) {
		this.sGSTTax = sGSTTax;
	}

	public float getServicetax() {
		return servicetax;
	}

	public void setServicetax(float servicetax) {
		this.servicetax = servicetax;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getCustContact() {
		return custContact;
	}

	public void setCustContact(String custContact) {
		this.custContact = custContact;
	}

	public int getPaymentModId() {
		return paymentModId;
	}

	public void setPaymentModId(int paymentModId) {
		this.paymentModId = paymentModId;
	}

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Date getCreatedon() {
		return createdon;
	}
	public void setCreatedon(Date createdon) {
		this.createdon = createdon;
	}
	public int getCustId() {
		return custId;
	}
	public void setCustId(int custId) {
		this.custId = custId;
	}
	public float getTotal() {
		return total;
	}
	public void setTotal(float total) {
		this.total = total;
	}

	public String getAmntinwords() {
		return amntinwords;
	}
	public void setAmntinwords(String amntinwords) {
		this.amntinwords = amntinwords;
	}
	public String getCashcredit() {
		return cashcredit;
	}
	public void setCashcredit(String cashcredit) {
		this.cashcredit = cashcredit;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public int getSalesperson() {
		return salesperson;
	}
	public void setSalesperson(int salesperson) {
		this.salesperson = salesperson;
	}
	public int getTax() {
		return tax;
	}
	public void setTax(int tax) {
		this.tax = tax;
	}
	public int getArchieId() {
		return archieId;
	}
	public void setArchieId(int archieId) {
		this.archieId = archieId;
	}


}
