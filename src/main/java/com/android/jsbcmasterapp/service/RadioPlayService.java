/*
 * Extends MusicPlayService to play either an on-demand list of AudioBean tracks or a radio
 * channel's live stream and its replays, and hands itself to bound clients through LocalBinder.
 * Each play entry point sets the inherited flags isLive, playLiveBack and liveSeekToPlayBack
 * together. getNowPlay reads these flags to choose between the shared liveRadio bean and the
 * current playList item, and the name, EPG title, image and id getters all go through it. For live
 * play, dateIndex picks the day's EPGBean and epgList holds that day's programmes;
 * liveSeekToPlayBack re-resolves both from the current clock.
 */
package com.android.jsbcmasterapp.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.type.AudioBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.Utils;

import java.util.Calendar;
import java.util.List;

public class RadioPlayService extends MusicPlayService {

    /**
     * Programmes of the day at dateIndex, refilled on each setRadioLiveInfo call.
     */
    public List<EPGDetailBean> epgList;
    public int dateIndex;//当前日期
    private AudioBean liveRadio;
    private List<AudioBean> playList;
    /**
     * Seconds value of 23:59:59 today, set by liveSeekToPlayBack and used as the replay end.
     */
    public int wholeDayStamp;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public Intent getPendingIntent(){
        return new Intent(getApplicationContext(),RadioPlayService.class);
    }

    public class LocalBinder extends Binder {
        public RadioPlayService getService() {
            return RadioPlayService.this;
        }
    }

    /**
     * position must be a valid index into list. Clearing the live flags makes getNowPlay return
     * the list item rather than liveRadio.
     */
    public void playMusic(List<AudioBean> list,int position){
        isLive=false;
        playLiveBack=false;
        liveSeekToPlayBack=false;
        playList=list;
        setCurrenPlayIndex(position);
        playMusic(playList.get(position).url);
    }

    public int getPlayListSize() {
        return playList == null ? 0 : playList.size();
    }

    /**
     * An epgIndex of -1 means no programme is chosen: the stream URL comes from the day's first
     * programme and liveRadio.epg keeps its previous value.
     */
    public void  playLive(ChannelDetailBean channelDetailBean,int dateIndex, int epgIndex) {
        setCurrenPlayIndex(epgIndex);
        isLive=true;
        playLiveBack=false;
        liveSeekToPlayBack=false;
        this.dateIndex=dateIndex;
        setRadioLiveInfo(channelDetailBean,epgIndex);
        playMusic(epgList.get(epgIndex==-1?0:epgIndex).audioLiveUrl);
    }

    /**
     * dateIndex must already be set, because it selects the day from the channel's EPG list.
     * liveRadio is reused across calls, so any field not assigned here keeps its old value.
     */
    private void setRadioLiveInfo(ChannelDetailBean channelDetailBean, int epgIndex){
        if (liveRadio==null) liveRadio=new AudioBean();
        liveRadio.channelDetailBean=channelDetailBean;
        liveRadio.channelName=channelDetailBean.channelName;
        liveRadio.imageUrl=channelDetailBean.channelImg;
        liveRadio.href=channelDetailBean.shareUrl;
        liveRadio.epgBean=channelDetailBean.epg.EPG.get(dateIndex);
        liveRadio.extraId=channelDetailBean.extraId;
        epgList=liveRadio.epgBean.Data;
        if (epgIndex!=-1){
            liveRadio.epg=epgList.get(epgIndex);
        }
    }

    /**
     * isLive stays true so the playing screen and end-of-play handling treat a replay like live.
     * The URL comes from the given programme, not from epgList.
     */
    public void  playLiveBack(ChannelDetailBean channelDetailBean,EPGDetailBean epgDetailBean,int dateIndex, int epgIndex) {
        this.dateIndex=dateIndex;
        setCurrenPlayIndex(epgIndex);
        isLive=true;// 回看也是直播频道的节目（播放页、播完后的处理按直播走）
        playLiveBack=true;
        liveSeekToPlayBack=false;
        setRadioLiveInfo(channelDetailBean,epgIndex);
        if (liveRadio!=null) {
            epgDetailBean.extraId = channelDetailBean.extraId;
            liveRadio.epg= epgDetailBean;
            playMusic(epgDetailBean.getPlayBackUrl());
        }
    }


