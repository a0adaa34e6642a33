/*
 * Groups a province's name and id with its list of city records.
 */
package com.android.jsbcmasterapp.model.me.model;

import java.util.ArrayList;

public class ProvinceModel {
    public String proname;
    public int proid;
    public ArrayList<CityModel> citylist;

}
