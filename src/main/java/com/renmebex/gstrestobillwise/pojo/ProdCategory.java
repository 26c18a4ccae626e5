/*
 * Product category record holding an id, name, active flag, cuid and sync status.
 */
package com.renmebex.gstrestobillwise.pojo;

public class ProdCategory {

	private int Id, cuid, syncStatus;
	private String ProdCategoryName = "",isActive = "Yes";

	/**
	 * Keeps the defaults: an empty name, isActive "Yes", and 0 for the int fields.
	 */
	public ProdCategory() {
	}

	/**
	 * Sets only id, name and isActive; cuid and syncStatus stay 0 until their setters run.
	 */
	public ProdCategory(int id, String prodCategoryName, String isActive) {
		Id = id;
		this.ProdCategoryName = prodCategoryName;
		this.isActive = isActive;
	}

	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int syncStatus) {
		this.syncStatus = syncStatus;
	}
	public int getCuid() {
		return cuid;
	}
	public void setCuid(int cuid) {
		this.cuid = cuid;
	}
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getProdCategoryName() {
		return ProdCategoryName;
	}
	public void setProdCategoryName(String prodCategoryName) {
		ProdCategoryName = prodCategoryName;
	}
	public String getIsActive() {
		return isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

}
