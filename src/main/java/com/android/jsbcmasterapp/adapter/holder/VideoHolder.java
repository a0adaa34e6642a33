/*
 * Binds one video news row: title, source, thumbnail, selection checkbox, like and comment counts,
 * and an inline player that plays bean.extraJsonBean.url inside video_layout. refreshUi reads the
 * stored praised-id list to set the like state. It then attaches click handlers that capture the
 * current bean and position, so a reused holder gets new handlers on every bind. Playback goes
 * through play, whose player callbacks take and drop the screen wake lock kept in mWakeLock. A
 * successful praise request appends the id to the same stored list, and checkCount keeps a full
 * list of 100 at 100.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.FullVideoView;
import com.android.jsbcmasterapp.view.share.ShareDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoHolder extends BaseViewHolder {
    private CheckBox cb_select;
    private FullVideoView videoview;
    private View play_img;
    private TextView tv_title;
    private TextView tv_source;
    private TextView commentNum;
    private ImageView iv_more;
    private ImageView iv_like;
    private ImageView iv_comment;
    private TextView likeNum;
    private ItemColorFilterImageView iv_image;
    private RelativeLayout rl_traffic_tips;
    private TextView tv_keep_play;
    private ViewGroup video_layout;

    private View progress_view;

    /**
     * Non-null only between a prepared callback and the next completion, stop or error; null means
     * no lock is held, which is the state both initWakeLock and releaseWakeLock test.
     */
    public PowerManager.WakeLock mWakeLock;

    public VideoHolder(Context context, View convertView) {
        super(context, convertView);

        rl_traffic_tips = convertView.findViewById(Res.getWidgetID("rl_traffic_tips"));
        tv_keep_play = convertView.findViewById(Res.getWidgetID("tv_keep_play"));
        cb_select = convertView.findViewById(Res.getWidgetID("cb_select"));
        videoview = (FullVideoView) getView(convertView, Res.getWidgetID("videoview"));
        play_img = getView(convertView, Res.getWidgetID("play_img"));
        tv_title = (TextView) getView(convertView, Res.getWidgetID("tv_title"));
        tv_source = (TextView) getView(convertView, Res.getWidgetID("tv_source"));
        commentNum = (TextView) getView(convertView, Res.getWidgetID("commentNum"));
        iv_more = (ImageView) getView(convertView, Res.getWidgetID("iv_more"));
        iv_like = (ImageView) getView(convertView, Res.getWidgetID("iv_like"));
        iv_comment = (ImageView) getView(convertView, Res.getWidgetID("iv_comment"));
        likeNum = (TextView) getView(convertView, Res.getWidgetID("likeNum"));
        iv_image = (ItemColorFilterImageView) getView(convertView, Res.getWidgetID("iv_image"));
        video_layout = (ViewGroup) getView(convertView, Res.getWidgetID("video_layout"));
        progress_view = getView(convertView, Res.getWidgetID("progress_view"));

        videoview = (FullVideoView) getView(convertView, Res.getWidgetID("videoview"));
        videoview.setIsShow(false);
        // The player is given video_layout as its parent container, and that container is sized
        // below to match the thumbnail box.
        videoview.setParentViewGroup(video_layout);
        setViewSize(iv_image);
        setViewSize(video_layout);
    }

    /**
     * Changes the view's existing LayoutParams to the full MyApplication.width with a height of
     * 0.56 of it, truncated to int; for a width of 1080 the height is (int) 604.8 = 604. The view
     * must already carry LayoutParams from inflation.
     */
    private void setViewSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = MyApplication.width;
        layoutParams.height = (int) (MyApplication.width * 0.56);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public void refreshUi(final int position, BaseBean bean1) {
        final NewsListBean bean = (NewsListBean) bean1;

        // The like state comes only from the locally stored id list and is written back onto the
        // bean, so isPrised always matches the icon; an id not in the list resets isPrised to
        // false even if it was true before.
        if (getPraiseVideo().contains(bean.getGlobalId())) {
            bean.isPrised = true;
            iv_like.setImageResource(Res.getMipMapID("icon_praised"));
            likeNum.setTextColor(context.getResources().getColor(Res.getColorID("main_red")));
        } else {
            bean.isPrised = false;
            iv_like.setImageResource(Res.getMipMapID("icon_praise"));
            likeNum.setTextColor(context.getResources().getColor(Res.getColorID("login_content_light")));
        }

        // A zero count is hidden with INVISIBLE, not GONE, so the row keeps its space; any other
        // value is shown as plain text.
        if (bean.commentCount == 0) {
            commentNum.setVisibility(View.INVISIBLE);
        } else {
            commentNum.setText(bean.commentCount + "");
            commentNum.setVisibility(View.VISIBLE);
        }

        if (bean.likeCount == 0) {
            likeNum.setVisibility(View.INVISIBLE);
        } else {
            likeNum.setText(bean.likeCount + "");
            likeNum.setVisibility(View.VISIBLE);
        }
        tv_title.setText(bean.title);
        NewsHolderUtil.showSource(tv_source, bean);
        // Selection changes go out through checkAllChooseListener from the base holder.
        NewsHolderUtil.setCheckedLogic(cb_select, bean, checkAllChooseListener);
        NewsHolderUtil.showImage(context, iv_image, bean, false);

        // This button is shown only by the mobile-data branch of the play_img handler, so tapping
        // it counts as consent and playback starts without checking the network again.
        tv_keep_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                progress_view.setVisibility(View.VISIBLE);
                play(bean.extraJsonBean.url, position);
                rl_traffic_tips.setVisibility(View.GONE);
            }
        });

        play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an item with a url that passes the check plays inline; any other item,
                // including one with null extraJsonBean, opens through bean.Route exactly like a
                // tap on the row.
                if (bean.extraJsonBean != null && JsonUtils.checkStringIsNull(bean.extraJsonBean.url)) {
                    // on mobile data without auto play, ask before playing
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_MOBILE && MyApplication.automaticallPlay == 0) {
                        play_img.setVisibility(View.GONE);
                        tv_keep_play.setVisibility(View.VISIBLE);
                        rl_traffic_tips.setVisibility(View.VISIBLE);
                    } else {
                        // Here v is play_img itself; the spinner stays visible until the
                        // onPrepared callback set in play hides it.
                        v.setVisibility(View.GONE);
                        progress_view.setVisibility(View.VISIBLE);
                        play(bean.extraJsonBean.url, position);
                        rl_traffic_tips.setVisibility(View.GONE);
                    }
                } else
                    bean.Route(context, bean);
            }
        });

        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs allowLike to be exactly 1, while commenting is refused only when
                // allowComment is 0, so a value such as 2 blocks likes but allows comments.
                if (bean.allowLike == 1) {
                    praise(bean, bean.getGlobalId());
                } else {
                    ToastUtils.showLong(context, Res.getString("notopen1"));
                }
            }
        });

        iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.allowComment == 0) {
                    ToastUtils.showToast(context, Res.getString("notopen"));
                } else {
                    // CommentListActivity receives the item only through the globalId extra.
                    startActivity(new Intent(context, CommentListActivity.class)
                            .putExtra("globalId", bean.getGlobalId()));
                }
            }
        });
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.Route(context, bean);
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgUrl = "";
                // The first thumbnail is shared; when thumbnailsJson is null or empty the dialog
                // gets an empty image url.
                if (null != bean.thumbnailsJson && bean.thumbnailsJson.size() != 0)
                    imgUrl = bean.thumbnailsJson.get(0);

                ShareDialog shareDialog = new ShareDialog(context, bean.title, bean.summary, imgUrl, bean.href, false, true, false);
                shareDialog.filterPlatform = new int[]{6, 7};
                shareDialog.globalId = bean.getGlobalId();
                shareDialog.show();
            }
        });
    }

    /**
     * Sends the like with HomBiz.prise and toasts the server message for every status. Only on
     * status 200 is globalId appended to the stored list and the count raised by one in place,
     * e.g. likeCount 4 becomes 5, without reloading the item.
     */
    private void praise(final NewsListBean bean, final String globalId) {
        HomBiz.getInstance().prise(context, globalId, "", 1,
                new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int status, String msg, BaseBean data) {
                        ToastUtils.showLong(context, msg);
                        if (status == 200) {
                            // Trimming before appending keeps a full list at 100: with 100 stored
                            // ids the oldest is dropped, leaving 99, and the new id brings it back
                            // to 100.
                            final String praisedVideo = checkCount(Utils.obtainData(context, "praisedVideo", ""));
                            String newName = "";
                            // When the stored value fails the check (nothing stored yet), the id
                            // is saved alone, so no leading comma is written.
                            if (JsonUtils.checkStringIsNull(praisedVideo))
                                newName = praisedVideo + "," + globalId;
                            else
                                newName = globalId;
                            Utils.saveData(context, "praisedVideo", newName);
                            bean.isPrised = true;
                            bean.likeCount++;
                            likeNum.setText(bean.likeCount + "");
                            iv_like.setImageResource(Res.getMipMapID("icon_praised"));
                            likeNum.setTextColor(context.getResources().getColor(Res.getColorID("main_red")));
                        }
                    }
                });
    }

    // drops the oldest stored id once 100 are kept
    private String checkCount(String content) {
        // Returns content unchanged unless it holds exactly 100 comma-separated ids; in that case
        // the first entry is removed, which is the oldest because praise appends at the end.
        // Content that fails the check gives an empty string, and a list of 101 or more ids is
        // returned as is.
        List<String> list = new ArrayList<>();
        String str = "";
        if (JsonUtils.checkStringIsNull(content)) {
            list = new ArrayList<>(Arrays.asList(content.split(",")));
            if (list.size() == 100) {
                list.remove(0);

                // Rejoins the remaining ids: the first starts the string and each later one is
                // prefixed with a comma, so [b, c] gives "b,c".
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0)
                        str = list.get(i);
                    else
                        str += "," + list.get(i);
                }
            } else
                str = content;
        }
        return str;
    }

    /**
     * Reads the same praisedVideo key that praise writes and splits it on commas; Arrays.asList
     * gives a fixed-size list, which is only used for contains here. An empty stored value gives
     * an empty list, so no item counts as praised. Storage is read again on every refreshUi.
     */
    private List<String> getPraiseVideo() {
        List<String> list = new ArrayList<>();
        String praisedVideo = Utils.obtainData(context, "praisedVideo", "");
        if (JsonUtils.checkStringIsNull(praisedVideo))
            list = Arrays.asList(praisedVideo.split(","));
        return list;
    }

    /**
     * All callbacks are installed before FullVideoView.play is called, so the first prepared or
     * error event already finds them. Completion and error both restore the thumbnail state by
     * hiding the player and showing play_img again, while a stop only drops the wake lock.
     */
    private void play(String url, int position) {
        videoview.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                //触发屏幕常亮，保持亮屏
                initWakeLock();
                play_img.setVisibility(View.GONE);
                progress_view.setVisibility(View.GONE);
            }
        }).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                //停止屏幕常亮，可关屏
                releaseWakeLock();
                videoview.setVisibility(View.GONE);
                play_img.setVisibility(View.VISIBLE);
            }
        }).setStopListener(new FullVideoView.OnStopListener() {
            @Override
            public void stop() {
                //停止屏幕常亮，可关屏
                releaseWakeLock();
            }
        }).setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                releaseWakeLock();
                videoview.setVisibility(View.GONE);
                play_img.setVisibility(View.VISIBLE);
                return false;
            }
        }).play(url, position);
    }

    @SuppressLint("InvalidWakeLockTag")
    public void initWakeLock() {
        // The null test stops repeated prepared events from creating and acquiring a second lock
        // while one is held; acquire() has no timeout, so the screen stays bright until
        // releaseWakeLock runs.
        if (mWakeLock == null) {
            //创建保持唤醒状态的唤醒锁
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
            //获得唤醒锁
            mWakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        // Does nothing when no lock is held; clearing the field lets the next initWakeLock create
        // and acquire a new lock.
        if (mWakeLock != null) {
            //释放唤醒锁
            mWakeLock.release();
            mWakeLock = null;
        }
    }
}
