/*
 * Creates and opens the SQLite database jsbcmast.db at schema version 1, defining five tables in
 * onCreate and rebuilding them in onUpgrade. Column-name constants for the channel table are
 * shared with other code. The search-history methods read and write through the db field, which is
 * assigned only inside onCreate (onUpgrade also calls it). These methods therefore rely on
 * onCreate having run on this same instance.
 */
package com.android.jsbcmasterapp.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.jsbcmasterapp.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenHelper extends SQLiteOpenHelper {

    /**
     * Set only by onCreate. The search-history methods use it instead of calling
     * getWritableDatabase.
     */
    SQLiteDatabase db;

    /**
     * 数据库名称
     */
    public static final String DBNAME = "jsbcmast.db";

    public Context context;

    public Context getContext() {
        return context;
    }

    public static final String TABLE_SEARCH = "search"; // 搜索记录
    public static final String TABLE_MESSAGE = "message"; // 消息中心
    public static final String TABLE_VIEWHISTORY = "viewhistory"; // 浏览记录
    public static final String TABLE_LIVE_APPOINTMENT = "live_appointment"; // 直播偷播预约
    public static final String TABLE_CHANNEL = "channel"; //频道表

    public OpenHelper(Context context) {
        // The stored version is compared with 1. A higher number passed here makes the platform
        // call onUpgrade.
        super(context, DBNAME, null, 1);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Kept here so the search-history methods can reach the database later.
        this.db = db;

        // 创建搜索记录表
        String sql = "create table if not exists " + TABLE_SEARCH + "(searchtext text,time text)";
        db.execSQL(sql);

        // 创建消息表
        String mess = "create table if not exists " + TABLE_MESSAGE + "(uid text,messageId text,status text)";
        db.execSQL(mess);

        String viewhistory = "create table " + "if not exists " + TABLE_VIEWHISTORY + "(globalid TEXT," +
                "articleType TEXT,showType Integer,title TEXT,summary TEXT,photo TEXT,photo2 TEXT,photo3 TEXT," +
                "belongchannel TEXT,docfrom TEXT,viewtime TEXT)";
        db.execSQL(viewhistory);

        String liveAppointment = "create table " + "if not exists " + TABLE_LIVE_APPOINTMENT +
                "(f_id text,nid text,live_value text)";
        db.execSQL(liveAppointment);

        // The channel table gets an auto-increment _id primary key. Its other column names come
        // from the static constants declared below.
        String channel = "create table if not exists " + TABLE_CHANNEL + "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ID + " INTEGER , " +
                NAME + " TEXT , " +
                ORDERID + " INTEGER, " +
                ARTICLETYPE + " INTEGER , " +
                BANNERSTYLE + " INTEGER , " +
                ARTICLEID + " INTEGER, " +
                NODETYPE + " INTEGER , " +
                NODEPIC + " NODEPIC , " +
                RATIO + " TEXT , " +
                BOTTOMROWCOUNT + " INTEGER , " +
                BOTTOMCOLUMNCOUNT + " INTEGER , " +
                URL + " INTEGER , " +
                " TEXT , " +
                SELECTED + " SELECTED" +
                ")";

        db.execSQL(channel);
    }


    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Dropping a table discards its rows. When onCreate runs afterwards, its "if not exists"
        // leaves any table that was not dropped in place with its data.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_VIEWHISTORY);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        database.execSQL("DROP TABLE IF EXISTS TABLE_LIVE_APPOINTMENT");
        onCreate(database);
    }


    //频道
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String ORDERID = "orderId";
    public static final String ARTICLETYPE = "articleType";
    public static final String BANNERSTYLE = "bannerStyle";
    public static final String ARTICLEID = "articleId";
    public static final String NODETYPE = "nodetype";
    public static final String NODEPIC = "nodepic"; // 图标
    public static final String RATIO = "ratio"; // 宽高比
    /**
     * The constant BOTTOMROWCOUNT holds the column name buttonRowCount, and BOTTOMCOLUMNCOUNT
     * holds buttonColumnCount. Code should use the constants rather than spell the columns by
     * hand.
     */
    public static final String BOTTOMROWCOUNT = "buttonRowCount";
    public static final String BOTTOMCOLUMNCOUNT = "buttonColumnCount";
    public static final String URL = "url"; // 混合地址
    public static final String SELECTED = "selected"; // 是否选中栏目


    // 从数据库中查询搜索记录
    public List<String> querySearchHistory() {
        // time stores System.currentTimeMillis() as text, so the sort is a string comparison. That
        // matches numeric order only while every value has the same number of digits: as text,
        // "999" sorts above "1000".
        Cursor cursor = db.rawQuery("select * from " + TABLE_SEARCH + " order by time desc", null);
        List<String> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("searchtext")));
        }
        return list;
    }

    /**
     * 清除搜索记录
     */
    public void clearSearchHistory(String text) {
        // When JsonUtils.checkStringIsNull(text) returns true, only rows equal to text are
        // deleted. Otherwise the whole search table is emptied.
        String sql = "delete from " + TABLE_SEARCH + "";
        Object[] bindArgs = new Object[0];
        if (JsonUtils.checkStringIsNull(text)) {
            sql += " where searchtext=?";
            bindArgs = new Object[]{text};
        }
        db.execSQL(sql, bindArgs);
    }

    /**
     * 向数据中插入搜索历史
     *
     * @param sHistory
     */

    public void addSearchHistory(String sHistory) {
        try {
            // 删除已存在的记录
            clearSearchHistory(sHistory);
            // Deleting first and then inserting keeps one row per search text, carrying the newest
            // time.
            String sql = "insert into " + TABLE_SEARCH + " " + "values(?,?)";
            db.execSQL(sql, new Object[]{String.valueOf(sHistory), String.valueOf(System.currentTimeMillis())});
        } catch (Exception e) {
            // If the delete or the first insert throws, the insert is tried once more without the
            // delete, which can leave a duplicate. A second failure is ignored.
            try {
                String sql = "insert into " + TABLE_SEARCH + " " + "values(?,?)";
                db.execSQL(sql, new Object[]{String.valueOf(sHistory), String.valueOf(System.currentTimeMillis())});
            } catch (Exception e1) {
            }
        }
    }
}
