/*
 * Maps one province from a bundled city JSON file into a province, city and district tree that a
 * picker walks level by level. No setters exist, so the fields are only filled by Gson reflection
 * during parsing. Only the province type implements IPickerViewData.
 */
package com.garsabex.decoration_worker.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * assets/city.json 的省（Gson 解析）
 */
public class CityJsonEntity implements Serializable, IPickerViewData{
    private String provinceId;
    private String province;
    private List<CityBean> city;

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvince() {
        return province;
    }

    public List<CityBean> getCity() {
        return city;
    }

    /**
     * The picker label is the province name; CityBean and AreaBean have no such method, so code
     * that lists them must supply their text itself.
     */
    @Override
    public String getPickerViewText() {
        return province;
    }

    /**
     * 城市
     */
    public static class CityBean implements Serializable{
        private String cityId;
        private String city;
        /**
         * Can be empty or missing for a city without districts; AccountTest picks such a city,
         * which the picker must allow.
         */
        private List<AreaBean> areas;

        public String getCityId() {
            return cityId;
        }

        public String getCity() {
            return city;
        }

        public List<AreaBean> getAreas() {
            return areas;
        }
    }

    /**
     * 区县
     */
    public static class AreaBean implements Serializable{
        private String areaId;
        private String area;

        public String getAreaId() {
            return areaId;
        }

        public String getArea() {
            return area;
        }
    }
}
