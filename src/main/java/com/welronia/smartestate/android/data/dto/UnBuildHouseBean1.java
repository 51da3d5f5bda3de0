/*
 * Holds the detail record for one building project: identity, logo, business area, main layout,
 * opening and launch dates, decoration, facilities, structure, areas, ratios, household count,
 * parking ratio, fees, addresses, traffic and sales route, map coordinates, sale status and
 * description. Every field is a String that starts null. Each has a plain getter and setter with
 * no checks or conversion. UnBuildHouseBean2 carries one of these as its info.
 */
package com.welronia.smartestate.android.data.dto;

/**
 * Unlike the special-room beans it does not implement Serializable, so Java serialization of an
 * object holding a non-null instance fails with NotSerializableException.
 */
public class UnBuildHouseBean1  {

	//楼盘id
	private String buildingId;
	//楼盘名字
	private String buildingName;
	//楼盘logo
	private String logoPic;
	//商圈名字
	private String businessCircle;
	//主推户型
	private String popularize;
	//开盘日期
	private String openDate;
	/**
	 * launchDate is a separate field from openDate, and nothing here links or orders the two.
	 */
	private String launchDate;
	//装修标准
	private String decoration;
	//周边设施
	private String surroundFacility;
	//结构
	private String structure;
	//占地面积(平米)
	private String coverArea;
	//建筑面积(平米)
	private String structureArea;
	//绿化率
	private String afforestationRate;
	//容积率
	private String plotRate;
	//总户数
	private String totalUsers;
	//车位比例
	private String packingPlaceRate;
	//物业费
	private String managementFees;
	//楼盘地址
	private String bulidAddress;
	//楼盘交通
	private String traffic;
	//销售路线
	private String salesLine;
	//地图X坐标
	private String gpsX;
	//地图Y坐标
	private String gpsY;
	//销售状态
	private String buildingSellStatus;
	//售楼处地址
	private String purchaseAddress;	
	//描述
	private String description;
	
	/**
	 * buildingId is a String here but an Integer in SpecialRoomBean2, so matching the two needs a
	 * conversion. A non-numeric string fails Integer.parseInt.
	 */
	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getPopularize() {
		return popularize;
	}

	public void setPopularize(String popularize) {
		this.popularize = popularize;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}

	public String getLaunchDate() {
		return launchDate;
	}

	public void setLaunchDate(String launchDate) {
		this.launchDate = launchDate;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getSurroundFacility() {
		return surroundFacility;
	}

	public void setSurroundFacility(String surroundFacility) {
		this.surroundFacility = surroundFacility;
	}

	public String getStructure() {
		return structure;
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	/**
	 * Areas, rates, counts and fees are kept as text in whatever form they arrive. Any sum or
	 * comparison needs parsing first, which fails on null or non-numeric content.
	 */
	public String getCoverArea() {
		return coverArea;
	}

	public void setCoverArea(String coverArea) {
		this.coverArea = coverArea;
	}

	public String getStructureArea() {
		return structureArea;
	}

	public void setStructureArea(String structureArea) {
		this.structureArea = structureArea;
	}

	public String getAfforestationRate() {
		return afforestationRate;
	}

	public void setAfforestationRate(String afforestationRate) {
		this.afforestationRate = afforestationRate;
	}

	public String getPlotRate() {
		return plotRate;
	}

	public void setPlotRate(String plotRate) {
		this.plotRate = plotRate;
	}

	public String getTotalUsers() {
		return totalUsers;
	}

	public void setTotalUsers(String totalUsers) {
		this.totalUsers = totalUsers;
	}

	public String getPackingPlaceRate() {
		return packingPlaceRate;
	}

	public void setPackingPlaceRate(String packingPlaceRate) {
		this.packingPlaceRate = packingPlaceRate;
	}

	public String getManagementFees() {
		return managementFees;
	}

	public void setManagementFees(String managementFees) {
		this.managementFees = managementFees;
	}

	public String getBulidAddress() {
		return bulidAddress;
	}

	public void setBulidAddress(String bulidAddress) {
		this.bulidAddress = bulidAddress;
	}

	public String getPurchaseAddress() {
		return purchaseAddress;
	}

	public void setPurchaseAddress(String purchaseAddress) {
		this.purchaseAddress = purchaseAddress;
	}

	public String getSalesLine() {
		return salesLine;
	}

	public void setSalesLine(String salesLine) {
		this.salesLine = salesLine;
	}

	/**
	 * gpsX and gpsY are strings too. Turning them into map coordinates means parsing both, and
	 * either one may be null independently of the other.
	 */
	public String getGpsX() {
		return gpsX;
	}

	public void setGpsX(String gpsX) {
		this.gpsX = gpsX;
	}

	public String getGpsY() {
		return gpsY;
	}

	public void setGpsY(String gpsY) {
		this.gpsY = gpsY;
	}

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	/**
	 * buildingSellStatus is free text; no set of allowed values is checked here.
	 */
	public String getBuildingSellStatus() {
		return buildingSellStatus;
	}

	public void setBuildingSellStatus(String buildingSellStatus) {
		this.buildingSellStatus = buildingSellStatus;
	}

	
	public String getBusinessCircle() {
		return businessCircle;
	}

	public void setBusinessCircle(String businessCircle) {
		this.businessCircle = businessCircle;
	}

	
	public String getLogoPic() {
		return logoPic;
	}

	public void setLogoPic(String logoPic) {
		this.logoPic = logoPic;
	}

	/**
	 * description has no length limit or trimming here and is returned exactly as set.
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}



	
}
