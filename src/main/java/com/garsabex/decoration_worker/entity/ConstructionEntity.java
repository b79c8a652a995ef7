/*
 * Carries one construction demand record as a serializable bean: identifiers, work type and pay,
 * owner contact, location and house layout, scheduling, status counters, a nested UserEntity and a
 * list of FileEntity images. Almost every member is a plain getter or setter that stores or
 * returns its field unchanged. A few readers shape values for display: getPlanConstructDate drops
 * the time part, getWorkContent, getWorkName and getDemandTypeStr turn null into "", and
 * houseDetail builds a layout-and-area line. Setters never validate or convert, and nothing links
 * a raw field to its Str counterpart.
 */
package com.garsabex.decoration_worker.entity;

import com.bravivio.android.base.utils.NumberUtils;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/*
 * 施工实体
 */
public class ConstructionEntity implements Serializable {
    /**
     * Every field starts at the Java default (null for objects, 0 for int and double) until its
     * setter runs, and most getters return that default as it is, so string reads outside the few
     * guarded getters can yield null.
     */
    private String demandCode;//需求编码
    private String singleCode;//单点呼叫编号
    private String workCode;//工种编码
    private String category;//工种类别
    private String workName;//工种名称
    /**
     * Kept as a String, so pay is neither parsed nor summed here; workfareStr is a separate field
     * that this class never fills from workfare.
     */
    private String workfare;//工钱
    private String workfareStr;
    private int workBeginLater;//几天后开工
    private int workType;//工种类型
    private int villageId;//小区编号
    private String ownerName;//业主名称
    private String ownerPhone;//业主手机
    private String address;//具体地址
    private String userCode;//发单人code
    /**
     * Stored apart from province, area and address, with no consistency check between them.
     */
    private String city;
    private int decorationStyle;//装修风格

    private String workTimeSpace;//施工时间段
    private String planConstructDate;//计划施工时间
    private String workCompleteDate;//完工日期
    /**
     * A double, so decimal amounts may not be exact; no rounding happens in this class.
     */
    private double budgetFee;//预算费用
    private String paymentType;//付款类型
    /**
     * Display text for paymentType, set on its own; the class holds no mapping between the two.
     */
    private String paymentTypeStr;
    private int demandType;//需求类型
    /**
     * Text for the int demandType, set separately; its getter turns null into "", while
     * getDemandType needs no guard because an int cannot be null.
     */
    private String demandTypeStr;
    private String demandSummary;//需求概述

    private String villageName;//小区名称
    private String area;//所在区县
    /**
     * Coordinates are kept as text; nothing here parses them or checks their range, so a
     * non-numeric value is stored unchanged.
     */
    private String longitude;//经度
    private String latitude;//纬度
    /**
     * Read by houseDetail, which formats it with the "#.##" pattern before appending the
     * square-metre sign.
     */
    private double houseArea;//房屋面积
    private String createDateTime;//创建时间
    private String releaseTimne;//发布时间
    private int room;//室
    private int hall;//厅
    private int tailet;//卫
    private int userSex;
    private int orderStatus;//订单状态
    private int score;//累计好评
    private String screenName;//筛选条件名字
    private String caseCode;//案例编码

    private String province;//所在省份
    /**
     * The text form and the raw distance below are independent fields; setting one never updates
     * the other.
     */
    private String distanceStr;//距离
    private double distance;//距离(未转换)
    /**
     * Nested bean that travels with this one; UserEntity is Serializable, which Java serialization
     * needs whenever user is non-null.
     */
    private UserEntity user;//用户信息
    /**
     * Null until setImages runs; setImages keeps the caller's list itself and getImages returns
     * that same object, so changes made through either side show in this entity.
     */
    private List<FileEntity> images;//小区图片(包含设计效果图及实际效果图)
    private int isCaseFocusOn;//是否关注
    /**
     * Returns only the part before the first space, e.g. "2018-05-20 08:00:00" gives "2018-05-20";
     * a value with no space is returned whole; null or empty gives "".
     */
    public String getPlanConstructDate() {
        return StringUtils.isNotEmpty(planConstructDate)?StringUtils.substringBefore(planConstructDate," "):"";
    }

    /**
     * Stores the value whole; only the getter drops the time part, so the field keeps the full
     * text.
     */
    public void setPlanConstructDate(String planConstructDate) {
        this.planConstructDate = planConstructDate;
    }

    public String getSingleCode() {
        return singleCode;
    }

