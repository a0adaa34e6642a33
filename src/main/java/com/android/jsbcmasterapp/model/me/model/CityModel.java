/*
 * Pairs a city's name and id with its province's name and id.
 */
package com.android.jsbcmasterapp.model.me.model;

public class CityModel {
    public String cityname;
    public int cityid;
    public int proid;
    public String proname;

}
