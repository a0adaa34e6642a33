/*
 * Adapter that turns a live text-and-picture feed of GraphicBean entries into list rows, each
 * showing a time, avatar, nickname, joined text parts, tappable images and video blocks. Video
 * playback is shared across all rows through first_select and second_select: a play tap records
 * the row and part index, starts that player and rebinds every row, so only the matching cell
 * shows its player while the rest show covers and are stopped. setData swaps in a whole list, and
 * addNewMsg parses one pushed JSON message and puts it at the top.
 */
package com.android.jsbcmasterapp.livehddetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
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
import com.android.jsbcmasterapp.base.MyBaseAdapter;
import com.android.jsbcmasterapp.livehddetail.view.VideoPlayView;
import com.android.jsbcmasterapp.model.livevideo.GraphicBean;
import com.android.jsbcmasterapp.model.livevideo.GraphicDetailBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//图文直播
public class GraphicFragmentAdapter extends MyBaseAdapter {
    /**
     * May stay null until setData or addNewMsg runs; getCount reports 0 in that case.
     */
    public List<GraphicBean> list;
    /**
     * These view fields are reassigned on every getView call, so they only ever point at the row
     * bound most recently.
     */
    private TextView tv_time,tv_content,tv_name;
    private LinearLayout ll_images,ll_play;
    private ImageView userimage,video_play_btn;
    private RelativeLayout rl_play;
    public List<String> list_image = new ArrayList<>();
    private ImageView image_bg;

