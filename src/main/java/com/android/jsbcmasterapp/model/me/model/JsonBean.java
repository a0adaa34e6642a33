package com.android.jsbcmasterapp.model.me.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省市区数据（province.json 的一个省），由 ParseAreaService 用 Gson 解析
 */
public class JsonBean implements IPickerViewData {
    public String name;
    public List<CityBean> city;

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * 市及其下属区县
     */
    public static class CityBean {
        public String name;
        public List<String> area;
    }
}
