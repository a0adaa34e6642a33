/*
 * Builds the rows of a TV or radio programme guide for one selected date and marks each programme
 * as now playing, live, replayable or upcoming. getView compares each programme's start and end
 * timestamps with the clock and with indexes the owner keeps in public fields. For video it also
 * writes a live or replay stream address into the bean, taken from urlList. A row click updates
 * currentPlayIndex and passes the bean to OnPlayListener, and the two appointment labels report to
 * AppointMentListener with state 0 or 1. The owner sets these fields and refreshes the adapter for
 * changes to show.
 */
package com.android.jsbcmasterapp.modules.tvlive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.MyBaseAdapter;
import com.android.jsbcmasterapp.model.tvlive.ChannelUrlBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.db.AppointmentDBDao;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * @描述 电视直播列表内容适配器
 */
public class TvLiveContentAdapter extends MyBaseAdapter {

    /**
     * These view fields are reassigned on every getView call, so they point only at the last bound
     * row; the listeners capture bean and position instead.
     */
    private RelativeLayout rl_playing;
    private ImageView image_playing;
    private TextView tv_time, tv_live_playing, tv_title,
            tv_watch_tv_state, tv_appointment, tv_appointment_success;
    private ImageView select_view;
    private View view_top;
    public List<EPGDetailBean> right_list;
    public List<ChannelUrlBean> urlList;
    /**
     * currentPlayIndex starts at -1, so no row shows as playing until the owner or a click sets
     * it; livePlayingIndex starts at 0.
     */
    public int livePlayingIndex, currentPlayIndex = -1;
    /**
     * A row can show as playing only when currentDateIndex equals selectDateIndex; epgLength is
     * compared with selectDateIndex in the click handler.
     */
    public int selectDateIndex, currentDateIndex, epgLength;
    public boolean isRadioLive;
    public int articletype;
    private RadioPlayService playService;
    private OnPlayListener onPlayListener;
    private AppointmentDBDao appointmentDBDao;
    public AppointMentListener appointMentListener;

    public TvLiveContentAdapter(Context context, List<EPGDetailBean> right_list,
                                OnPlayListener onPlayListener, AppointMentListener appointMentListener) {
        super(context);
        // The application object must be a MyApplication. For radio, a row counts as playing only
        // when this service is null or JsonUtils.checkStringIsNull(playService.url) holds.
        playService = ((MyApplication) context.getApplicationContext()).playService;
        this.right_list = right_list;
        this.onPlayListener = onPlayListener;
        this.appointMentListener = appointMentListener;
        // Used once per upcoming row to look up whether an appointment is saved for it.
        appointmentDBDao = new AppointmentDBDao();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return right_list == null ? 0 : right_list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old state, so every branch below sets each label's visibility
        // and colours again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("tv_live_content_adapter_item"), null);
        }
        final EPGDetailBean bean = right_list.get(position);
        // Copies the adapter-wide articletype into the bean, so listeners receive it along with
        // the bean.
        bean.articletype = articletype;
        tv_appointment_success = get(convertView, Res.getWidgetID("tv_appointment_success"));
        tv_live_playing = get(convertView, Res.getWidgetID("tv_live_playing"));
        tv_appointment = get(convertView, Res.getWidgetID("tv_appointment"));
        select_view = get(convertView, Res.getWidgetID("select_view"));
        tv_time = get(convertView, Res.getWidgetID("tv_time"));
        rl_playing = get(convertView, Res.getWidgetID("rl_playing"));
        image_playing = get(convertView, Res.getWidgetID("image_playing"));
        view_top = get(convertView, Res.getWidgetID("view_top"));
        tv_title = get(convertView, Res.getWidgetID("tv_title"));
        tv_watch_tv_state = get(convertView, Res.getWidgetID("tv_watch_tv_state"));

        tv_watch_tv_state.setText(Res.getStringID(isRadioLive ? "radio_playback" : "video_playback"));
        tv_watch_tv_state.setBackgroundResource(Res.getDrawableID("tv_live_time_no_choose"));
        tv_appointment.setBackgroundResource(Res.getDrawableID("tv_live_time_no_choose"));
        tv_live_playing.setVisibility(View.GONE);
        tv_title.setText(bean.ProgramName);

