/*
 * Carries a user or worker profile as a serializable bean: codes, names, contact details and icon
 * paths, three work type name and code pairs, wage and time settings, state and score, and
 * certificate images. Most accessors pass values through unchanged. getUserIconUrl and
 * getWorkerIconUrl prefix a stored path with ServerUrl.MAIN_URL. getCertificateImgs uses fastjson
 * to turn the loosely typed certificateImgs into a fresh list of FileEntity. Setters keep whatever
 * they are given, with no validation.
 */
package com.garsabex.decoration_worker.entity;

import com.alibaba.fastjson.JSON;
import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserEntity implements Serializable {
    private String userCode;//编号 #
    private String userIcon;//用户头像 #
    private String nickname;//昵称
    /**
     * Boolean fields named isX get the accessors isIsX and setIsX, so under JavaBeans naming the
     * property keeps its is prefix, for example isAuthentication; renaming the field or its
     * accessors changes that property name.
     */
    private boolean isAuthentication;//是否认证 #
    private boolean isRecommend;//是否推荐 #
    private String serviceCity;//服务城市 #
    private String invitePhone;//邀请手机 #
    /**
     * There are three parallel pairs, workTypeTCode with workTypeT, workTypeSCode with workTypeS,
     * and workTypeOCode with workTypeO. Each code and each name is set on its own, and the class
     * never looks one up from the other.
     */
    private String workTypeTCode;//工作类型编号 #
    private String workTypeSCode;//工作类型编号 #
    private String workTypeOCode;//工作类型编号 #
    private String workerIcon;//工人头像 #
    private String workTypeT;//工作类型
    private String workTypeS;//工作类型
    private String workTypeO;//工作类型
    /**
     * An int with no range check; 0 is also its unset value.
     */
    private int workerScore;//分数评价 #
    private String introduction;//个人简介
    private String nativePlace;//籍贯
    private String motto;
    private String specialty;
    private String age;
    /**
     * Typed Object: getCertificateImgs handles a String and any other value alike, though
     * setCertificateImgs only ever stores a String.
     */
    private Object certificateImgs;
    private String refreshTime;//刷新时间
    private String registerTime;//注册时间
    private int workerState;//状态
    private String workTime;//工作时间
    private int workTimeType;//月,天
    /**
     * Wage and ages are text, so no arithmetic or range checks apply here; hourlyWageType and
     * workTimeType are separate int codes.
     */
    private String hourlyWage;//时薪
    private String workerName;//姓名
    private String workerPhone;//手机号
    private String workAge;//工作年限
    private int workerSex;//性别 #
    /**
     * Kept apart from userCode; nothing here ties the two codes together.
     */
    private String workerCode;
    private String workerPwd;
    private int workerId;

    private String workUnit;//工作单位

    /**
     * Reads the hourlyWageType field declared further down; it is 0 when never set.
     */
    public int getHourlyWageType() {
        return hourlyWageType;
    }

    public void setHourlyWageType(int hourlyWageType) {
        this.hourlyWageType = hourlyWageType;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }


    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /**
     * Prefixes the stored path with no check, so a null userIcon gives the base URL followed by
     * the text "null"; check getUserIcon when an icon may be missing.
     */
    public String getUserIconUrl() {
        return ServerUrl.MAIN_URL + userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(boolean isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getInvitePhone() {
        return invitePhone;
    }

    public void setInvitePhone(String invitePhone) {
        this.invitePhone = invitePhone;
    }

    public String getWorkTypeOCode() {
        return workTypeOCode;
    }

    public void setWorkTypeOCode(String workTypeOCode) {
        this.workTypeOCode = workTypeOCode;
    }

    private int hourlyWageType;//工种工时计算方式


    public String getWorkerPhone() {
        return workerPhone;
    }

    public void setWorkerPhone(String workerPhone) {
        this.workerPhone = workerPhone;
    }

    public String getWorkerIcon() {
        return workerIcon;
    }

    /**
     * Same prefixing as getUserIconUrl, applied to workerIcon.
     */
    public String getWorkerIconUrl() {
        return ServerUrl.MAIN_URL + workerIcon;
    }

    public void setWorkerIcon(String workerIcon) {
        this.workerIcon = workerIcon;
    }

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public String getWorkTypeSCode() {
        return workTypeSCode;
    }

    public void setWorkTypeSCode(String workTypeSCode) {
        this.workTypeSCode = workTypeSCode;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getWorkTypeTCode() {
        return workTypeTCode;
    }

    public void setWorkTypeTCode(String workTypeTCode) {
        this.workTypeTCode = workTypeTCode;
    }

    public int getWorkTimeType() {
        return workTimeType;
    }

    public void setWorkTimeType(int workTimeType) {
        this.workTimeType = workTimeType;
    }

    public String getHourlyWage() {
        return hourlyWage;
    }

    public void setHourlyWage(String hourlyWage) {
        this.hourlyWage = hourlyWage;
    }

    /**
     * Follows the same isIs naming as isIsAuthentication, so the bean property is isRecommend.
     */
    public boolean isIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getWorkerScore() {
        return workerScore;
    }

    public void setWorkerScore(int workerScore) {
        this.workerScore = workerScore;
    }

    public String getWorkTypeS() {
        return workTypeS;
    }

    public void setWorkTypeS(String workTypeS) {
        this.workTypeS = workTypeS;
    }

    public String getWorkTypeT() {
        return workTypeT;
    }

    public void setWorkTypeT(String workTypeT) {
        this.workTypeT = workTypeT;
    }


    public String getServiceCity() {
        return serviceCity;
    }

    public void setServiceCity(String serviceCity) {
        this.serviceCity = serviceCity;
    }

    public int getWorkerSex() {
        return workerSex;
    }

    public void setWorkerSex(int workerSex) {
        this.workerSex = workerSex;
    }

    public String getWorkTypeO() {
        return workTypeO;
    }

    public void setWorkTypeO(String workTypeO) {
        this.workTypeO = workTypeO;
    }

    public String getWorkerCode() {
        return workerCode;
    }

    public void setWorkerCode(String workerCode) {
        this.workerCode = workerCode;
    }

    public int getWorkerState() {
        return workerState;
    }

    public void setWorkerState(int workerState) {
        this.workerState = workerState;
    }

    public String getWorkAge() {
        return workAge;
    }

    public void setWorkAge(String workAge) {
        this.workAge = workAge;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }


    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getWorkerPwd() {
        return workerPwd;
    }

    public void setWorkerPwd(String workerPwd) {
        this.workerPwd = workerPwd;
    }


    /**
     * Builds a new list on every call, so edits to the result never reach the stored value. A null
     * field gives an empty list. If parseArray throws, or returns null so that addAll throws, the
     * list stays empty, because addAll runs only after parsing returns.
     */
    public List<FileEntity> getCertificateImgs() {
        List<FileEntity> fileEntities = new ArrayList<>();
        if (certificateImgs != null) {
            try {
                // A JSON string is parsed as it is; an already parsed array is serialized back to
                // JSON first, so both work.
                fileEntities.addAll(JSON.parseArray(certificateImgs instanceof String ? (String) certificateImgs
                        : JSON.toJSONString(certificateImgs), FileEntity.class));
            } catch (Exception e) {
                // The failure is only printed, not rethrown, so callers cannot tell bad data apart
                // from having no certificates.
                e.printStackTrace();
            }
        }
        return fileEntities;
    }

    /**
     * Accepts only a String, so through this setter the field holds JSON text; the non-String
     * branch in the getter covers any other value the field holds.
     */
    public void setCertificateImgs(String certificateImgs) {
        this.certificateImgs = certificateImgs;
    }

}
