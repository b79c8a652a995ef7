/*
 * Holds one decoration case or portfolio entry: who made it, for which demand, the house layout
 * and size, the budget, the location, the dates, the styles and the attached images. Most of the
 * enumerated attributes are coded values with different storage types: category and
 * decorationStyle are ints, while workStyle and workTypeO are Strings. workTypeO can carry several
 * codes joined by commas, so callers split it before mapping codes to labels. Coordinates and
 * dates are kept as text, so parsing and formatting happen outside this class. It implements
 * Serializable and can therefore be handed to another screen in an Intent.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 案例/作品实体
 */
public class CaseEntity implements Serializable {
    /**
     * caseCode : C0005
     * demandCode : 100001
     * category : 1
     * userCode : U001
     * caseId : 1
     * decorationStyle : 1
     * room : 3
     * tailet : 2
     * hall : 2
     * houseArea : 300
     * budgetFee : 8000
     * caseProvince :
     * caseCity :
     * caseArea :
     * complateTime : 2016-12-01
     * workStyle : 1
     * workTypeO : 1,2
     * beginTime : 2016-12-02
     * decorationContent : 拆除部分墙体,家具家装,
     * images : []
     * demandCode : 100001
     * workerCode : C0005
     */

    private String caseCode;//案列编码 用户案例分享是此编码为空
    /**
     * Links the case to a demand record by code; nothing here checks that the code exists.
     */
    private String demandCode;//需求编码
    /**
     * An int field, so a new instance starts at 0, which is one of the listed categories and not
     * an "unset" marker.
     */
    private int category;//类别(0-客户案例分享 1-装修案例分享 2-文工团旗下的作品)
    private String userCode;//用户编码
    private int caseId;//案例id
    private String address;//装修地址(小区名称+详细地址)
    private String villageName;//小区名称
    /**
     * Stored as an int code; mapping it to a style name happens outside this class.
     */
    private int decorationStyle;//装修风格( 1-欧式简约 2-欧式奢华 3-新中式 4-东南亚 5-日式 6-北欧风 7-收纳型 8-地中海 9-美式乡村 10-轻奢 11-现代简约 12-美式美式  )
    /**
     * Room, bathroom and hall counts are stored separately as ints, and a new instance starts with
     * 0 for each.
     */
    private int room;//室
    private int tailet;//卫
    private int hall;//厅
    /**
     * Longitude and latitude are Strings, so they must be parsed before any distance or map
     * calculation.
     */
    private String longitude;//所在地经度
    private String latitude;//所在地纬度
    /**
     * Area and budget are doubles and carry no unit here; the display layer decides how they are
     * formatted.
     */
    private double houseArea;//户型面积
    private double budgetFee;//预算费用
    /**
     * The province, city and district are separate Strings, while address holds the combined text,
     * and nothing here keeps them consistent with each other.
     */
    private String caseProvince;//客户案例对照的所在省
    private String caseCity;//客户案例对照的所在市
    private String caseArea;//客户案例对照的所在区
    /**
     * Kept as received text; nothing here parses or validates the date.
     */
    private String complateTime;//竣工时间
    /**
     * Unlike decorationStyle this is a String, which lets it hold a comma-joined list of several
     * type codes.
     */
    private String workTypeO;//装修类型(1全屋 2厨房 3客厅 4阳台 5卧室 6书房 7餐厅 8卫生间 )
    /**
     * Also a String code, so compare it with equals, not as a number.
     */
    private String workStyle;//服务类型(1达人设计服务 2地工长包工服务 3施工队整装服务
    private String beginTime;//开始时间
    private String decorationContent;//装修内容
    /**
     * Holds a worker code by itself, with no name or icon stored alongside it.
     */
    private String workerCode;
    /**
     * Free text with no set length; it is kept apart from decorationContent.
     */
    private String demandSummary;
    /**
     * File entries attached to the case; the list is null until it is set.
     */
    private List<FileEntity> images;

    public String getWorkTypeO() {
        return workTypeO;
    }

    public void setWorkTypeO(String workTypeO) {
        this.workTypeO = workTypeO;
    }

    public String getWorkStyle() {
        return workStyle;
    }

    public void setWorkStyle(String workStyle) {
        this.workStyle = workStyle;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public double getBudgetFee() {
        return budgetFee;
    }

    public void setBudgetFee(double budgetFee) {
        this.budgetFee = budgetFee;
    }

    public double getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(double houseArea) {
        this.houseArea = houseArea;
    }

    public String getCaseCity() {
        return caseCity;
    }

    public void setCaseCity(String caseCity) {
        this.caseCity = caseCity;
    }

    public String getComplateTime() {
        return complateTime;
    }

    public void setComplateTime(String complateTime) {
        this.complateTime = complateTime;
    }



    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDemandCode() {
        return demandCode;
    }

    public void setDemandCode(String demandCode) {
        this.demandCode = demandCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDecorationContent() {
        return decorationContent;
    }

    public void setDecorationContent(String decorationContent) {
        this.decorationContent = decorationContent;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getCaseArea() {
        return caseArea;
    }

    public void setCaseArea(String caseArea) {
        this.caseArea = caseArea;
    }

    public String getWorkerCode() {
        return workerCode;
    }

    public void setWorkerCode(String workerCode) {
        this.workerCode = workerCode;
    }

    public String getDemandSummary() {
        return demandSummary;
    }

    public void setDemandSummary(String demandSummary) {
        this.demandSummary = demandSummary;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCaseCode() {
        return caseCode;
    }

    public void setCaseCode(String caseCode) {
        this.caseCode = caseCode;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDecorationStyle() {
        return decorationStyle;
    }

    public void setDecorationStyle(int decorationStyle) {
        this.decorationStyle = decorationStyle;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCaseProvince() {
        return caseProvince;
    }

    public void setCaseProvince(String caseProvince) {
        this.caseProvince = caseProvince;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getTailet() {
        return tailet;
    }

    public void setTailet(int tailet) {
        this.tailet = tailet;
    }

    /**
     * Returns the stored list itself, so adding or removing items changes this entity.
     */
    public List<FileEntity> getImages() {
        return images;
    }

    public void setImages(List<FileEntity> images) {
        this.images = images;
    }
}
