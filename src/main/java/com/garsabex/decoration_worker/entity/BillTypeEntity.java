/*
 * Models a bill category in a two-level tree for a picker. A first-level entry lists its children
 * in billTypes, and a child points back through parentId. The same type serves both levels, so a
 * picker can show either list with getPickerViewText.
 */
package com.garsabex.decoration_worker.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * 账单类别，两级：一级带 billTypes 子类别
 */
public class BillTypeEntity implements Serializable, IPickerViewData{
    private int typeId;
    private String typeName;
    /**
     * Links a child to its first-level entry by that entry's typeId.
     */
    private int parentId;
    private String targetCode;//师傅自建类别为师傅编号，系统类别为空
    private List<BillTypeEntity> billTypes;//子类别

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public List<BillTypeEntity> getBillTypes() {
        return billTypes;
    }

    public void setBillTypes(List<BillTypeEntity> billTypes) {
        this.billTypes = billTypes;
    }

    /**
     * The picker shows typeName at both levels of the tree.
     */
    @Override
    public String getPickerViewText() {
        return typeName;
    }
}