    /**
     * Builds a timestamp from today's date and the time text made from currentTime. If that moment
     * has already passed, it plays a replay from then until the end of the day; otherwise it goes
     * back to live by finding today's EPG and the programme airing now. Any exception is printed
     * and nothing plays.
     */
    public void liveSeekToPlayBack(int currentTime){
        try {
            Calendar calendar=Calendar.getInstance();
            int year=calendar.get(Calendar.YEAR);
            // Calendar months start at zero, so adding one gives 1–12 for the yyyy-MM-dd string.
            int month=calendar.get(Calendar.MONTH)+1;
            int day=calendar.get(Calendar.DATE);
            String dateTime= Utils.generateTime(currentTime,true);
            String dateNow=year+"-"+Utils.addZero(month)+"-"+Utils.addZero(day);

            long timeStart=Utils.changeDate2Stamp(dateNow+" "+dateTime,"yyyy-MM-dd HH:mm:ss");
            long timeEnd=Utils.changeDate2Stamp(dateNow+" "+"23:59:59","yyyy-MM-dd HH:mm:ss");
            wholeDayStamp=(int)(timeEnd/1000);
            // The replay base URL is taken from the first play info of the channel's first live
            // info entry.
            String replayUrl=liveRadio.channelDetailBean.liveInfo.data.get(0).playInfos.get(0).replayUrl;
            long time=System.currentTimeMillis();
            // Example: seeking to 10:00 at 10:30 gives timeStart before now, so the replay runs
            // from 10:00 to 23:59:59, both passed in seconds.
            if(timeStart<time){//点播的seek回看
                liveSeekToPlayBack=true;
                playLiveBack=false;
                playMusic(getPlayBackUrl(replayUrl,timeStart/1000,timeEnd/1000));
            }else{
                EPGBean epgBean=null;
                List<EPGBean> list=liveRadio.channelDetailBean.epg.EPG;
                for(int i=0;i<list.size();i++){
                    EPGBean epgBeanLocal=list.get(i);
                    // EPGBean.Date is compared with the "yyyy-MM-dd" string built above.
                    if(dateNow.equals(epgBeanLocal.Date)){//如果当前时间找对对应天的epg
                        epgBean=epgBeanLocal;
                        dateIndex=i;//刷新当前的索引值
                        break;
                    }
                }

                if(epgBean!=null){
                    List<EPGDetailBean> epgDetailBeanList=epgBean.Data;
                    for(int i=0;i<epgDetailBeanList.size();i++){
                        EPGDetailBean epgDetailBean=epgDetailBeanList.get(i);
                        // Programme stamps are compared with System.currentTimeMillis. The bounds
                        // are strict, so a programme starting exactly now does not match.
                        if(epgDetailBean.timeStamp<time&&epgDetailBean.endTimeStamp>time){
                            playLive(liveRadio.channelDetailBean,dateIndex,i);
                        }
                    }
                }else {
                    // With no EPG for today, live play starts with dateIndex unchanged and no
                    // programme selected.
                    playLive(liveRadio.channelDetailBean,dateIndex,-1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Start and end times are passed in seconds, with find=0, and appended to url by
     * Utils.getUrlAppendParam.
     */
    public String getPlayBackUrl(String url,long startTime,long endTiem){
        String param="starttime="+startTime+"&endtime="+endTiem+"&find=0";
        return Utils.getUrlAppendParam(url,param);
    }

    /**
     * In live or replay mode with liveRadio set, that bean is returned. Otherwise the current
     * playlist item is returned, and the fallback empty AudioBean keeps the getters below from
     * reading a null bean.
     */
    public AudioBean getNowPlay(){
        if(isLive||isPlayLiveBack())
            if(liveRadio!=null)return liveRadio;
        if (playList!=null)return playList.get(getCurrenPlayIndex());
        return new AudioBean();
    }

    public List<AudioBean> getPlayList() {
        return playList;
    }

    public void setPlayList(List<AudioBean> playList) {
        this.playList = playList;
    }

    @Override
    public String getPlayName() {
        return getNowPlay().channelName;
    }

    @Override
    public String getPlayEpg() {
        return getNowPlay().getEpgTitle();
    }

    @Override
    public String getPlayImg() {
        String imgUrl=getNowPlay().imageUrl;
        // When JsonUtils.checkStringIsNull returns false for the image URL, the shared default
        // share image is used instead.
        if(!JsonUtils.checkStringIsNull(imgUrl))imgUrl= ShareUtils.DEFAULT_SHARE_IMG;
        return imgUrl;
    }

    public String getId(){
        return getNowPlay().getGlobalId();
    }

    @Override
    public void stopPlay() {
        super.stopPlay();
        // Both sources are cleared, so getNowPlay returns a fresh empty bean until something new
        // is played.
        playList=null;
        liveRadio=null;
    }

    /**
     * Does nothing in live mode or for lists of one item or fewer. Past the end it calls
     * noMoreToPlay instead of wrapping: with size 3 and index 2, position becomes 3.
     */
    @Override
    public void nextMusic() {
        if(isLive)return;
        if (playList==null||playList.size()<=1)return;
        int position=getCurrenPlayIndex()+1;
        if (position>=0&&position<=playList.size()-1){
            setCurrenPlayIndex(position);
            url= playList.get(getCurrenPlayIndex()).url;
            playMusic(url);
        }else {
            noMoreToPlay();
        }
    }

    /**
     * At the first item the position becomes -1 and nothing happens; unlike nextMusic,
     * noMoreToPlay is not called.
     */
    public void frontMusic() {
        if(isLive)return;
        if (playList==null||playList.isEmpty())return;
        int position=getCurrenPlayIndex()-1;
        if (position>=0&&position<=playList.size()-1){
            setCurrenPlayIndex(position);
            url= playList.get(getCurrenPlayIndex()).url;
            playMusic(url);
        }
    }
}
