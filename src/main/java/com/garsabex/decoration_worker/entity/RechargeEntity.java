/*
 * Describes one recharge panel option as a serializable bean: a recharge value, a pay amount and a
 * shown amount, a description, a type, an id and a city. Every member is a plain accessor with no
 * checks or derived values.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

public class RechargeEntity implements Serializable {
    private int rechargeValue;//充值价值
    /**
     * Money amounts are doubles while rechargeValue is an int; nothing here keeps payMoney and
     * showMoney consistent, and double arithmetic may not be exact.
     */
    private double payMoney;//原价
    private double showMoney;//展示钱
    private String rechargePanelDes;//描述
    /**
     * Type and id are raw ints that read 0 when never set.
     */
    private int rechargePanelType;//充值类型
    private int rechargePanelId;
    private String rechargePanelCity;

    public int getRechargeValue() {
        return rechargeValue;
    }

    public void setRechargeValue(int rechargeValue) {
        this.rechargeValue = rechargeValue;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getRechargePanelDes() {
        return rechargePanelDes;
    }

    public void setRechargePanelDes(String rechargePanelDes) {
        this.rechargePanelDes = rechargePanelDes;
    }

    public int getRechargePanelType() {
        return rechargePanelType;
    }

    public void setRechargePanelType(int rechargePanelType) {
        this.rechargePanelType = rechargePanelType;
    }

    public int getRechargePanelId() {
        return rechargePanelId;
    }

    public void setRechargePanelId(int rechargePanelId) {
        this.rechargePanelId = rechargePanelId;
    }

    public String getRechargePanelCity() {
        return rechargePanelCity;
    }

    public void setRechargePanelCity(String rechargePanelCity) {
        this.rechargePanelCity = rechargePanelCity;
    }

    public double getShowMoney() {
        return showMoney;
    }

    public void setShowMoney(double showMoney) {
        this.showMoney = showMoney;
    }
}
