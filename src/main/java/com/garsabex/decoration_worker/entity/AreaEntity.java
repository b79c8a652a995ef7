/*
 * Wraps a single area name, one choice in an area filter list.
 */
package com.garsabex.decoration_worker.entity;

import java.io.Serializable;

/**
 * 区域（筛选）
 */
public class AreaEntity implements Serializable{
    private String area;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
