/*
 * Shows a radio channel's program guide as a horizontal strip of dates above a list of programs,
 * and starts live or catch-up playback through the application's shared play service. setData
 * fills both adapters from the channel's EPG, picks today's date or else the last date, and calls
 * changeEpg to load that date's programs and scroll to the one now playing. Picking a date in the
 * strip calls changeEpg again, while picking a program plays it and opens the player screen.
 * setData and playNow call playService, which is only set in onActivityCreated, so they have to
 * run after it.
 */
package com.android.jsbcmasterapp.audio;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.radio.model.RadioViewUtils;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.model.tvlive.ChannelDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGBean;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;
import com.android.jsbcmasterapp.model.tvlive.EPGInfoBean;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveContentAdapter;
import com.android.jsbcmasterapp.modules.tvlive.adapter.TvLiveTimeAdapter;
import com.android.jsbcmasterapp.service.RadioPlayService;
import com.android.jsbcmasterapp.utils.AppointmentUtils;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.ViewTool;

import java.util.Calendar;
import java.util.List;

public class RadioLiveDetailFragment extends BaseFragment {
    /**
     * Program index that changeEpg returned for the default date, later handed to playLive.
     */
    int currentPlayIndex;
    /**
     * Date index picked by simulationDefaultDate, used as the strip's initial selection and for
     * playLive.
     */
    int defaultIndex;
    public String currentDate;
    public EPGInfoBean epg;
    private RadioPlayService playService;
    private ChannelDetailBean channelDetailBean;
    private ListView rv_content;
    private RecyclerView rv_time;
    private List<EPGBean> list;
    public int articletype;
    /**
     * Date index of what is playing, seeded from the EPG and replaced on each play; changeEpg
     * copies it into the adapter's currentDateIndex.
     */
    private int nowPlayDateIndex;
    /**
     * Stays -1 until a program is played from the list.
     */
    public int current_index = -1;
    public TvLiveTimeAdapter tvLiveTimeAdapter;
    private TvLiveContentAdapter tvLiveContentAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Res.getLayoutID("radio_detail_live"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv_time = view.findViewById(Res.getWidgetID("rv_time"));
        ViewTool.setListviewStyleHorizontal(getActivity(), rv_time);
        rv_content = view.findViewById(Res.getWidgetID("rv_content"));
        tvLiveTimeAdapter = new TvLiveTimeAdapter(getActivity(), null);
        rv_time.setAdapter(tvLiveTimeAdapter);
        tvLiveTimeAdapter.setOnUpdateRightItemListener(new TvLiveTimeAdapter.UpdateRightItemListener() {
            @Override
            public void UpdateRightItem(int position) {
                changeEpg(position);
            }
        });
        tvLiveContentAdapter = new TvLiveContentAdapter(getActivity(), null, new TvLiveContentAdapter.OnPlayListener() {
            @Override
            public void onPlay(final int livePlayingIndex, EPGDetailBean epgDetailBean, boolean isLive) {
                // Marks the selected date as the playing date in both the fragment and the
                // adapter, so later changeEpg calls treat this date as current.
                nowPlayDateIndex = tvLiveContentAdapter.currentDateIndex = tvLiveContentAdapter.selectDateIndex;
                //通过playService播放
                if (isLive) {
                    // Live playback is given the strip's selected date position plus the program
                    // index.
                    playService.playLive(channelDetailBean, tvLiveTimeAdapter.selectedPosition, livePlayingIndex);
                } else {  //回看
                    if (playService != null) {
                        playService.playLiveBack(channelDetailBean, epgDetailBean, tvLiveTimeAdapter.selectedPosition, livePlayingIndex);
                    }
                }
                RadioViewUtils.getInstance().addPlayView(getActivity());
                Intent intent = new Intent();
                // Opens the player screen by class name within this app's package.
                intent.setClassName(getActivity().getPackageName(), "com.android.jsbcmasterapp.audio.RadioPlayerActivity");
                startActivity(intent);
                redirectTransition();
                current_index = livePlayingIndex;
            }


        }, new TvLiveContentAdapter.AppointMentListener() {
            @Override
            public void appointment(EPGDetailBean epgDetailBean, int position, int model) {
                // Stamps this fragment's articletype on the program before it is stored or
                // removed.
                epgDetailBean.articletype = articletype;
                // A model of 0 adds a reservation; any other value cancels it.
                if (model == 0) {
                    addAppointment(epgDetailBean, position);
                } else {
                    cancalAppointment(epgDetailBean, position);
                }
            }


        });
        tvLiveContentAdapter.isRadioLive = true;
        rv_content.setAdapter(tvLiveContentAdapter);
    }

    private void cancalAppointment(EPGDetailBean epgDetailBean, int position) {
        AppointmentUtils.getInstance().cancalAppointment(getActivity(), epgDetailBean, position);
        tvLiveContentAdapter.notifyDataSetChanged();
    }

