/*
 * Describes one bill amount entry with date, weekday, amount, type code and name, plus a nested
 * list of UserDayBillBean records. getFormatDateTime returns only the part of dateTime after its
 * last dash; a value with no dash comes back whole, because lastIndexOf gives -1 and the substring
 * starts at 0.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 按月统计
 */
public class BillMoneyEntity implements Serializable{
    private String dateTime;//时间
    private String week;//星期
    /**
     * A double, so sums of many entries can pick up floating-point rounding when added up.
     */
    private double money;//金额
    /**
     * The code and its display name are stored separately and are not linked anywhere in this
     * class.
     */
    private String typeCode;
    private String typeCodeName;
    /**
     * The nested per-day records; this stays null unless it is set.
     */
    private List<UserDayBillBean> userDayBill;

    public String getTypeCodeName() {
        return typeCodeName;
    }

    public void setTypeCodeName(String typeCodeName) {
        this.typeCodeName = typeCodeName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getDateTime() {
        return dateTime;
    }

    /**
     * 格式化日期
     */

    public String getFormatDateTime(){
        // Only the result is shortened; the field keeps the full date.
        if (StringUtils.isNotEmpty(dateTime)){
            // Keeps the text after the last dash, so "2018-05-07" becomes "07".
            return dateTime.substring(dateTime.lastIndexOf("-")+1,dateTime.length());
        }
        // Null or empty input is returned unchanged, so callers may still receive null.
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public List<UserDayBillBean> getUserDayBill() {
        return userDayBill;
    }

    public void setUserDayBill(List<UserDayBillBean> userDayBill) {
        this.userDayBill = userDayBill;
    }
}
