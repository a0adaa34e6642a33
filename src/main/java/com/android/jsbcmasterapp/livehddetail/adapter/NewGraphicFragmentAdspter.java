/*
 * Shows a live feed of posts in a RecyclerView, one row per GraphicBean, whose contentJson entries
 * are split by type: type 0 text is joined into one text view, type 1 images go into an image
 * strip that opens a full-screen viewer, and type 2 videos get a cover and a play button. Playback
 * is driven by first_select and second_select. A tap stores the row position and entry index, and
 * notifyDataSetChanged rebinds every row. The matching entry then plays, or shows a mobile-data
 * prompt, and both fields are cleared. setData replaces the rows, and addNewMsg parses a JSON
 * message and inserts it at the top.
 */
package com.android.jsbcmasterapp.livehddetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.FullImagesActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.livehddetail.view.VideoPlayView;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicDetailBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewGraphicFragmentAdspter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Rows to show; null until setData or addNewMsg runs, and getItemCount reports 0 while it is
     * null. setData keeps the caller's list itself, so addNewMsg inserts into that same list.
     */
    public List<GraphicBean> list;
    /**
     * Video view of the entry most recently chosen to play; refreshUi sets it before calling
     * setPlayView, which reads its screen location.
     */
    private View currentItemView;
    public Context context;
    public OnPlayViewListener playViewListener;
    /**
     * Row position of the video chosen to play, paired with second_select (its index in that row's
     * contentJson); -1 means nothing is chosen.
     */
    public int first_select = -1;
    public int second_select = -1;

    public NewGraphicFragmentAdspter(Context context) {
        super();
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same layout, inflated without a parent.
        return new NewGraphicFragmentAdspterHolder(context, View.inflate(context, Res.getLayoutID("graphic_fragment_adapter_type1"), null
        ));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.refreshUi(position, (list.get(position)));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Text, image-strip and video-strip views are looked up once here; video_play_btn, rl_play and
     * image_bg are reassigned for each video entry, so they end up holding the last video bound.
     */
    public class NewGraphicFragmentAdspterHolder extends BaseViewHolder {
        public View itemView;
        public List<GraphicBean> list;
        private TextView tv_time, tv_content, tv_name;
        private LinearLayout ll_images, ll_play;
        private ImageView userimage, video_play_btn, image_bg;
        private RelativeLayout rl_play;

        public NewGraphicFragmentAdspterHolder(Context context, View v) {
            super(context, v);
            this.itemView = v;
            new ArrayList<>();
            tv_time = (TextView) getView(v, Res.getWidgetID("tv_time"));
            ll_images = (LinearLayout) getView(v, Res.getWidgetID("ll_images"));
            ll_play = (LinearLayout) getView(v, Res.getWidgetID("ll_play"));
            userimage = (ImageView) getView(v, Res.getWidgetID("userimage"));
            tv_name = (TextView) getView(v, Res.getWidgetID("tv_name"));
            tv_content = (TextView) getView(v, Res.getWidgetID("tv_content"));
        }

        @Override
        public void refreshUi(int position, BaseBean bean) {
            final GraphicBean item = (GraphicBean) bean;
            // orderIndex is formatted as a timestamp; for rows from addNewMsg it holds the
            // message's "time" value.
            tv_time.setText(Utils.changeTimestamp2Date(item.orderIndex + "", "yyyy-MM-dd HH:mm:ss"));
            //设置用户头像
            Glide.with(context).load(item.headUrl)
                    .error(Res.getMipMapID("headpic_default")).placeholder(Res.getMipMapID("headpic_default")).into(userimage);
            tv_name.setText(item.nickName);
            final List<String> list_image = new ArrayList<String>();
            // Holders are recycled, so the views added for an earlier row must be removed first or
            // they would pile up under this one.
            ll_images.removeAllViews();
            ll_play.removeAllViews();
            if (item.contentJson != null && item.contentJson.size() > 0) {
                // Text entries are joined, each followed by a newline, so "A" and "B" show as
                // "A\nB\n"; empty texts are skipped.
                String content = "";
                for (int j = 0; j < item.contentJson.size(); j++) {
                    GraphicDetailBean graphicDetailBean = item.contentJson.get(j);
                    int index = j;
                    int type = graphicDetailBean.type;
                    if (type == 0) {
                        if (!TextUtils.isEmpty(graphicDetailBean.content)) {
                            content += graphicDetailBean.content + "\n";
                        }
                    }

                    if (1 == type) {
                        // The image URL is added to list_image at the same time as the view is
                        // added to ll_images, so each child index matches its URL index.
                        View imageView = LayoutInflater.from(context).inflate(Res.getLayoutID("image_view"), ll_images, false);
                        ImageView image = (ImageView) imageView.findViewById(Res.getWidgetID("image_add"));
                        ImageLoader.getInstance().displayImage(graphicDetailBean.imgUrl, image, MyApplication.initDisplayImageOptions(context));
                        setSize(image, graphicDetailBean.width, graphicDetailBean.height);
                        list_image.add(graphicDetailBean.imgUrl);
                        ll_images.addView(imageView);
                    }
                    // Each child k gets a listener that opens the viewer at index k. The listener
                    // holds list_image itself, so at click time it sees every image of the row,
                    // including images appended after the listener was set.
                    for (int k = 0; k < ll_images.getChildCount(); k++) {
                        int s = k;
                        ll_images.getChildAt(k).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(context, FullImagesActivity.class)
                                        .putExtra("images", (Serializable) list_image)
                                        .putExtra("select_index", s));
                            }
                        });
                    }
                    if (graphicDetailBean.type == 2) {
                        View videoView = LayoutInflater.from(context).inflate(Res.getLayoutID("video_play_view"), ll_play, false);
                        final VideoPlayView playView = (VideoPlayView) videoView.findViewById(Res.getWidgetID("plaView"));
                        final RelativeLayout video_play_layout = (RelativeLayout) videoView.findViewById(Res.getWidgetID("video_play_layout"));
                        final RelativeLayout rl_traffic_tips = (RelativeLayout) videoView.findViewById(Res.getWidgetID("rl_traffic_tips"));
                        final TextView tv_keep_play = (TextView) videoView.findViewById(Res.getWidgetID("tv_keep_play"));
                        video_play_btn = (ImageView) videoView.findViewById(Res.getWidgetID("video_play_btn"));
                        rl_play = (RelativeLayout) videoView.findViewById(Res.getWidgetID("rl_play"));
                        image_bg = (ImageView) videoView.findViewById(Res.getWidgetID("image_bg"));
                        // Player container, cover and player are all sized 16:9; with 600 px of
                        // width the height is (int)(600 * 9 / 16) = 337.
                        setSize(rl_play, 16, 9);
                        setSize(image_bg, 16, 9);
                        setSize(playView, 16, 9);
                        Glide.with(context).load(graphicDetailBean.playCover)
                                .error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default")).into(image_bg);
                        // Only the entry whose row and index match the stored selection starts
                        // playing; all other video entries fall to the cover state below.
                        if (first_select == position && second_select == j) {
                            video_play_btn.setVisibility(View.GONE);
                            image_bg.setVisibility(View.GONE);
                            currentItemView = videoView;
                            video_play_layout.setVisibility(View.VISIBLE);
                            //检测网络状态,如果不是wifi,并且不继续播,则隐藏播放界面
                            if ((NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE)
                                    && (MyApplication.automaticallPlay == 0)) {
                                rl_traffic_tips.setVisibility(View.VISIBLE);
                            } else {
                                // setPlayView must follow the assignment of currentItemView above,
                                // because it reads that view's location.
                                playView.setUrl(graphicDetailBean.playUrl);
                                setPlayView(playView, position);
                                playView.setVisibility(View.VISIBLE);
                                playView.openVideo();
                                playView.setParentViewGroup(video_play_layout);
                            }
                            // Clearing the selection means any later rebind of this row, such as
                            // on scroll or a new message, takes the else branch and stops this
                            // player.
                            first_select = -1;
                            second_select = -1;
                        } else {
                            video_play_btn.setVisibility(View.VISIBLE);
                            image_bg.setVisibility(View.VISIBLE);
                            rl_traffic_tips.setVisibility(View.GONE);
                            video_play_layout.setVisibility(View.GONE);
                            playView.setVisibility(View.GONE);
                            playView.stop();
                        }
                        // Stores this entry as the selection and rebinds every row so it plays,
                        // then sends a local broadcast whose "action" extra is 116.
                        video_play_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                second_select = index;
                                first_select = position;
                                notifyDataSetChanged();
                                LocalBroadcastManager.getInstance(context)
                                        .sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                                                .putExtra("action", 116));
                            }
                        });
                        // Sets the shared flag to 1 before reselecting, so this play and later
                        // ones on mobile data skip the traffic prompt.
                        tv_keep_play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyApplication.automaticallPlay = 1;
                                second_select = index;
                                first_select = position;
                                notifyDataSetChanged();
                            }
                        });
                        // Videos are appended in entry order, after any images and text handled in
                        // the same pass.
                        ll_play.addView(videoView);
                    }
                }
                if (!TextUtils.isEmpty(content)) {
                    tv_content.setText(content);
                    tv_content.setVisibility(View.VISIBLE);
                } else {
                    tv_content.setText("");
                    tv_content.setVisibility(View.GONE);
                }
            } else {
                tv_content.setText("");
                tv_content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Width is MyApplication.width minus 106 dp, and height keeps the given ratio. For example, a
     * width of 500 with mWidth 1000 and mHeight 500 gives a height of 250. An mWidth of 0 makes
     * the ratio infinite or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
     */
    private void setSize(View view, double mWidth, double mHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = MyApplication.width - Utils.dip2px(context, 106);
        params.height = (int) (params.width * (mHeight / mWidth));
        view.setLayoutParams(params);
    }

    public void setData(List<GraphicBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Reports the player and its row to playViewListener if one is set, then registers a media
     * listener on it. It needs currentItemView to be set already, as refreshUi does before calling
     * this.
     */
    public void setPlayView(VideoPlayView plaView, int position) {
        if (playViewListener != null) {
            playViewListener.playview(plaView, position);
        }
        plaView.setMediaPlayerListenr(new VideoPlayView.MediaPlayerImpl() {
            @Override
            public void onError() {
            }

            @Override
            public void recalculate() {

            }

            @Override
            public void onExpend() {

            }

            @Override
            public void onShrik() {

            }

        });
        //获取当前条目所处得午视频播放控件的绝对位置
        int[] location = new int[2];
        currentItemView.getLocationOnScreen(location);
    }

    /**
     * Builds one row from a JSON message: userPortrait, userName and time for the author, and each
     * element of the "message" array for an entry. An absent array leaves contentJson at the
     * bean's default. A message that fails to parse is only logged and is not added.
     */
    public void addNewMsg(String message) {
        try {
            GraphicBean graphic = new GraphicBean();
            JSONObject json = new JSONObject(message);
            JSONArray array = json.optJSONArray("message");
            String headUrl = JsonUtils.validStringIsNull(json, "userPortrait");
            String nickname = JsonUtils.validStringIsNull(json, "userName");
            long time = JsonUtils.validLongIsNull(json, "time");
            graphic.headUrl = headUrl;
            graphic.nickName = nickname;
            graphic.orderIndex = time;
            if (array != null) {
                graphic.contentJson = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    GraphicDetailBean detailBean = new GraphicDetailBean();
                    JSONObject obj = array.optJSONObject(i);
                    int type = JsonUtils.validIntIsNull(obj, "type");
                    String imgUrl = JsonUtils.validStringIsNull(obj, "imgUrl");
                    String playUrl = JsonUtils.validStringIsNull(obj, "playUrl");
                    String playCover = JsonUtils.validStringIsNull(obj, "playCover");
                    double height = JsonUtils.validDoubleIsNull(obj, "height");
                    double width = JsonUtils.validDoubleIsNull(obj, "width");
                    String content = JsonUtils.validStringIsNull(obj, "content");
                    detailBean.type = type;
                    detailBean.imgUrl = imgUrl;
                    detailBean.playUrl = playUrl;
                    detailBean.playCover = playCover;
                    detailBean.height = height;
                    detailBean.width = width;
                    detailBean.content = content;
                    graphic.contentJson.add(detailBean);
                }
            }

            if (list == null) {
                list = new ArrayList<>();
            }
            // Index 0 puts the newest message first, and the full refresh rebinds every row.
            list.add(0, graphic);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each player that refreshUi opens, together with its row position.
     */
    public interface OnPlayViewListener {
        void playview(VideoPlayView plaView, int position);
    }
}
