/*
 * Callback that receives a province, city and area, each followed by its name.
 */
package com.garsabex.decoration_worker.listener;

public interface OnClickSelectedListener {
    void cityInfo(String province,String provinceName, String city,String cityName,String area,String areaName);
}
