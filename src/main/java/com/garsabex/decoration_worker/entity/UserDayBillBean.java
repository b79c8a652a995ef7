/*
 * Describes one bill entry of a single day: category name, note, amount and a receipt image. The
 * image path is kept relative and getBillImgUrl prefixes it.
 */
package com.garsabex.decoration_worker.entity;

import com.garsabex.decoration_worker.server.ServerUrl;

import java.io.Serializable;

/**
 * 某天的一条账单
 */
public class UserDayBillBean implements Serializable{
    private String billImg;//账单图片
    private String typeCodeName;//类别名称
    private String billContent;//备注
    /**
     * A double, so sums of many entries can carry binary rounding in the last digits.
     */
    private double billMoney;//金额

    public String getBillImg() {
        return billImg;
    }

    public void setBillImg(String billImg) {
        this.billImg = billImg;
    }

    public String getTypeCodeName() {
        return typeCodeName;
    }

    public void setTypeCodeName(String typeCodeName) {
        this.typeCodeName = typeCodeName;
    }

    public String getBillContent() {
        return billContent;
    }

    public void setBillContent(String billContent) {
        this.billContent = billContent;
    }

    public double getBillMoney() {
        return billMoney;
    }

    public void setBillMoney(double billMoney) {
        this.billMoney = billMoney;
    }

    /**
     * Always prefixes billImg with MAIN_URL and never checks for a full address, so bill/3.jpg
     * becomes MAIN_URL followed by bill/3.jpg.
     */
    public String getBillImgUrl() {
        return ServerUrl.MAIN_URL + billImg;
    }
}
