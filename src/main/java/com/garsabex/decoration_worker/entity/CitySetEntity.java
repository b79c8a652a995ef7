/*
 * Carries the platform settings for one city: the reward amounts, the fees and the point costs.
 * The numeric settings are doubles, except styleSquarePrice, which is a String, and
 * workerRecommendMoney, which is a boxed Double. The getter for workerRecommendMoney turns a null
 * value into 0, so callers never receive null from it. Everything else is passed through
 * unchanged.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

/**
 * 平台设置实体
 */
public class CitySetEntity implements Serializable {

    /**
     * citiesSetId : 0
     * cityId : Y203837
     * inviteUserScore : 15
     * inviteWrokerScore : 34
     * showWorkerScore : 36
     * showOwnerScore : 35
     * recommendMoney : 12
     * styleSquarePrice : 12
     * workerRecommendMoney : 12
     * publishDemandScore : 36
     * grabDemandScore : 35
     * workeRefreshScore : 36
     */

    private double citiesSetId;
    /**
     * The key for the settings; every other field applies to this city.
     */
    private String cityId;//城市代码
    private double inviteUserScore;//邀请用户赠送金额
    private double inviteWrokerScore;//邀请工长赠送金额
    private double showWorkerScore;//作品被评价赚取金额
    /**
     * A double like the other reward fields, so fractional amounts are kept.
     */
    private double showOwnerScore;//客户案例被评价锁头
    private double recommendMoney;//推荐费用
    /**
     * Kept as a String, unlike the other amounts, so it must be parsed before any arithmetic.
     */
    private String styleSquarePrice;//风格广场价格
    /**
     * A boxed Double so a missing value can be stored as null; its getter hides this from callers.
     */
    private Double workerRecommendMoney;//师傅推荐费用
    /**
     * Points are also doubles here, so a cost may be fractional and should be formatted before
     * display.
     */
    private double publishDemandScore;//发布需求消费积分
    private double grabDemandScore;//抢需求赠送积分
    private double workeRefreshScore;//抓取或刷新新单则代表消耗积分

    public Double getWorkerRecommendMoney() {
        // The mixed Double and int operands promote to double, so a null field yields 0.0, and
        // unboxing happens only on the non-null branch, so no NullPointerException is thrown.
        return workerRecommendMoney != null ? workerRecommendMoney:0;
    }

    /**
     * Accepts null, which the getter then reports as 0.
     */
    public void setWorkerRecommendMoney(Double workerRecommendMoney) {
        this.workerRecommendMoney = workerRecommendMoney;
    }

    /**
     * Returned as stored; no default or rounding is applied, unlike getWorkerRecommendMoney.
     */
    public double getWorkeRefreshScore() {
        return workeRefreshScore;
    }

    public void setWorkeRefreshScore(double workeRefreshScore) {
        this.workeRefreshScore = workeRefreshScore;
    }

    public double getGrabDemandScore() {
        return grabDemandScore;
    }

    public void setGrabDemandScore(double grabDemandScore) {
        this.grabDemandScore = grabDemandScore;
    }

    public double getShowOwnerScore() {
        return showOwnerScore;
    }

    public void setShowOwnerScore(double showOwnerScore) {
        this.showOwnerScore = showOwnerScore;
    }

    public double getCitiesSetId() {
        return citiesSetId;
    }

    public void setCitiesSetId(double citiesSetId) {
        this.citiesSetId = citiesSetId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public double getInviteUserScore() {
        return inviteUserScore;
    }

    public void setInviteUserScore(double inviteUserScore) {
        this.inviteUserScore = inviteUserScore;
    }

    public double getInviteWrokerScore() {
        return inviteWrokerScore;
    }

    public void setInviteWrokerScore(double inviteWrokerScore) {
        this.inviteWrokerScore = inviteWrokerScore;
    }

    public double getShowWorkerScore() {
        return showWorkerScore;
    }

    public void setShowWorkerScore(double showWorkerScore) {
        this.showWorkerScore = showWorkerScore;
    }

    public double getRecommendMoney() {
        return recommendMoney;
    }

    public void setRecommendMoney(double recommendMoney) {
        this.recommendMoney = recommendMoney;
    }

    public String getStyleSquarePrice() {
        return styleSquarePrice;
    }

    public void setStyleSquarePrice(String styleSquarePrice) {
        this.styleSquarePrice = styleSquarePrice;
    }

    public double getPublishDemandScore() {
        return publishDemandScore;
    }

    public void setPublishDemandScore(double publishDemandScore) {
        this.publishDemandScore = publishDemandScore;
    }
}