    public void setSingleCode(String singleCode) {
        this.singleCode = singleCode;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getTailet() {
        return tailet;
    }

    public void setTailet(int tailet) {
        this.tailet = tailet;
    }
    /**
     * Null and "" both come back as "", but whitespace-only text such as " " is returned unchanged
     * because StringUtils.isEmpty counts it as non-empty.
     */
    public String getWorkContent(){
        return StringUtils.isEmpty(workContent)?"":workContent;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }


    /**
     * Declared apart from the other fields, but it backs getWorkContent and setWorkContent like
     * any other and starts as null.
     */
    private String workContent;


    public String getWorkTimeSpace() {
        return workTimeSpace;
    }

    public void setWorkTimeSpace(String workTimeSpace) {
        this.workTimeSpace = workTimeSpace;
    }


    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    /**
     * Returns the raw int; this class defines no status constants or transitions.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }


    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getDemandSummary() {
        return demandSummary;
    }

    public void setDemandSummary(String demandSummary) {
        this.demandSummary = demandSummary;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }


    public int getDemandType() {
        return demandType;
    }

    public void setDemandType(int demandType) {
        this.demandType = demandType;
    }

    public String getDemandTypeStr() {
        // Same guard as getWorkContent, written with isNotEmpty: null or "" gives "", and anything
        // else, " " included, passes through.
        return StringUtils.isNotEmpty(demandTypeStr) ? demandTypeStr : "";
    }

    public void setDemandTypeStr(String demandTypeStr) {
        this.demandTypeStr = demandTypeStr;
    }

    public double getBudgetFee() {
        return budgetFee;
    }
    public void setBudgetFee(double budgetFee) {
        this.budgetFee = budgetFee;
    }

    /**
     * Reads the demandId field declared further down; an unset id reads as 0.
     */
    public int getDemandId() {
        return demandId;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getWorkCode() {
        return workCode;
    }

    public void setWorkCode(String workCode) {
        this.workCode = workCode;
    }

    public double getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(double houseArea) {
        this.houseArea = houseArea;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    private int demandId;//需求id

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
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

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getWorkfare() {
        return workfare;
    }

    public void setWorkfare(String workfare) {
        this.workfare = workfare;
    }

    public String getWorkName() {
        // A null name becomes "", so the result can go straight into a label or concatenation
        // without showing the text null.
        return StringUtils.isNotEmpty(workName) ? workName : "";
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public String getReleaseTimne() {
        return releaseTimne;
    }

    public void setReleaseTimne(String releaseTimne) {
        this.releaseTimne = releaseTimne;
    }

    public String getWorkCompleteDate() {
        return workCompleteDate;
    }

    public void setWorkCompleteDate(String workCompleteDate) {
        this.workCompleteDate = workCompleteDate;
    }

    public int getWorkBeginLater() {
        return workBeginLater;
    }

    public void setWorkBeginLater(int workBeginLater) {
        this.workBeginLater = workBeginLater;
    }

    public int getWorkType() {
        return workType;
    }

    public void setWorkType(int workType) {
        this.workType = workType;
    }

    public String getDemandCode() {
        return demandCode;
    }

    public void setDemandCode(String demandCode) {
        this.demandCode = demandCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getVillageId() {
        return villageId;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public List<FileEntity> getImages() {
        return images;
    }

    public void setImages(List<FileEntity> images) {
        this.images = images;
    }

    /**
     * Null when no user was set, so check it before reading nested fields.
     */
    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    /**
     * Builds a layout line from room, hall and houseArea only. With room 3 and hall 2 it starts
     * "3室2厅", followed by three tab characters, then the area as NumberUtils.numberFormat renders
     * it with "#.##", then "㎡". An unset record starts with "0室0厅".
     */
    public String houseDetail() {
        return room + "室" + hall + "厅" + "\t\t\t" + NumberUtils.numberFormat(houseArea, "#.##") + "㎡";
    }

    public int getIsCaseFocusOn() {
        return isCaseFocusOn;
    }

    public void setIsCaseFocusOn(int isCaseFocusOn) {
        this.isCaseFocusOn = isCaseFocusOn;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getWorkfareStr() {
        return workfareStr;
    }

    public void setWorkfareStr(String workfareStr) {
        this.workfareStr = workfareStr;
    }

    public String getPaymentTypeStr() {
        return paymentTypeStr;
    }

    public void setPaymentTypeStr(String paymentTypeStr) {
        this.paymentTypeStr = paymentTypeStr;
    }

    public String getCaseCode() {
        return caseCode;
    }

    public void setCaseCode(String caseCode) {
        this.caseCode = caseCode;
    }
}
