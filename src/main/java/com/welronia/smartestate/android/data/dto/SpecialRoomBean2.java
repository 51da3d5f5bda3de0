/*
 * Groups discounted rooms under one building: building name, logo, average price, district,
 * business area, location and detail URL, with the rooms as a list of SpecialRoomBean and a
 * separate room count. Like SpecialRoomBean it is Serializable, and because its list holds
 * SpecialRoomBean, serializing it also serializes the rooms in that list.
 */
package com.welronia.smartestate.android.data.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Without a declared serialVersionUID, changing fields here changes the derived one and breaks
 * reading older serialized data.
 */
@SuppressWarnings("serial")
public class SpecialRoomBean2 implements Serializable {

    /** 楼盘名称*/
    private String buildingName;
    /** 特价房信息*/
    private List<SpecialRoomBean> appSpecialRoomDtoList;
    /** logo图片 */
    private String logoPic;
    /** 楼盘均价 */
    private String price;
    /** 区域 */
    private String canton;
    /** 商圈 */
    private String businessCircle;
    /** 物业位置 */
    private String postion;
    /** 楼盘信息Url */
    private String buildingDetailUrl;
    /** 楼盘Id */
    private Integer buildingId;
    /** 特价房总数*/
    private Integer specialRoomCount;
    public String getBuildingName() {
        return buildingName;
    }
    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }
    /**
     * Hands out the stored list itself, which is null until a list is set.
     */
    public List<SpecialRoomBean> getAppSpecialRoomDtoList() {
        return appSpecialRoomDtoList;
    }
    public void setAppSpecialRoomDtoList(List<SpecialRoomBean> appSpecialRoomDtoList) {
        this.appSpecialRoomDtoList = appSpecialRoomDtoList;
    }
    public String getLogoPic() {
        return logoPic;
    }
    public void setLogoPic(String logoPic) {
        this.logoPic = logoPic;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getCanton() {
        return canton;
    }
    public void setCanton(String canton) {
        this.canton = canton;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }
    public void setBusinessCircle(String businessCircle) {
        this.businessCircle = businessCircle;
    }
    public String getPostion() {
        return postion;
    }
    public void setPostion(String postion) {
        this.postion = postion;
    }
    public String getBuildingDetailUrl() {
        return buildingDetailUrl;
    }
    public void setBuildingDetailUrl(String buildingDetailUrl) {
        this.buildingDetailUrl = buildingDetailUrl;
    }
    public Integer getBuildingId() {
        return buildingId;
    }
    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }
    /**
     * specialRoomCount is set independently of appSpecialRoomDtoList, so it need not match the
     * list's size; for example, the count can be 10 while 3 rooms are listed.
     */
    public Integer getSpecialRoomCount() {
        return specialRoomCount;
    }
    public void setSpecialRoomCount(Integer specialRoomCount) {
        this.specialRoomCount = specialRoomCount;
    }
   
}
