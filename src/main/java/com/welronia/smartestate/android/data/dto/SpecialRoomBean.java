/*
 * Holds one discounted room listing as received data: room number, sale status, prices, area,
 * layout, creation date, decoration, contact phone and a detail URL as strings, plus boxed integer
 * ids and a picture list. SpecialRoomBean2 carries a list of these per building. The class is
 * Serializable, so instances can be passed wherever Java serialization is used.
 */
package com.welronia.smartestate.android.data.dto;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes it, and earlier serialized forms then fail to deserialize.
 */
@SuppressWarnings("serial")
public class SpecialRoomBean implements Serializable {

    /** 房间号码 */
    private String roomName;
    /** 销售状态 */
    private String saleStatus;
    /** 可省金额 */
    private String saveMoney;
    /** 房屋面积 */
    private String roomArea;
    /** 买到赚到价 */
    private String buyoutPrice;
    /** 原价 */
    private String purchasePrice;
    /** 户型 */
    private String houseType;
    /** 创建日期 */
    private String createDate;

    /** 房屋分布 */
    private String roomDistribution;
    /** 房屋装修 */
    private String roomDecoration;
    /** 联系电话 */
    private String contracPhone;
    
    /**
     * Boxed, so an absent id stays null; unboxing it into an int would throw NullPointerException.
     */
    private Integer id;
    
    /**
     * Same null rule as id; SpecialRoomBean2 keeps its own buildingId of the same type.
     */
    private Integer buildingId;
    
    /** 楼盘图片详情 */
    private List<Object> specialRoomPictureSet;
    /** 房间信息Url */
    private String specialrommDetailUrl;
    
    public String getRoomName() {
        return roomName;
    }
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
    public String getSaleStatus() {
        return saleStatus;
    }
    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }
    /**
     * saveMoney is stored as given, and nothing here derives it from purchasePrice and
     * buyoutPrice. The three strings can therefore disagree, and any arithmetic on them needs
     * parsing by the caller.
     */
    public String getSaveMoney() {
        return saveMoney;
    }
    public void setSaveMoney(String saveMoney) {
        this.saveMoney = saveMoney;
    }
    public String getRoomArea() {
        return roomArea;
    }
    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }
    public String getBuyoutPrice() {
        return buyoutPrice;
    }
    public void setBuyoutPrice(String buyoutPrice) {
        this.buyoutPrice = buyoutPrice;
    }
    public String getPurchasePrice() {
        return purchasePrice;
    }
    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }
    public String getHouseType() {
        return houseType;
    }
    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }
    public String getCreateDate() {
        return createDate;
    }
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
    public String getRoomDistribution() {
        return roomDistribution;
    }
    public void setRoomDistribution(String roomDistribution) {
        this.roomDistribution = roomDistribution;
    }
    public String getRoomDecoration() {
        return roomDecoration;
    }
    public void setRoomDecoration(String roomDecoration) {
        this.roomDecoration = roomDecoration;
    }
    public String getContracPhone() {
        return contracPhone;
    }
    public void setContracPhone(String contracPhone) {
        this.contracPhone = contracPhone;
    }
    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * bean. Items are typed Object and need a cast.
     */
    public List<Object> getSpecialRoomPictureSet() {
        return specialRoomPictureSet;
    }
    public void setSpecialRoomPictureSet(List<Object> specialRoomPictureSet) {
        this.specialRoomPictureSet = specialRoomPictureSet;
    }
    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Integer getBuildingId() {
        return buildingId;
    }
    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }
    public String getSpecialrommDetailUrl() {
        return specialrommDetailUrl;
    }
    public void setSpecialrommDetailUrl(String specialrommDetailUrl) {
        this.specialrommDetailUrl = specialrommDetailUrl;
    }
    

}
