/*
 * Holds one city record with its parent id, level and nested areas, and gives its name as picker
 * row text.
 */
package com.android.jsbcmasterapp.model.me.model;

import com.android.jsbcmasterapp.model.BaseBean;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class CityBean extends BaseBean implements IPickerViewData {
    public int id;
    public int parentID;
    public String name;
    public int geo_Level;
    public List<AreaBean> areaList;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
