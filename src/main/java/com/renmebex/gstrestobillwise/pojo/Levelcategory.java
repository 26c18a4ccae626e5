/*
 * Level category record whose setters return this so calls can chain; the name defaults to an
 * empty string and isActive to "Yes".
 */
package com.renmebex.gstrestobillwise.pojo;

public class Levelcategory {

	private String LevelCategoryName = "", isActive = "Yes";
	private int Id;
	public String getIsActive() {
		return isActive;
	}
	public Levelcategory setIsActive(String isActive) {
		this.isActive = isActive;
		return this;
	}
	public int getId() {
		return Id;
	}
	public Levelcategory setId(int id) {
		Id = id;
		return this;
	}
	public String getLevelCategoryName() {
		return LevelCategoryName;
	}
	public Levelcategory setLevelCategoryName(String levelCategoryName) {
		LevelCategoryName = levelCategoryName;
		return  this;
	}


}
