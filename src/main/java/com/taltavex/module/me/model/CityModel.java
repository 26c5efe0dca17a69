/*
 * Mutable city node holding a name and its districts. RegionXmlHandler fills it between a city's
 * start and end tags, then adds it to the enclosing province.
 */
package com.taltavex.module.me.model;

import java.util.List;

/**
 * 城市模型对象
 */
public class CityModel {

	private String name;
	private List<DistrictModel> districtList;

	public CityModel() {
	}

	public CityModel(String name, List<DistrictModel> districtList) {
		this.name = name;
		this.districtList = districtList;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns the stored list itself, so adding to it changes this city, which is how the parser
	 * adds districts.
	 */
	public List<DistrictModel> getDistrictList() {
		return districtList;
	}
	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}

	@Override
	public String toString() {
		return "CityModel [name=" + name + ", districtList=" + districtList + "]";
	}

}
