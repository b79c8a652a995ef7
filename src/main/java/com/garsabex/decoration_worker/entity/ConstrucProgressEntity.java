/*
 * Records one construction progress update for a demand. It holds who posted it (worker code, name
 * and icon), when it was posted, a description, the site state and the attached images. The
 * worker's avatar becomes a full URL by prefixing ServerUrl.MAIN_URL to the stored path.
 * Everything else is a plain field with a getter and setter, and the class implements Serializable
 * so an entry can be passed between screens.
 */
package com.garsabex.decoration_worker.entity;

import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;
import java.util.List;

/**
 * 施工进度
 */

public class ConstrucProgressEntity implements Serializable{
    /**
     * The numeric id, kept separate from the string code workerProgressCode; the two are not
     * linked here.
     */
    private int workerProgressId;//进度Id
    /**
     * Ties this update to a demand, so several updates can share the same demand code.
     */
    private String demandCode;//需求编码
    /**
     * Kept as text; any ordering of updates by time must parse it first.
     */
    private String uploadTime;//添加时间
    private String workSummary;//工地描述
    private String workerProgressCode;//施工进度编码
    private String workerIcon;//工长头像
    private String workerCode;//工长编码
    /**
     * Stored alongside workerCode; nothing here sets or checks it.
     */
    private String userCode;
    private String workerName;//工长名称
    /**
     * A new instance holds 0, which is not one of the listed states, until the value is set.
     */
    private int workState;//当前工地状态 1-准备开始 2-正在施工 3-已完工
    /**
     * Image entries for this update; the list stays null until it is set.
     */
    private List<FileEntity> images;

    public String getWorkerCode() {
        return workerCode;
    }

    public void setWorkerCode(String workerCode) {
        this.workerCode = workerCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getWorkerProgressCode() {
        return workerProgressCode;
    }

    public void setWorkerProgressCode(String workerProgressCode) {
        this.workerProgressCode = workerProgressCode;
    }

    public String getWorkerIcon() {
        return workerIcon;
    }

    /**
     * Concatenates MAIN_URL with the stored path, adding no separator; getWorkerIcon still returns
     * the raw path.
     */
    public String getWorkerIconUrl(){
        return ServerUrl.MAIN_URL+workerIcon;
    }

    public void setWorkerIcon(String workerIcon) {
        this.workerIcon = workerIcon;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public int getWorkState() {
        return workState;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    public int getWorkerProgressId() {
        return workerProgressId;
    }

    public void setWorkerProgressId(int workerProgressId) {
        this.workerProgressId = workerProgressId;
    }

    public String getDemandCode() {
        return demandCode;
    }

    public void setDemandCode(String demandCode) {
        this.demandCode = demandCode;
    }

    public String getWorkSummary() {
        return workSummary;
    }

    public void setWorkSummary(String workSummary) {
        this.workSummary = workSummary;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<FileEntity> getImages() {
        return images;
    }

    public void setImages(List<FileEntity> images) {
        this.images = images;
    }
}
