/*
 * Holds one area record from the region tree (id, level, parent id), and its name is the text a
 * picker row shows.
 */
package com.android.jsbcmasterapp.model.me.model;

import com.android.jsbcmasterapp.model.BaseBean;
import com.contrarywind.interfaces.IPickerViewData;

public class AreaBean extends BaseBean implements IPickerViewData {
    public int id;
    public String name;
    public int geo_Level;
    public int parentID;

    @Override
    public String getPickerViewText() {
        return name;
    }
}
