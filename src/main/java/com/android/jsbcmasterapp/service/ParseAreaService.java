/*
 * Runs on the IntentService worker thread when the service is started and asks MeBiz for the
 * province list, keeping whatever the callback delivers in the static MyApplication.Prolist for
 * other code to read. Two helpers sit beside it: one reads the bundled province.json asset into a
 * single string and saves it through SpUtil under "pro_city_str", and one maps a JSON array string
 * to JsonBean objects with Gson.
 */
package com.android.jsbcmasterapp.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.model.JsonBean;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ParseAreaService extends IntentService {
    public ParseAreaService() {
        super("ParseAreaService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        getAddress();
    }

    /**
     * Prolist is only assigned when MeBiz calls onResult; code and msg are not checked, so
     * whatever t holds replaces the stored list, including null.
     */
    private void getAddress(){
        MeBiz.getInstance().getAddress(this, new OnHttpRequestListener<List<ProvinceBean>>() {

            @Override
            public void onResult(int code, String msg, List<ProvinceBean> t) {
                    MyApplication.Prolist = t;
            }
        });
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void parseArea(){
        String jsonStr="";
        InputStreamReader inputStreamReader=null;
        BufferedReader br = null;
        try {
            inputStreamReader = new InputStreamReader(getResources().getAssets().open("province.json") );
            br = new BufferedReader(inputStreamReader);
            String line;
            while ((line = br.readLine()) != null) {
                // Lines are joined with no separator, so the file's line breaks are dropped; JSON
                // treats them as whitespace between tokens.
                jsonStr += line;
            }
            SpUtil.getInstance(getApplicationContext()).setValue("pro_city_str",jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                br.close();
                inputStreamReader.close();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }



    /**
     * Each array element is turned back into text and mapped by Gson. Any exception ends the loop
     * and the items parsed so far are returned, so bad input gives a shorter or empty list, never
     * null. A non-object element makes optJSONObject return null, and the failing call stops
     * parsing there.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace() ;
        }
        return detail;
    }

}