    public GraphicFragmentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Row position of the video that is playing, or -1 for none; second_select holds that video's
     * index inside the row's contentJson.
     */
    public int first_select = -1;
    public int second_select = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view ;
        // A recycled row is reused as is; a new one is inflated without a parent only when
        // convertView is null.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(Res.getLayoutID("graphic_fragment_adapter_type1"), null);
        }else {
            view = convertView;
        }
        // Each row builds its own URL list, and that row's image click listeners capture it, so a
        // viewer opened from a row pages only through that row's images.
        final List<String> list_image = new ArrayList<>();
        tv_time = (TextView) getView(view,Res.getWidgetID("tv_time"));
        ll_images = (LinearLayout) getView(view,Res.getWidgetID("ll_images"));
        ll_play = (LinearLayout) getView(view,Res.getWidgetID("ll_play"));
        userimage = (ImageView) get(view,Res.getWidgetID("userimage"));
        tv_name = (TextView) getView(view,Res.getWidgetID("tv_name"));
        tv_content = (TextView) getView(view,Res.getWidgetID("tv_content"));
        final GraphicBean itemBean = list.get(position);
        // orderIndex is passed to the converter as a timestamp string and shown as a full date and
        // time.
        tv_time.setText(Utils.changeTimestamp2Date("" + itemBean.orderIndex,"yyyy-MM-dd HH:mm:ss"));
        Glide.with(context).load(itemBean.headUrl).error(Res.getMipMapID("headpic_default")).placeholder(Res.getMipMapID("headpic_default")).into(userimage);
        tv_name.setText(itemBean.nickName);
        // A recycled row still holds the previous row's image and video children, which would pile
        // up without this clearing.
        ll_images.removeAllViews();
        ll_play.removeAllViews();
        // Type 0 parts are text, type 1 images and type 2 videos; every non-empty text gets a
        // newline, so parts "a" and "b" become "a\nb\n".
        if (itemBean.contentJson != null && itemBean.contentJson.size() > 0){
            String content = "";
            for(int i = 0;i < itemBean.contentJson.size();i++){
                final GraphicDetailBean graphicListBean= itemBean.contentJson.get(i);
                int type = graphicListBean.type;
                if (type == 0){
                    if (!TextUtils.isEmpty(graphicListBean.content)){
                        content += graphicListBean.content + "\n";
                    }
                }
                if (1 == type){
                    View imageview = LayoutInflater.from(context).inflate(Res.getLayoutID("image_view"), ll_images, false);
                    final ImageView image = imageview.findViewById(Res.getWidgetID("image_add"));
                    Glide.with(context).load(graphicListBean.imgUrl).error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default")).into(image);
                    setSize(image,graphicListBean.width ,graphicListBean.height );
                    list_image.add(graphicListBean.imgUrl);
                    final int finalI = i;
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // indexOf returns the first match, so if the same URL appears twice in
                            // a row, both images open the viewer at the first copy.
                            context.startActivity(new Intent(context, FullImagesActivity.class).putExtra("images", (Serializable) list_image).putExtra("select_index", list_image.indexOf(graphicListBean.imgUrl)));
                            // The cast needs the adapter's context to be an Activity.
                            Utils.redirectTransition((Activity) context);
                        }
                    });
                    ll_images.addView(imageview);
                }
                if (type == 2){
                    View playview = LayoutInflater.from(context).inflate(Res.getLayoutID("video_play_view"), ll_play, false);
                    final VideoPlayView plaView = playview.findViewById(Res.getWidgetID("plaView"));
                    video_play_btn = playview.findViewById(Res.getWidgetID("video_play_btn"));
                    rl_play = playview.findViewById(Res.getWidgetID("rl_play"));
                    image_bg = playview.findViewById(Res.getWidgetID("image_bg"));
                    // The video box uses a 16:9 ratio instead of sizes from the data.
                    setSize(rl_play,16,9);
                    Glide.with(context).load(graphicListBean.playCover).error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default")).into(image_bg);
                    // A player is shown only when both the row and the part index match the stored
                    // selection.
                    if (first_select == position && second_select == i) {
                        video_play_btn.setVisibility(View.GONE);
                        image_bg.setVisibility(View.GONE);
                        plaView.setVisibility(View.VISIBLE);
                    } else {
                        video_play_btn.setVisibility(View.VISIBLE);
                        image_bg.setVisibility(View.VISIBLE);
                        plaView.setVisibility(View.GONE);
                        // Any non-selected player is stopped, so a recycled cell won't keep
                        // playing after another video was picked.
                        plaView.stop();
                    }
                    final int index = i;
                    video_play_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The selection is stored before notifyDataSetChanged, so the rebind
                            // shows this player and hides and stops every other one; a local
                            // broadcast with action 116 follows.
                            second_select = index;
                            first_select = position;
                            plaView.setUrl(graphicListBean.playUrl);
                            plaView.openVideo();
                            notifyDataSetChanged();
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 116));
                        }
                    });
                    ll_play.addView(playview);
                }
            }
            // Clearing the text when nothing was collected keeps a recycled row from showing the
            // previous row's text.
            if (!TextUtils.isEmpty(content)){
                tv_content.setText(content);
            }else {
                tv_content.setText("");
            }
        } else {
            tv_content.setText("");
        }
        return view;
    }
    //根据图片比例 显示图片大小
    private void setSize(View rl, double width, double height) {
        // The width is the screen width minus 106dp, and the height follows the given ratio; on a
        // 1080px screen at density 3 the width is 1080 - 318 = 762, and 16:9 gives 762 * 9 / 16 =
        // 428 after truncation. The view must already have layout params, and the ratio needs a
        // non-zero width.
        ViewGroup.LayoutParams params = rl.getLayoutParams();
        params.width = MyApplication.width - Utils.dip2px(context,18f + 40f + 48f);
        params.height = (int)(params.width * height /width);
        rl.setLayoutParams(params);
    }

    private void showDialog(List<String> list, int position) {
    }

    /**
     * The caller's list is kept by reference, and later addNewMsg calls insert into that same
     * list.
     */
    public void setData(List<GraphicBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Reads userPortrait, nickName and a "message" array of parts with the same fields getView
     * uses; when the message fails to parse, the exception is printed and the list is left
     * unchanged.
     */
    public void addNewMsg(String msg) {
        try {
            GraphicBean bean = new GraphicBean();
            JSONObject object = new JSONObject(msg);
            JSONArray array = object.optJSONArray("message");
            bean.headUrl = JsonUtils.validStringIsNull(object,"userPortrait");
            bean.nickName = JsonUtils.validStringIsNull(object,"nickName");
            if (array != null){
                // contentJson stays unset when the message array is missing, and getView then
                // shows an empty text row.
                bean.contentJson = new ArrayList<>();
                for (int i = 0;i < array.length();i++){
                    GraphicDetailBean body = new GraphicDetailBean();
                    JSONObject object1 = (JSONObject) array.optJSONObject(i);
                    body.type = JsonUtils.validIntIsNull(object1,"type");
                    body.imgUrl = JsonUtils.validStringIsNull(object1,"imgUrl");
                    body.playUrl = JsonUtils.validStringIsNull(object1,"playUrl");
                    body.playCover = JsonUtils.validStringIsNull(object1,"playCover");
                    body.height = JsonUtils.validDoubleIsNull(object1,"height");
                    body.width = JsonUtils.validDoubleIsNull(object1,"width");
                    body.content = JsonUtils.validStringIsNull(object1,"content");
                    bean.contentJson.add(body);
                }
            }
            if (list == null) list = new ArrayList<>();
            // Inserting at index 0 puts the newest message at the top, which moves every other row
            // down one position.
            list.add(0,bean);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnPlayListener {
       void onPlay(View rl_play,int postion,String url);
    }
    public OnPlayListener playListener;
}
