/*
 * Mutable province node with a name and its cities. It is the root of the province, city and
 * district tree that RegionXmlHandler builds.
 */
package com.taltavex.module.me.model;

import java.util.List;

/**
 * 省份模型类
 */
public class ProvinceModel {

	private String name;
	private List<CityModel> cityList;
	
	public ProvinceModel() {
	}
	
	public ProvinceModel(String name, List<CityModel> cityList) {
		this.name = name;
		this.cityList = cityList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live list, through which the parser adds cities.
	 */
	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}

	@Override
	public String toString() {
		return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
	}

}
