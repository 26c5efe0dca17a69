/*
 * Mutable district leaf with a name and a zipcode, which the parser takes from the first two
 * attributes of a district element.
 */
package com.taltavex.module.me.model;

/**
 * 地区模型
 */
public class DistrictModel {

	private String name;
	private String zipcode;
	
	public DistrictModel() {
	}

	/**
	 * Both values are stored as given, with no check for null.
	 */
	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	@Override
	public String toString() {
		return "DistrictModel [name=" + name + ", zipcode=" + zipcode + "]";
	}

}
