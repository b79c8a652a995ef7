/*
 * Maps one room count from a bundled house-type JSON file into a room, hall and toilet tree that a
 * three-level picker walks. There are getters only, so Gson fills the fields when it parses the
 * file. Only the room level implements IPickerViewData.
 */
package com.garsabex.decoration_worker.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * assets/HouseType.json 的室（Gson 解析）
 */
public class LocalHouseTypeBean implements Serializable, IPickerViewData{
    private String roomId;
    private String roomName;
    private List<HallBean> halls;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public List<HallBean> getHalls() {
        return halls;
    }

    /**
     * The first picker column shows roomName; the nested halls and toilets have no picker text
     * method.
     */
    @Override
    public String getPickerViewText() {
        return roomName;
    }

    /**
     * 厅
     */
    public static class HallBean implements Serializable{
        private String hallId;
        private String hallName;
        /**
         * Each hall lists the toilet choices offered under that room and hall.
         */
        private List<ToiletBean> toilets;

        public String getHallId() {
            return hallId;
        }

        public String getHallName() {
            return hallName;
        }

        public List<ToiletBean> getToilets() {
            return toilets;
        }
    }

    /**
     * 卫
     */
    public static class ToiletBean implements Serializable{
        private String toiletId;
        private String toiletName;

        public String getToiletId() {
            return toiletId;
        }

        public String getToiletName() {
            return toiletName;
        }
    }
}
