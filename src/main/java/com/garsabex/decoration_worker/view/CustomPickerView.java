/*
 * Builds and shows bottom picker dialogs. There is a date/time picker, two three-level pickers for
 * province/city/area and room/hall/toilet fed from JSON assets, and a two-level bill-type picker
 * fed from a server request. For each asset picker, an init method reads the file and parses it
 * with Gson into entities. It then fills parallel name lists, one per level, each indexed by its
 * parent's position. The selection callback uses the chosen positions to read names from those
 * lists and ids from the matching entities. The single instance holds the lists in fields that
 * later calls reuse.
 */
package com.garsabex.decoration_worker.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bravivio.android.base.AIntent;
import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.garsabex.decoration_worker.R;
import com.garsabex.decoration_worker.entity.BillTypeEntity;
import com.garsabex.decoration_worker.entity.CityJsonEntity;
import com.garsabex.decoration_worker.entity.LocalHouseTypeBean;
import com.garsabex.decoration_worker.listener.OnBillTypeSelectedListener;
import com.garsabex.decoration_worker.listener.OnClickSelectedListener;
import com.garsabex.decoration_worker.listener.OnHouseTypeSelectedListener;
import com.garsabex.decoration_worker.server.RequestServer;
import com.garsabex.decoration_worker.util.AppUserInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CustomPickerView {

    private static CustomPickerView customPickerView;

    /**
     * Level-one province entities. options2Items.get(i) holds the city names of province i, and
     * options3Items.get(i).get(j) holds the area names of city j in that province, so all three
     * must stay index-aligned.
     */
    private ArrayList<CityJsonEntity> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Level-one room entities, with hallItems and toiletItems as their aligned second and third
     * levels, built the same way as the city lists.
     */
    private ArrayList<LocalHouseTypeBean> houseTypeBeans = new ArrayList<>();
    private ArrayList<ArrayList<String>> hallItems = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> toiletItems = new ArrayList<>();

    private List<String> hallIds = new ArrayList<>();
    private List<String> toiletIds = new ArrayList<>();


    /**
     * Double-checked lazy creation of the shared instance, as in PayUtils.
     */
    public static CustomPickerView getInstance() {
        if (customPickerView == null) {
            synchronized (CustomPickerView.class) {
                if (customPickerView == null)
                    customPickerView = new CustomPickerView();
            }
        }
        return customPickerView;
    }

    /**
     * A new picker is built on each call. The chosen date goes straight to listener, and type
     * decides which wheels, such as year-month-day or hour-minute, are shown.
     */
    public void showTime(Context context, String title, TimePickerView.Type type, TimePickerView.OnTimeSelectListener listener) {
        TimePickerView pvTime = new TimePickerView.Builder(context, listener)
                .setTitleText(title).setTitleColor(Color.WHITE)
                .setSubmitColor(context.getResources().getColor(R.color.white))
                .setCancelColor(context.getResources().getColor(R.color.white))
                .setTitleBgColor(context.getResources().getColor(R.color.colorPrimary))
                .setType(type).build();
        pvTime.show();
    }

    //底部弹出省市区选择器
    public void showCityPickerView(final Context context, final OnClickSelectedListener onClickSelectedListener) {
        // city.json is read from assets and parsed again on every show, on the calling thread.
        initJsonData(context);
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // A city without areas shows one empty placeholder, and its area id is "".
                List<CityJsonEntity.AreaBean> areas = options1Items.get(options1).getCity().get(options2).getAreas();
                // Names come from the display lists and ids from the entities at the same
                // positions. For example, positions 2, 0, 3 give the province at index 2, its
                // first city and that city's fourth area.
                onClickSelectedListener.cityInfo(options1Items.get(options1).getProvinceId(),
                        options1Items.get(options1).getProvince(), options1Items.get(options1).getCity().get(options2).getCityId(),
                        options2Items.get(options1).get(options2), areas == null || areas.isEmpty() ? "" : areas.get(options3).getAreaId(),
                        options3Items.get(options1).get(options2).get(options3));

            }
        }).setTitleText("地区选择").setDividerColor(Color.BLACK)
                .setTitleColor(context.getResources().getColor(R.color.white))
                .setCancelColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.white))
                .setTextColorCenter(context.getResources().getColor(R.color.colorPrimary))
                .setContentTextSize(20)
                .setTitleBgColor(context.getResources().getColor(R.color.colorPrimary))
                .setOutSideCancelable(false)
                .build();

        // The three lists must be index-aligned or the picker can fail when switching levels. The
        // empty-string placeholder added in initJsonData keeps every city's third level non-empty.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    /**
     * 账单分类
     */
    public void showBillType(final Context context, final OnBillTypeSelectedListener onBillTypeSelectedListener) {
        // AIntent shows its own progress indicator, not one tied to context. A failed request and
        // an empty list both end in the same no-data alert, and no picker opens.
        AIntent.doShowProgress("加载中……");
        RequestServer.showUserBillType(new SimpleHttpCallBack<List<BillTypeEntity>>() {
            @Override
            public void onCallBackEntity(boolean success, String msg, List<BillTypeEntity> billTypeEntities) {
                super.onCallBackEntity(success, msg, billTypeEntities);
                AIntent.doHideProgress();
                if (success) {
                    if (billTypeEntities != null && billTypeEntities.size() > 0) {
                        showData(context, billTypeEntities, onBillTypeSelectedListener);
                    } else {
                        AIntent.doAlert("没有数据");
                    }
                } else {
                    AIntent.doAlert("没有数据");
                }
            }
        });
    }

    /**
     * Level one is a copy of the server list. Level two holds each type's child names, or an empty
     * list for a type with no children, so positions line up with optionsList1.
     */
    private void showData(Context context, final List<BillTypeEntity> billTypeEntities, final OnBillTypeSelectedListener onBillTypeSelectedListener) {
        final ArrayList<BillTypeEntity> optionsList1 = new ArrayList<>();
        optionsList1.addAll(billTypeEntities);

        final ArrayList<ArrayList<String>> optionsList2 = new ArrayList<>();
        for (BillTypeEntity billTypeEntity : billTypeEntities) {
            ArrayList<String> billTypeName = new ArrayList<>();
            List<BillTypeEntity> billTypes = billTypeEntity.getBillTypes();
            if (billTypes != null && billTypes.size() > 0) {
                for (BillTypeEntity entity : billTypes) {
                    billTypeName.add(entity.getTypeName());
                }
            }
            optionsList2.add(billTypeName);
        }

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A top type with no children can still be picked because its level-two list is
                // just empty; this check then shows an alert instead of calling the listener.
                if (optionsList2.size() != 0 && optionsList2.get(options1).size() != 0) {
                    // The child id is read from getBillTypes at the same index as the child name.
                    // For example, positions 1, 2 give the second type's third child.
                    if (onBillTypeSelectedListener != null)
                        onBillTypeSelectedListener.onSelected(optionsList1.get(options1).getTypeName(),
                                optionsList1.get(options1).getTypeId(), optionsList2.get(options1).get(options2),
                                optionsList1.get(options1).getBillTypes().get(options2).getTypeId());
                } else {
                    AIntent.doAlert("二级分类不能为空！");
                }
            }
        }).setTitleText("账单分类")
                .setContentTextSize(20)
                .setSelectOptions(0)
                .setTitleColor(context.getResources().getColor(R.color.white))
                .setCancelColor(context.getResources().getColor(R.color.white))
                .setSubmitColor(context.getResources().getColor(R.color.white))
                .setTextColorCenter(context.getResources().getColor(R.color.colorPrimary))
                .setTitleBgColor(context.getResources().getColor(R.color.colorPrimary))
                .build();
        pvOptions.setPicker(optionsList1, optionsList2);
        pvOptions.show();
    }


    /**
     * 户型选择
     */
    public void showHouseType(final Context context, final OnHouseTypeSelectedListener onHouseTypeSelectedListener) {
        // HouseType.json is read and parsed again on every show, as with the city picker.
        initJsonHouseTypeData(context);

        //三级联动
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // The ids are read from the chosen room's own halls and toilets; a hall without
                // toilets shows one empty placeholder, and its toilet id is "".
                LocalHouseTypeBean.HallBean hall = houseTypeBeans.get(options1).getHalls().get(options2);
                // Room and hall ids are numbers turned into strings with String.valueOf; names
                // come from the display lists at the same positions.
                onHouseTypeSelectedListener.selected(String.valueOf(houseTypeBeans.get(options1).getRoomId()),
                        houseTypeBeans.get(options1).getRoomName(), String.valueOf(hall.getHallId()),
                        hallItems.get(options1).get(options2), hall.getToilets() == null || hall.getToilets().isEmpty() ? "" : String.valueOf(hall.getToilets().get(options3).getToiletId()),
                        toiletItems.get(options1).get(options2).get(options3));
            }
        }).setTitleText("户型").setDividerColor(Color.BLACK)
                .setTitleColor(Color.WHITE).setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(context.getResources().getColor(R.color.colorPrimary))
                .setContentTextSize(20)
                .setTitleBgColor(context.getResources().getColor(R.color.colorPrimary))
                .setOutSideCancelable(true)
                .build();

        // houseTypeBeans, hallItems and toiletItems are the three aligned levels, filled by
        // initJsonHouseTypeData just before this.
        pvOptions.setPicker(houseTypeBeans, hallItems, toiletItems);//三级选择器
        pvOptions.show();
    }

    /**
     * houseTypeBeans is replaced by the freshly parsed list, while hallItems and toiletItems get
     * one entry per room appended. A room's halls are hallItems.get(i), and their toilets are
     * toiletItems.get(i).get(x).
     */
    private void initJsonHouseTypeData(Context context) {
        //获取assets目录下的json文件数据
        String json = AppUserInfo.getJson(context, "HouseType.json");
        houseTypeBeans = parseHouseTypeData(json);
        for (int i = 0; i < houseTypeBeans.size(); i++) {
            ArrayList<String> hallNameList = new ArrayList<>();//该户型的厅列表（第二级）
            ArrayList<ArrayList<String>> toiletNameLists = new ArrayList<>();//该户型的所有卫生间列表（第三级）

            List<LocalHouseTypeBean.HallBean> hallBeans = houseTypeBeans.get(i).getHalls();
            for (int x = 0; x < hallBeans.size(); x++) {
                String hallName = hallBeans.get(x).getHallName();
                hallIds.add(String.valueOf(hallBeans.get(x).getHallId()));
                hallNameList.add(hallName);//添加厅名称数据

                ArrayList<String> toiletListName = new ArrayList<>();//该厅的卫生间列表
                List<LocalHouseTypeBean.ToiletBean> toiletBeans = hallBeans.get(x).getToilets();
                // An empty-string toilet gives every hall at least one third-level item, which the
                // selection callback maps to an empty toilet id.
                if (toiletBeans == null || toiletBeans.size() == 0) {
                    toiletListName.add("");
                } else {
                    for (int y = 0; y < toiletBeans.size(); y++) {
                        String toiletName = toiletBeans.get(y).getToiletName();
                        toiletIds.add(String.valueOf(toiletBeans.get(y).getToiletId()));
                        toiletListName.add(toiletName);//添加卫生间数据
                    }

                }
                toiletNameLists.add(toiletListName);//添加该厅的所有卫生间数据
            }
            /**
             * 添加户型对应厅数据
             */
            hallItems.add(hallNameList);

            /**
             * 添加户型对应卫生间数据
             */
            toiletItems.add(toiletNameLists);
        }
    }

    /**
     * Parses the JSON array one element at a time with Gson. If any element fails, the exception
     * is printed and only the items parsed before it are returned, so an unreadable file yields an
     * empty list and an empty picker.
     */
    public ArrayList<LocalHouseTypeBean> parseHouseTypeData(String result) {//Gson 解析
        ArrayList<LocalHouseTypeBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                LocalHouseTypeBean entity = gson.fromJson(data.optJSONObject(i).toString(), LocalHouseTypeBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    /**
     * options1Items is replaced with the parsed provinces, and their city and area name lists are
     * appended to options2Items and options3Items in the same order.
     */
    private void initJsonData(Context context) {//解析数据

        //获取assets目录下的json文件数据

        String JsonData = AppUserInfo.getJson(context, "city.json");


        ArrayList<CityJsonEntity> jsonBean = parseData(JsonData);//用Gson 转成实体


        /*
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        // Each pass builds the city names and per-city area names for one province, so index i in
        // every list refers to the same province.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            List<CityJsonEntity.CityBean> city = jsonBean.get(i).getCity();
            for (int c = 0; c < city.size(); c++) {//遍历该省份的所有城市
                String CityName = city.get(c).getCity();
                CityList.add(CityName);//添加城市

                ArrayList<String> AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                List<CityJsonEntity.AreaBean> areas = city.get(c).getAreas();
                if (areas == null || areas.size() == 0) {
                    AreaList.add("");
                } else {
                    for (int d = 0; d < areas.size(); d++) {//该城市对应地区所有数据
                        String AreaName = areas.get(d).getArea();

                        AreaList.add(AreaName);//添加该城市所有地区数据
                    }

                }
                Province_AreaList.add(AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

    }

    /**
     * Same parsing as parseHouseTypeData, for city entities: a failure keeps the entries read so
     * far and returns them.
     */
    public ArrayList<CityJsonEntity> parseData(String result) {//Gson 解析
        ArrayList<CityJsonEntity> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CityJsonEntity entity = gson.fromJson(data.optJSONObject(i).toString(), CityJsonEntity.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
