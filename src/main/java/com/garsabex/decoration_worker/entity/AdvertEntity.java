/*
 * Holds one advert record as plain fields with getters and setters. Its only derived value is a
 * full image URL, made by putting ServerUrl.MAIN_URL in front of the stored image path. It
 * implements Serializable, so an instance can be passed through an Intent or a Bundle.
 */
package com.garsabex.decoration_worker.entity;

import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;

/**
 * 首页广告实体
 */
public class AdvertEntity implements Serializable{
    /**
     * Stores the path as received; getAdvertImageUrl builds the full address from it.
     */
    private String advertImage;//广告图片
    private String advertUrl;//广告链接
    private String city;//城市
    private String cityId;//城市Id
    private String advertCode;//广告编号
    private String advertStartTime;//广告开始时间
    /**
     * The int fields hold 0 on a new instance until a setter or the data source sets them.
     */
    private int advertId;//广告Id
    /**
     * Typed as Object, so callers must check the runtime type before casting.
     */
    private Object advertDetails;//广告详情
    private int advertType;//广告显示类型
    private int jumpType;//广告跳转类型
    private String advertEndTime;//结束时间
    private String advertDateTime;//添加时间
    private int clientType;//发布端类型

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getAdvertUrl() {
        return advertUrl;
    }

    public void setAdvertUrl(String advertUrl) {
        this.advertUrl = advertUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public int getAdvertType() {
        return advertType;
    }

    public void setAdvertType(int advertType) {
        this.advertType = advertType;
    }

    /**
     * Returns the raw path, not the full URL.
     */
    public String getAdvertImage() {
        return advertImage;
    }

    /**
     * Plain string concatenation: no slash or separator is added, so the stored path and MAIN_URL
     * must already fit together, and the field itself is not changed.
     */
    public String getAdvertImageUrl(){
        return ServerUrl.MAIN_URL+advertImage;
    }

    public void setAdvertImage(String advertImage) {
        this.advertImage = advertImage;
    }

    public int getAdvertId() {
        return advertId;
    }

    public void setAdvertId(int advertId) {
        this.advertId = advertId;
    }

    public Object getAdvertDetails() {
        return advertDetails;
    }

    public void setAdvertDetails(Object advertDetails) {
        this.advertDetails = advertDetails;
    }

    public String getAdvertEndTime() {
        return advertEndTime;
    }

    public void setAdvertEndTime(String advertEndTime) {
        this.advertEndTime = advertEndTime;
    }

    public String getAdvertDateTime() {
        return advertDateTime;
    }

    public void setAdvertDateTime(String advertDateTime) {
        this.advertDateTime = advertDateTime;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getAdvertCode() {
        return advertCode;
    }

    public void setAdvertCode(String advertCode) {
        this.advertCode = advertCode;
    }

    public String getAdvertStartTime() {
        return advertStartTime;
    }

    public void setAdvertStartTime(String advertStartTime) {
        this.advertStartTime = advertStartTime;
    }
}
