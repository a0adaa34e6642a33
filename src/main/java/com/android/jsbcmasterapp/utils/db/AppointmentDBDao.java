/*
 * Keeps appointment rows in the table named by OpenHelper.TABLE_LIVE_APPOINTMENT, each row holding
 * an f_id, an nid and a JSON string in live_value. addAppointment inserts only when
 * hasAppointment, which runs queryAppointment, finds no row matching either key. Queries decode
 * each stored JSON string with HomBiz.gson into an EPGDetailBean and set its nid from the row's
 * nid column. Every method uses one writable database handle that is taken when the instance is
 * created.
 */
package com.android.jsbcmasterapp.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;

import java.util.ArrayList;

public class AppointmentDBDao {

    /**
     * The handle is taken in the field initializer, so MyApplication.helper must already be set
     * when an instance is created.
     */
    SQLiteDatabase db = MyApplication.helper.getWritableDatabase();

    /***
     * 预约
     *
     * @param id
     * @param json
     * @return true，已经预约过
     */
    public boolean addAppointment(String id, String nodeStr, String json) {
        // The return value is inverted from what a caller might expect: false means a row was
        // inserted, true means a match already existed. Matching is by f_id OR nid, so with a
        // stored row ("a", "n1"), addAppointment("b", "n1", json) returns true and inserts
        // nothing.
        if (!hasAppointment(id, nodeStr)) {
            String sql = "insert into " + OpenHelper.TABLE_LIVE_APPOINTMENT + " values(?,?,?)";
            // Values are bound in column order f_id, nid, live_value. String.valueOf turns a null
            // argument into the text "null", and that text is what gets stored.
            db.execSQL(sql, new Object[]{String.valueOf(id), String.valueOf(nodeStr), String.valueOf(json)});
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when at least one row matches either key. A query that fails inside queryAppointment
     * yields an empty list, so a failure reads as "not present".
     */
    public boolean hasAppointment(String id, String nodeStr) {
        ArrayList<EPGDetailBean> list = queryAppointment(id, nodeStr);
        if (null != list && !list.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * 取消预约
     *
     * @param id
     */
    public void deleteAppointment(String id, String nodeStr) {
        // This can delete several rows: every row whose f_id equals id and every row whose nid
        // equals nodeStr.
        String sql = "delete from " + OpenHelper.TABLE_LIVE_APPOINTMENT + " where f_id=? or nid=?";
        db.execSQL(sql, new Object[]{String.valueOf(id), String.valueOf(nodeStr)});
    }

    /**
     * 根据id查询预约
     *
     * @param id
     */
    public ArrayList<EPGDetailBean> queryAppointment(String id, String nodeStr) {
        ArrayList<EPGDetailBean> epgList = new ArrayList<>();
        try {
            String sql = "select * from " + OpenHelper.TABLE_LIVE_APPOINTMENT + "";
            String[] selectionArgs = null;
            // Only when both keys are null is the filter dropped and every row returned. If just
            // one key is null, it is bound as the text "null" and matches only rows stored that
            // way.
            if (null == id && null == nodeStr) {
                sql += "";
            } else {
                sql += " where f_id=? or nid=?";
                selectionArgs = new String[]{String.valueOf(id), String.valueOf(nodeStr)};
            }
            Cursor cursor = db.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("live_value"));
                    EPGDetailBean epgDetailBean = HomBiz.gson.fromJson(json, EPGDetailBean.class);
                    String valueOfNode = cursor.getString(cursor.getColumnIndex("nid"));
                    // The nid column overrides any nid value that the decoded JSON carried.
                    epgDetailBean.nid = valueOfNode;
                    epgList.add(epgDetailBean);
                }
            }
        } catch (Exception e) {
        }
        // Returns the beans read before any exception, such as malformed JSON. The result is never
        // null and is empty when nothing matched.
        return epgList;
    }

    /**
     * 查询全部预约
     */
    public ArrayList<EPGDetailBean> queryAllAppointment() {
        // Gives the same result as queryAppointment(null, null).
        ArrayList<EPGDetailBean> epgList = new ArrayList<>();
        try {
            String sql = "select * from " + OpenHelper.TABLE_LIVE_APPOINTMENT;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("live_value"));
                    EPGDetailBean epgDetailBean = HomBiz.gson.fromJson(json, EPGDetailBean.class);
                    String valueOfNode = cursor.getString(cursor.getColumnIndex("nid"));
                    epgDetailBean.nid = valueOfNode;
                    epgList.add(epgDetailBean);
                }
            }
        } catch (Exception e) {
        }
        return epgList;
    }

    /**
     * 根据节目id查询对应的直播偷播信息
     */
    public String queryNidByEpgId(String id) {
        String sql = "select nid from " + OpenHelper.TABLE_LIVE_APPOINTMENT + " where f_id=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        String nodeStr = null;
        if (cursor != null) {
            // When several rows share the f_id, each pass overwrites nodeStr, so the last row's
            // nid is returned. The result is null when no row matches. Exceptions are not caught
            // here.
            while (cursor.moveToNext()) {
                String valueOfNode = cursor.getString(cursor.getColumnIndex("nid"));
                nodeStr = valueOfNode;
            }
        }
        return nodeStr;
    }
}