    private void addAppointment(EPGDetailBean epgDetailBean, int position) {
        epgDetailBean.isRadio = true;
        epgDetailBean.extraId = channelDetailBean.extraId;// 本频道，而不是正在播放的那个
        // Relies on currentDate and epg set by setData; the list only redraws when this returns
        // true.
        boolean needUpdateUi = AppointmentUtils.getInstance().addAppointment(
                getActivity(), currentDate, epgDetailBean,
                epg);
        if (needUpdateUi) {
            tvLiveContentAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Cached here so that setData, playNow and refreshPlayProgress can reach the service.
        playService = ((MyApplication) getActivity().getApplication()).playService;

        super.onActivityCreated(savedInstanceState);
    }

    public void setData(ChannelDetailBean channelDetailBean) {
        this.channelDetailBean = channelDetailBean;
        if (channelDetailBean == null) {
            return;
        } else {
            epg = channelDetailBean.epg;
        }
        // Both the now-playing date index and the dated program lists come from the channel's EPG.
        nowPlayDateIndex = channelDetailBean.epg.nowPlayDateIndex;
        list = channelDetailBean.epg.EPG;
        if (list == null || list.isEmpty()) {
            return;
        }
        // With three dates where today is the second, defaultIndex becomes 1; if today is absent
        // it becomes 2, the last one.
        simulationDefaultDate();
        currentDate = list.get(defaultIndex).Date;
        tvLiveTimeAdapter.list = list;
        tvLiveTimeAdapter.selectedPosition = defaultIndex;
        // Only the first liveInfo entry supplies stream URLs; without one, the adapter keeps its
        // previous urlList.
        if (channelDetailBean.liveInfo != null && channelDetailBean.liveInfo.data != null && channelDetailBean.liveInfo.data.size() > 0) {
            tvLiveContentAdapter.urlList = channelDetailBean.liveInfo.data.get(0).playInfos;
        }
        tvLiveTimeAdapter.notifyDataSetChanged();
        currentPlayIndex = changeEpg(defaultIndex);
        // Live playback starts on its own only when the hosting screen is RadioDetailActivity.
        if (InstanceOfUtils.isInstanceOf(getActivity(), "com.android.jsbcmasterapp.audio.RadioDetailActivity")) {
            playService.playLive(channelDetailBean, defaultIndex, currentPlayIndex);
            RadioViewUtils.getInstance().addPlayView(getActivity());
        }
    }

    public void playNow() {
        // Only inside the main activity; reuses the date and program indexes from the last setData
        // call.
        if (InstanceOfUtils.isInstanceOfMain(getActivity())) {
            playService.playLive(channelDetailBean, defaultIndex, currentPlayIndex);
            RadioViewUtils.getInstance().addPlayView(getActivity());
        }
    }

    private void simulationDefaultDate() {
        if (list != null && !list.isEmpty()) {
            // Fallback when today is not in the guide: the last date.
            defaultIndex = list.size() - 1;
            Calendar calendar = Calendar.getInstance();
            // Calendar months start at zero, hence the +1; the string has to equal an entry's Date
            // exactly to be matched.
            String today = calendar.get(Calendar.YEAR) + "-" + Utils.addZero(calendar.get(Calendar.MONTH) + 1) + "-" + Utils.addZero(calendar.get(Calendar.DAY_OF_MONTH));
            for (int i = 0; i < list.size(); i++) {
                if (today.equals(list.get(i).Date)) {
                    defaultIndex = i;
                    break;
                }
            }
        }
    }

    private int changeEpg(int index) {
        if (list == null || list.size() == 0) {
            // An empty or missing guide yields 0; a non-empty list is indexed without a range
            // check.
            return 0;
        } else {
            final EPGBean epgBean = list.get(index);
            List<EPGDetailBean> right_list = epgBean.Data;
            tvLiveContentAdapter.selectDateIndex = index;
            tvLiveContentAdapter.currentDateIndex = nowPlayDateIndex;
            // Both the highlighted and the live program start at the date's now-playing entry.
            tvLiveContentAdapter.currentPlayIndex = tvLiveContentAdapter.livePlayingIndex = epgBean.nowPlayEpgIndex;
            tvLiveContentAdapter.right_list = right_list;
            tvLiveContentAdapter.notifyDataSetChanged();
            //只有选中和正在播放的日期一致，才直接定位
            if (tvLiveContentAdapter.selectDateIndex == tvLiveContentAdapter.currentDateIndex) {
                // Posting delays setSelection until after the list has handled the data change
                // above, so the scroll lands on the new rows.
                rv_content.post(new Runnable() {
                    @Override
                    public void run() {
                        rv_content.setSelection(epgBean.nowPlayEpgIndex);
                    }
                });
            }
            // setData stores this as currentPlayIndex for playLive.
            return epgBean.nowPlayEpgIndex;
        }
    }

    //刷新当前现场直播节目单目录的播放位置
    public void refreshPlayProgress() {
        if (tvLiveContentAdapter != null && playService != null) {
            // Replaces the highlighted program with the index the service reports as playing.
            tvLiveContentAdapter.currentPlayIndex = playService.getCurrenPlayIndex();
            tvLiveContentAdapter.notifyDataSetChanged();
        }
    }
}
