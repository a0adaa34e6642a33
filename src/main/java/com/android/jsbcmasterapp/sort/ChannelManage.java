package com.android.jsbcmasterapp.sort;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.utils.db.OpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理：用户频道（selected=1）与其他频道（selected=0）保存在 OpenHelper 的 channel 表中，按 orderId 排序
 */
public class ChannelManage {

    /** channel 表中未命名的那一列（列名即为 TEXT），用来保存 extraId */
    private static final String EXTRAID = "TEXT";

    public static final String SELECTED_USER = "1";
    public static final String SELECTED_OTHER = "0";

    private static ChannelManage channelManage;

    private final OpenHelper helper;

    private ChannelManage(OpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized ChannelManage getManage(OpenHelper helper) {
        if (channelManage == null || channelManage.helper != helper) {
            channelManage = new ChannelManage(helper);
        }
        return channelManage;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** 用户频道 */
    public synchronized List<ChannelItem> getUserChannel() {
        return query(SELECTED_USER);
    }

    /** 其他（未选）频道 */
    public synchronized List<ChannelItem> getOtherChannel() {
        return query(SELECTED_OTHER);
    }

    /** 追加保存用户频道 */
    public synchronized void saveUserChannel(List<ChannelItem> list) {
        save(list, 1);
    }

    /** 追加保存其他频道 */
    public synchronized void saveOtherChannel(List<ChannelItem> list) {
        save(list, 0);
    }

    /** 清空频道表 */
    public synchronized void deleteAll() {
        db().delete(OpenHelper.TABLE_CHANNEL, null, null);
    }

    /** 删除某个频道 */
    public synchronized void deleteChannel(String id, String selected) {
        db().delete(OpenHelper.TABLE_CHANNEL, OpenHelper.ID + "=? and " + OpenHelper.SELECTED + "=?",
                new String[]{id, selected});
    }

    /** 用服务器返回的频道信息（按 id）更新已保存的频道，保留其选中状态与顺序 */
    public synchronized void updateNameById(List<ChannelItem> list) {
        if (list == null) return;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ChannelItem item : list) {
                ContentValues values = toValues(item);
                db.update(OpenHelper.TABLE_CHANNEL, values, OpenHelper.ID + "=?", new String[]{String.valueOf(item.id)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 编辑频道后保存：清空后按顺序保存用户频道和其他频道 */
    public synchronized void deleteAllChannel(List<ChannelItem> userList, List<ChannelItem> otherList) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(OpenHelper.TABLE_CHANNEL, null, null);
            save(userList, 1);
            save(otherList, 0);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ArrayList<ChannelItem> query(String selected) {
        ArrayList<ChannelItem> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db().query(OpenHelper.TABLE_CHANNEL, null, OpenHelper.SELECTED + "=?", new String[]{selected},
                    null, null, OpenHelper.ORDERID + " asc, _id asc");
            while (cursor.moveToNext()) {
                ChannelItem item = new ChannelItem();
                item.id = cursor.getInt(cursor.getColumnIndex(OpenHelper.ID));
                item.name = cursor.getString(cursor.getColumnIndex(OpenHelper.NAME));
                item.orderId = cursor.getInt(cursor.getColumnIndex(OpenHelper.ORDERID));
                item.articleType = cursor.getInt(cursor.getColumnIndex(OpenHelper.ARTICLETYPE));
                item.bannerStyle = cursor.getInt(cursor.getColumnIndex(OpenHelper.BANNERSTYLE));
                item.articleId = cursor.getInt(cursor.getColumnIndex(OpenHelper.ARTICLEID));
                item.NodeType = cursor.getInt(cursor.getColumnIndex(OpenHelper.NODETYPE));
                item.NodePic = cursor.getString(cursor.getColumnIndex(OpenHelper.NODEPIC));
                item.ratio = cursor.getDouble(cursor.getColumnIndex(OpenHelper.RATIO));
                item.buttonRowCount = cursor.getInt(cursor.getColumnIndex(OpenHelper.BOTTOMROWCOUNT));
                item.buttonColumnCount = cursor.getInt(cursor.getColumnIndex(OpenHelper.BOTTOMCOLUMNCOUNT));
                item.Url = cursor.getString(cursor.getColumnIndex(OpenHelper.URL));
                item.extraId = cursor.getString(cursor.getColumnIndex(EXTRAID));
                item.selected = cursor.getInt(cursor.getColumnIndex(OpenHelper.SELECTED));
                list.add(item);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /** 追加保存，orderId 接在同类频道之后 */
    private void save(List<ChannelItem> list, int selected) {
        if (list == null || list.isEmpty()) return;
        SQLiteDatabase db = db();
        int start = 0;
        Cursor cursor = db.rawQuery("select count(*) from " + OpenHelper.TABLE_CHANNEL + " where "
                + OpenHelper.SELECTED + "=?", new String[]{String.valueOf(selected)});
        try {
            if (cursor.moveToFirst()) start = cursor.getInt(0);
        } finally {
            cursor.close();
        }
        for (int i = 0; i < list.size(); i++) {
            ChannelItem item = list.get(i);
            item.orderId = start + i;
            item.selected = selected;
            ContentValues values = toValues(item);
            values.put(OpenHelper.ORDERID, item.orderId);
            values.put(OpenHelper.SELECTED, selected);
            db.insert(OpenHelper.TABLE_CHANNEL, null, values);
        }
    }

    private ContentValues toValues(ChannelItem item) {
        ContentValues values = new ContentValues();
        values.put(OpenHelper.ID, item.id);
        values.put(OpenHelper.NAME, item.name);
        values.put(OpenHelper.ARTICLETYPE, item.articleType);
        values.put(OpenHelper.BANNERSTYLE, item.bannerStyle);
        values.put(OpenHelper.ARTICLEID, item.articleId);
        values.put(OpenHelper.NODETYPE, item.NodeType);
        values.put(OpenHelper.NODEPIC, item.NodePic);
        values.put(OpenHelper.RATIO, item.ratio);
        values.put(OpenHelper.BOTTOMROWCOUNT, item.buttonRowCount);
        values.put(OpenHelper.BOTTOMCOLUMNCOUNT, item.buttonColumnCount);
        values.put(OpenHelper.URL, item.Url);
        values.put(EXTRAID, item.extraId);
        return values;
    }
}