        // Parses StartTime as yyyy-MM-dd HH:mm:ss into milliseconds and formats it back as HH:mm,
        // so a start of 19:30:00 on any day shows as 19:30.
        String timeContent = Utils.changeTimestamp2Date(String.valueOf(Utils.changeDate2Stamp(bean.StartTime, "yyyy-MM-dd HH:mm:ss")), "HH:mm");
        tv_time.setText(timeContent);
        long timeStamp = bean.timeStamp;
        long currentTimeStamp = System.currentTimeMillis();
        //未开始的节目不可点击
        boolean enabled = true;
        //如果是正在播放
        boolean isPlaying = currentDateIndex == selectDateIndex && position == currentPlayIndex &&
                (!isRadioLive || playService == null || JsonUtils.checkStringIsNull(playService.url));
        // The times passed here matter only for replay; with isPlaying true, getUrl picks the live
        // address and ignores them.
        if (isPlaying) {
            if (position < right_list.size() - 1) {
                getUrl(bean, true, timeStamp, right_list.get(position + 1).timeStamp);
            } else {
                getUrl(bean, true, timeStamp, right_list.get(right_list.size() - 1).timeStamp);
            }
            rl_playing.setVisibility(View.VISIBLE);
            tv_watch_tv_state.setVisibility(View.GONE);
            tv_appointment.setVisibility(View.GONE);
            tv_live_playing.setVisibility(View.GONE);
            tv_appointment_success.setVisibility(View.GONE);
            Glide.with(context).load(Res.getMipMapID("playing")).asGif().into(image_playing);
            tv_title.setTextColor(context.getResources().getColor(Res.getColorID("red")));
            tv_time.setTextColor(context.getResources().getColor(Res.getColorID("red")));
            select_view.setImageResource(Res.getDrawableID("circle_red"));
        } else {
            rl_playing.setVisibility(View.GONE);
            // Live means strictly between start and end: with start 1000, end 2000 and now 1500
            // the row is live, but with now 2000 it falls to the replay branch.
            if (bean.timeStamp < currentTimeStamp && bean.endTimeStamp > currentTimeStamp) {
                tv_appointment.setVisibility(View.GONE);
                tv_watch_tv_state.setVisibility(View.GONE);
                tv_live_playing.setVisibility(View.VISIBLE);
                tv_appointment_success.setVisibility(View.GONE);
            } else if (bean.timeStamp < currentTimeStamp) {
                // Replay ends at the next programme's start. The last row has no next programme,
                // so it uses its own endTimeStamp.
                if (position < right_list.size() - 1) {
                    getUrl(bean, false, timeStamp, right_list.get(position + 1).timeStamp);
                } else {
                    getUrl(bean, false, timeStamp, right_list.get(position).endTimeStamp);
                }
                tv_appointment.setVisibility(View.GONE);
                tv_live_playing.setVisibility(View.GONE);
                tv_watch_tv_state.setVisibility(View.VISIBLE);
                tv_appointment_success.setVisibility(View.GONE);
            } else {
                tv_watch_tv_state.setVisibility(View.GONE);
                tv_live_playing.setVisibility(View.GONE);
                // An empty nid for this programme ID means no appointment is saved, so the booking
                // label shows; otherwise the booked label shows.
                if (TextUtils.isEmpty(appointmentDBDao.queryNidByEpgId(bean.ID))) {
                    tv_appointment_success.setVisibility(View.GONE);
                    tv_appointment.setVisibility(View.VISIBLE);
                } else {
                    tv_appointment_success.setVisibility(View.VISIBLE);
                    tv_appointment.setVisibility(View.GONE);
                }
                // Only upcoming rows end up with enabled false; every other row is enabled.
                enabled = false;
            }
            tv_title.setTextColor(context.getResources().getColor(Res.getColorID("gray_title")));
            tv_time.setTextColor(context.getResources().getColor(Res.getColorID("gray_title")));
            select_view.setImageResource(Res.getDrawableID("tv_circle"));
        }
        convertView.setEnabled(enabled);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third onPlay argument is false in this branch, which covers a video row
                // after livePlayingIndex on the date whose index equals epgLength.
                if (!isRadioLive && (livePlayingIndex < position && selectDateIndex == epgLength)) {
                    // The adapter does not redraw itself here, so the red playing marker moves
                    // only after the owner refreshes the list.
                    currentPlayIndex = position;
                    onPlayListener.onPlay(position, bean, false);
                } else {
                    currentPlayIndex = position;
                    // The clock is read again at click time, so a row bound as live is reported as
                    // not live if its programme has ended since.
                    long currentTimeStamp = System.currentTimeMillis();
                    if (livePlayingIndex == position && (bean.timeStamp < currentTimeStamp && bean.endTimeStamp > currentTimeStamp)) {
                        onPlayListener.onPlay(position, bean, true);
                    } else {
                        onPlayListener.onPlay(position, bean, false);
                    }
                }
            }
        });
        // State 0 comes from the booking label and state 1 from the booked label below.
        tv_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appointMentListener != null) {
                    appointMentListener.appointment(bean, position, 0);
                }
            }
        });
        tv_appointment_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appointMentListener != null) {
                    appointMentListener.appointment(bean, position, 1);
                }
            }
        });
        return convertView;
    }

    /**
     * Does nothing for radio, or when urlList is null or empty, and then bean.url keeps its old
     * value. Otherwise it scans every entry for type hls with the description 高清 on Wi-Fi or 标清 on
     * any other network; if several match the last one wins, and if none match bean.url is
     * unchanged.
     */
    private void getUrl(EPGDetailBean bean, boolean isPlaying, long currentTime, long nextTime) {
        if (isRadioLive) return;
        if (urlList != null && !urlList.isEmpty()) {
            // A live programme uses the entry's plain url.
            if (isPlaying) {
                for (int i = 0; i < urlList.size(); i++) {
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_WIFI) {//网络状态为2时使用高清
                        if (urlList.get(i).type.equals("hls") && urlList.get(i).description.equals("高清")) {
                            bean.url = urlList.get(i).url;
                        }
                    } else {//其他网络使用标清
                        if (urlList.get(i).type.equals("hls") && urlList.get(i).description.equals("标清")) {
                            bean.url = urlList.get(i).url;
                        }
                    }
                }
            } else {
                for (int i = 0; i < urlList.size(); i++) {
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_WIFI) {//网络状态为2时使用高清
                        if (urlList.get(i).type.equals("hls") && urlList.get(i).description.equals("高清")) {
                            // A replay address appends start and end in seconds plus find=2,
                            // joined with & when replayUrl already has a query. For example, times
                            // of 3,600,000 and 7,200,000 ms add
                            // starttime=3600&endtime=7200&find=2.
                            bean.url = urlList.get(i).replayUrl + (urlList.get(i).replayUrl.contains("?") ? "&" : "?") + "starttime=" + (currentTime / 1000) + "&endtime=" + (nextTime / 1000) + "&find=2";
                        }
                    } else {//其他网络使用标清
                        if (urlList.get(i).type.equals("hls") && urlList.get(i).description.equals("标清")) {
                            bean.url = urlList.get(i).replayUrl + (urlList.get(i).replayUrl.contains("?") ? "&" : "?") + "starttime=" + (currentTime / 1000) + "&endtime=" + (nextTime / 1000) + "&find=2";
                        }
                    }
                }
            }
        }
    }

    /**
     * palyingNow is true only when the clicked row is livePlayingIndex and the clock is inside its
     * start and end.
     */
    public interface OnPlayListener {
        void onPlay(int position, EPGDetailBean bean, boolean palyingNow);
    }

    /**
     * appointmentState is 0 when the booking label was tapped and 1 when the booked label was
     * tapped.
     */
    public interface AppointMentListener {
        void appointment(EPGDetailBean bean, int position, int appointmentState);
    }
}
