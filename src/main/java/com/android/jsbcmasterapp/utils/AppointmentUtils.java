/*
 * Schedules and cancels local reminders for TV program entries and keeps each one in
 * AppointmentDBDao. addAppointment stores the program as JSON under its ID with the current time
 * in milliseconds as a key, then schedules a local push that uses that same time as its
 * notification id. cancalAppointment reads that key back to cancel the push. One shared instance
 * comes from getInstance.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGInfoBean;
import com.android.jsbcmasterapp.utils.db.AppointmentDBDao;

/** 预约工具类
 */

public class AppointmentUtils {
    private AppointmentDBDao appointmentDBDao=new AppointmentDBDao();

    /**
     * The nested holder class is loaded on the first call, so the instance is created lazily and
     * only once, with class initialization giving thread safety.
     */
    public static AppointmentUtils getInstance(){
        return AppointmentUtilsInstance.instance;
    }
    private static final class AppointmentUtilsInstance {
        private static final AppointmentUtils instance = new AppointmentUtils();

    }

    /**
     * 设置闹钟,返回值为设置是否成功
     * @param context
     * @param channelName
     * @param temporaryBean
     * @return
     */
    public boolean addAppointment(Context context, String channelName, EPGDetailBean temporaryBean, EPGInfoBean epgInfoBean) {
        boolean isSuccess=true;//新增成功
        long now=System.currentTimeMillis();
        // When the DAO reports an entry for this program ID and the current time, nothing is
        // stored or scheduled and false is returned.
        if (appointmentDBDao.hasAppointment(temporaryBean.ID, String.valueOf(now))) {
            isSuccess=false;
        } else {
            temporaryBean.channelId = epgInfoBean.channelId;
            temporaryBean.channelName = epgInfoBean.channelName;
            // The same now value serves as nid, as the DAO key and as the push id below. That
            // shared value is what lets cancalAppointment find and cancel the push later.
            temporaryBean.nid = String.valueOf(now);
            // Serialized after the channel fields and nid are set, so the stored JSON and the push
            // payload both carry them.
            String epgBeanString = HomBiz.gson.toJson(temporaryBean);
            appointmentDBDao.addAppointment(temporaryBean.ID, String.valueOf(now), epgBeanString);
            String title = temporaryBean.ProgramName
                    + context.getString(Res.getStringID("live_appoint_push_title_1"))
                    + temporaryBean.ProgramName
                    + context.getString(Res.getStringID("live_appoint_push_title_2"))
                    + context.getString(Res.getStringID("live_appoint_push_title_suffix"));
            // Takes the five characters that end three before the end of StartTime: a StartTime
            // ending in "20:30:00" gives "20:30", so sTime becomes channelName, a space, "20:30"
            // and ":00". A StartTime shorter than 8 characters throws
            // StringIndexOutOfBoundsException.
            String sTime = channelName + " " + temporaryBean.StartTime.substring(temporaryBean.StartTime.length() - 8, temporaryBean.StartTime.length() - 3) + ":00";
            long localPushTime = Utils.changeTimeToDate(sTime);

            MyApplication.setLocalPush(context,
                    context.getString(Res.getStringID("app_name")),
                    title, epgBeanString, now, localPushTime);
        }
        return isSuccess;
    }

    public void cancalAppointment(Context context, EPGDetailBean temporaryBean, int id) {
        // Read before the delete, because the delete removes the row that holds nid.
        String nid = appointmentDBDao.queryNidByEpgId(temporaryBean.ID);
        appointmentDBDao.deleteAppointment(temporaryBean.ID, null);
        // The push is cancelled only when checkStringIsNull returns true for nid. nid must then be
        // numeric, or Long.parseLong throws NumberFormatException.
        if (JsonUtils.checkStringIsNull(nid)) {
            long notificationId = Long.parseLong(nid);
            MyApplication.cancelLocalPush(context, notificationId);
        }
    }
}
