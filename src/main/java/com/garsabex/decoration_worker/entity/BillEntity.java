/*
 * Groups one month's bill data: a month total, a per-type breakdown, and a per-day list, with each
 * breakdown entry held as a BillMoneyEntity.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 账单实体
 */
public class BillEntity implements Serializable{
    /**
     * Stored as received; nothing here checks it against the sum of the list entries.
     */
    private double monthBillAmount;//该月所有账单总额
    private List<BillMoneyEntity> typeBillAmount;//该月按类型统计各自的账单
    /**
     * Uses the same element type as typeBillAmount, and each list fills only the fields of
     * BillMoneyEntity that its data provides.
     */
    private List<BillMoneyEntity> dayBillAmount;

    public double getMonthBillAmount() {
        return monthBillAmount;
    }

    public void setMonthBillAmount(double monthBillAmount) {
        this.monthBillAmount = monthBillAmount;
    }

    public List<BillMoneyEntity> getTypeBillAmount() {
        return typeBillAmount;
    }

    public void setTypeBillAmount(List<BillMoneyEntity> typeBillAmount) {
        this.typeBillAmount = typeBillAmount;
    }

    public List<BillMoneyEntity> getDayBillAmount() {
        return dayBillAmount;
    }

    public void setDayBillAmount(List<BillMoneyEntity> dayBillAmount) {
        this.dayBillAmount = dayBillAmount;
    }
}
