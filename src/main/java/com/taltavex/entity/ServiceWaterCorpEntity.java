/*
 * Describes a water company served by the platform: location, contact details, a picture, a list
 * of function entries, a list of advert entries, and a pinyin string used for ordering. compareTo
 * sorts by pinyin first and breaks ties by areaId, so sorting a list of these gives an
 * alphabetical listing with a fixed secondary order. Both nested bean classes are static and
 * Serializable, so the whole object, lists included, can go through Java serialization.
 */
package com.taltavex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 服务与平台所有水公司
 */

public class ServiceWaterCorpEntity implements Serializable,Comparable<ServiceWaterCorpEntity> {

	private int waterCorpId;
	private int parentId;
	private String agenctName;
	private String agencyAddress;
	private String agencyTel;
	/**
	 * Coordinates are kept as strings and are never parsed here.
	 */
	private String lantitude;
	private String longtitude;
	private String description;
	private int areaId;
	private String waterCorpPic;
	private String cityName;
	private List<FunctionListBean> functionList;
	private List<adMangeListBean> adMangeList;
	/**
	 * Sort key for compareTo. It must be non-null on every instance that is compared.
	 */
	private String pinyin;

	public int getWaterCorpId() {
		return waterCorpId;
	}

	public void setWaterCorpId(int waterCorpId) {
		this.waterCorpId = waterCorpId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public String getAgenctName() {
		return agenctName;
	}

	public void setAgenctName(String agenctName) {
		this.agenctName = agenctName;
	}

	public String getAgencyAddress() {
		return agencyAddress;
	}

	public void setAgencyAddress(String agencyAddress) {
		this.agencyAddress = agencyAddress;
	}

	public String getAgencyTel() {
		return agencyTel;
	}

	public void setAgencyTel(String agencyTel) {
		this.agencyTel = agencyTel;
	}

	public String getLantitude() {
		return lantitude;
	}

	public void setLantitude(String lantitude) {
		this.lantitude = lantitude;
	}

	public String getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(String longtitude) {
		this.longtitude = longtitude;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAreaId() {
		return areaId;
	}

	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}

	public String getWaterCorpPic() {
		return waterCorpPic;
	}

	public void setWaterCorpPic(String waterCorpPic) {
		this.waterCorpPic = waterCorpPic;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<FunctionListBean> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(List<FunctionListBean> functionList) {
		this.functionList = functionList;
	}

	public List<adMangeListBean> getAdMangeList() {
		return adMangeList;
	}

	public void setAdMangeList(List<adMangeListBean> adMangeList) {
		this.adMangeList = adMangeList;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	/**
	 * Static nested bean for one function entry. Its only constructor takes moduleName and
	 * iconName, so every other field starts at 0 or null until set, and there is no no-argument
	 * constructor.
	 */
	public static class FunctionListBean implements Serializable{
		private int functionId;
		private int waterCorpId;
		private String moduleName;
		private int targetType;
		private String webUrl;
		/**
		 * Typed as Object rather than String, so whatever value is put here is held unchanged.
		 */
		private Object iosUrl;
		private String androidUrl;
		private int enable;
		private String iconName;
		private int placeType;
		private int hasNew;
		public int getFunctionId() {
			return functionId;
		}

		public void setFunctionId(int functionId) {
			this.functionId = functionId;
		}

		public int getWaterCorpId() {
			return waterCorpId;
		}

		public void setWaterCorpId(int waterCorpId) {
			this.waterCorpId = waterCorpId;
		}

		public String getModuleName() {
			return moduleName;
		}

		public void setModuleName(String moduleName) {
			this.moduleName = moduleName;
		}

		public int getTargetType() {
			return targetType;
		}

		public void setTargetType(int targetType) {
			this.targetType = targetType;
		}

		public String getWebUrl() {
			return webUrl;
		}

		public void setWebUrl(String webUrl) {
			this.webUrl = webUrl;
		}

		public Object getIosUrl() {
			return iosUrl;
		}

		public void setIosUrl(Object iosUrl) {
			this.iosUrl = iosUrl;
		}

		public String getAndroidUrl() {
			return androidUrl;
		}

		public void setAndroidUrl(String androidUrl) {
			this.androidUrl = androidUrl;
		}

		public int getEnable() {
			return enable;
		}

		public void setEnable(int enable) {
			this.enable = enable;
		}

		public String getIconName() {
			return iconName;
		}

		public void setIconName(String iconName) {
			this.iconName = iconName;
		}

		public int getPlaceType() {
			return placeType;
		}

		public void setPlaceType(int placeType) {
			this.placeType = placeType;
		}

		public int getHasNew() {
			return hasNew;
		}

		public void setHasNew(int hasNew) {
			this.hasNew = hasNew;
		}

		public FunctionListBean(String moduleName, String iconName) {
			this.moduleName = moduleName;
			this.iconName = iconName;
		}
	}

	/**
	 * Static nested bean for one advert: an image URL, a target action, and int needLogin and
	 * showType values, each stored without checks.
	 */
	public static class adMangeListBean implements Serializable{
		/**
		 * needLogin : 1
		 * androidAction : http://www.baidu.com
		 * showType : 1
		 */

		private int needLogin;
		private String androidAction;
		private String imgUrl;
		private int showType;

		public String getAndroidAction() {
			return androidAction;
		}

		public void setAndroidAction(String androidAction) {
			this.androidAction = androidAction;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public int getNeedLogin() {
			return needLogin;
		}

		public void setNeedLogin(int needLogin) {
			this.needLogin = needLogin;
		}

		public int getShowType() {
			return showType;
		}

		public void setShowType(int showType) {
			this.showType = showType;
		}
	}

	/**
	 * Orders by pinyin using String.compareTo, which compares UTF-16 code units, so uppercase
	 * letters sort before lowercase. areaId decides only when pinyin is equal.
	 */
	@Override
	public int compareTo(ServiceWaterCorpEntity serviceWaterCorpEntity) {
		// Throws NullPointerException if either pinyin is null.
		int result=this.pinyin.compareTo(serviceWaterCorpEntity.getPinyin());
		if (result==0){
			// Example: with equal pinyin and areaIds 12 and 5, the result is 7, which is positive,
			// so the 12 entry sorts after the 5 entry.
			result=this.areaId - serviceWaterCorpEntity.getAreaId();
		}
		// A result of 0 means the same pinyin and the same areaId. A TreeSet or TreeMap using this
		// ordering keeps only one of two such entries, even if their other fields differ.
		return result;
	}
}
