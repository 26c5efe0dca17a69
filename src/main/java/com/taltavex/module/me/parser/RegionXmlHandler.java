/*
 * Builds a province, city and district tree from SAX events. startElement creates a fresh current
 * object for each of those three tags. endElement adds the finished object to its enclosing
 * current parent, and finished provinces go into the result list. Tags are matched by qName, and
 * other elements and all text content are ignored. getProvinces holds the complete tree only after
 * parsing finishes.
 */
package com.taltavex.module.me.parser;

import com.taltavex.module.me.model.CityModel;
import com.taltavex.module.me.model.DistrictModel;
import com.taltavex.module.me.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX 解析XML
 */
public class RegionXmlHandler extends DefaultHandler {
	
	private List<ProvinceModel> provinces = new ArrayList<ProvinceModel>();
	
	/**
	 * These start as empty placeholders whose lists are null, so a city or district must be nested
	 * inside an opened province or city; otherwise endElement throws NullPointerException.
	 */
	ProvinceModel currentProvince = new ProvinceModel();
	CityModel currentCity = new CityModel();
	DistrictModel currentDistrict = new DistrictModel();
	
	public List<ProvinceModel> getProvinces() {
		return provinces;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (qName.equals("province")) {	//开始解析省份
			currentProvince = new ProvinceModel();
			currentProvince.setName(attributes.getValue(0));
			currentProvince.setCityList(new ArrayList<CityModel>());
		} else if (qName.equals("city")) {	//开始解析城市
			currentCity = new CityModel();
			currentCity.setName(attributes.getValue(0));
			currentCity.setDistrictList(new ArrayList<DistrictModel>());
		} else if(qName.equals("district")) {	//开始解析地区
			currentDistrict = new DistrictModel();
			// Attributes are read by position, whatever their names: index 0 is the name and, for
			// districts, index 1 is the zipcode.
			currentDistrict.setName(attributes.getValue(0));
			currentDistrict.setZipcode(attributes.getValue(1));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals("district")) { // 结束解析某个地区
			// Closing tags add to whichever parent was opened most recently, so the XML must close
			// districts inside their city and cities inside their province.
			currentCity.getDistrictList().add(currentDistrict);
		} else if (qName.equals("city")) { // 结束解析某个城市
			currentProvince.getCityList().add(currentCity);
		} else if (qName.equals("province")) { // 结束解析某个省份
			provinces.add(currentProvince);
		}
	}
}
