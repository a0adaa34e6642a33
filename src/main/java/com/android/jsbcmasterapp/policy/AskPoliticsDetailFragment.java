/*
 * Shows one item loaded by the id passed in the fragment arguments, and lets the viewer like it,
 * reply to it, open its comments and rate it. onViewCreated binds the views and adapters, installs
 * the click handlers, then calls refreshData. refreshData's callback stores the item in
 * politicsDetailBean and its globalId in commentId, fills the screen through setData, and loads
 * comments through getComment. The handlers, prise, getComment and the reply dialog all read that
 * shared state, so they do nothing useful until the first load succeeds. The score field is shared
 * by the rating bar, setData and submit.
 */
package com.android.jsbcmasterapp.policy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.policy.adapter.ProgressAdapter;
import com.android.jsbcmasterapp.policy.bean.PhotoBean;
import com.android.jsbcmasterapp.policy.bean.PoliticsDetailBean;
import com.android.jsbcmasterapp.policy.bean.ProgressBean;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import demo.android.com.devlib.NoScrollListView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class AskPoliticsDetailFragment extends BaseFragment{

    public static final String TAG = "policy";

    /**
     * Holds the item from the last successful refreshData; it stays null until then, which is why
     * the click handlers check it before reading any flag.
     */
    private PoliticsDetailBean politicsDetailBean;

    private ImageView iv_back, prisedbtn, allreply_btn;

    private NoScrollListView list_comment;
    private TextView tv_title, tv_userName, tv_time, tv_category,reply_edittext;
    private TextView tv_type, tv_content, tv_userScore, tv_score, tv_submit,prisednum_tv,replynum_tv,morereply_tv;

    private View divider,comment_topline;


    private LinearLayout ll_images, ll_score, ll_progress,ll_comment_title;
    private LinearLayout ll_checking, ll_reject;

    private RelativeLayout rl_score_title;

    private RatingBar ratingBar;
    private RecyclerView recyclerView;
    private CommentAdpater commentAdpater;

    private ArrayList<String> photoList = new ArrayList<>();


    private ProgressAdapter adapter;
    private ArrayList<ProgressBean> progressList = new ArrayList<>();
    /**
     * Item id from the arguments. It is used to load the detail and to submit the rating, while
     * likes and comments send commentId instead.
     */
    private String globalId;
    /**
     * score follows the rating bar, where 0 means no stars. setData sets it from the server,
     * setScore changes it on user input and submit reads it. status comes from the arguments and
     * only decides whether leaving sends the local broadcast.
     */
    private int score = 0, status = 0;

    //评论
    private String commentId = "";
    /**
     * A new dialog is built on each showReplyDialog call; the keyboard watcher dismisses whichever
     * one is current.
     */
    private ReplyDialog replyDialog;
    private KeyboardWatcher keyboardWatcher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Res.getLayoutID("activity_ask_politics_detail"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment must be created with an arguments Bundle holding "globalId". Bundle.getInt
        // returns 0 when "status" is absent, which turns off the leave broadcast.
        Bundle bundle = getArguments();
        globalId = bundle.getString("globalId");
        status = bundle.getInt("status");


        // Every id is resolved by name through Res, so each name must exist in the layout inflated
        // above for the later setters to reach a view.
        iv_back = view.findViewById(Res.getWidgetID("iv_back"));
        tv_title = view.findViewById(Res.getWidgetID("tv_title"));
        tv_userName = view.findViewById(Res.getWidgetID("tv_userName"));
        tv_time = view.findViewById(Res.getWidgetID("tv_time"));
        tv_category = view.findViewById(Res.getWidgetID("tv_category"));
        tv_type = view.findViewById(Res.getWidgetID("tv_type"));
        tv_content = view.findViewById(Res.getWidgetID("tv_content"));
        recyclerView = view.findViewById(Res.getWidgetID("recyclerView"));
        ll_score = view.findViewById(Res.getWidgetID("ll_score"));
        rl_score_title = view.findViewById(Res.getWidgetID("rl_score_title"));
        tv_userScore = view.findViewById(Res.getWidgetID("tv_userScore"));
        tv_score = view.findViewById(Res.getWidgetID("tv_score"));
        ratingBar = view.findViewById(Res.getWidgetID("ratingBar"));
        tv_submit = view.findViewById(Res.getWidgetID("tv_submit"));
        ll_images = view.findViewById(Res.getWidgetID("ll_images"));
        ll_progress = view.findViewById(Res.getWidgetID("ll_progress"));
        divider = view.findViewById(Res.getWidgetID("divider"));
        ll_checking = view.findViewById(Res.getWidgetID("ll_checking"));
        ll_reject = view.findViewById(Res.getWidgetID("ll_reject"));


        prisedbtn =(ImageView) view.findViewById(Res.getWidgetID("prisedbtn"));
        prisednum_tv = (TextView) view.findViewById(Res.getWidgetID("prisednum_tv"));
        replynum_tv =(TextView) view.findViewById(Res.getWidgetID("replynum_tv"));
        allreply_btn = (ImageView) view.findViewById(Res.getWidgetID("allreply_btn"));
        reply_edittext = (TextView) view.findViewById(Res.getWidgetID("reply_edittext"));
        morereply_tv = (TextView) view.findViewById(Res.getWidgetID("morereply_tv"));
        list_comment = (NoScrollListView) view.findViewById(Res.getWidgetID("list_comment"));
        ll_comment_title = (LinearLayout) view.findViewById(Res.getWidgetID("ll_comment_title"));
        comment_topline =  view.findViewById(Res.getWidgetID("comment_topline"));



        // setData updates the progress steps by clearing and refilling progressList and notifying
        // this adapter, rather than building a new one.
        adapter = new ProgressAdapter(getActivity(), progressList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);


        // The comment adapter gets its id and list only in getComment, and is attached to
        // list_comment there once comments arrive.
        commentAdpater = new CommentAdpater(getActivity());


        // Listeners are installed before the data request, so any handler may run while
        // politicsDetailBean is still null.
        initListener();


        refreshData();
    }


    private void initListener() {

        tv_submit.setOnClickListener(v -> submit());

        // Each star change passes through setScore, which stores it in score and updates the
        // label. Nothing is sent to the server until tv_submit is pressed.
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> setScore(ratingBar1, rating));

        // Back sends the same broadcast as onBackPress when status is 1, then closes the hosting
        // activity.
        iv_back.setOnClickListener(v -> {
            checkStatus();
            getActivity().finish();
        });

        // The category and type labels both open QuestionDetailActivity. Extras are added only
        // once the detail has loaded; before that the activity starts without them.
        tv_category.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
            if (politicsDetailBean != null)
            {
                intent.putExtra("title", politicsDetailBean.categoryName);
                intent.putExtra("category", politicsDetailBean.category);
            }
            startActivity(intent);
            redirectTransition();
        });

        tv_type.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
            if (politicsDetailBean != null)
            {
                intent.putExtra("title", politicsDetailBean.typeName);
                intent.putExtra("type", politicsDetailBean.type);
            }
            startActivity(intent);
            redirectTransition();
        });

        reply_edittext.setOnClickListener(v -> {
            if (politicsDetailBean != null)
            {

                // allowComment 0 blocks replying with a toast. Otherwise Configs.isLogin gates the
                // dialog.
                if (politicsDetailBean.allowComment==0)
                {
                    ToastUtils.showToast(getActivity(), Res.getString("notopen"));
                }
                else
                {
                    if(Configs.isLogin(getActivity(),0))
                    {
                        showReplyDialog();
                    }
                }
            }
        });

        // Whenever the soft keyboard hides, the open reply dialog is dismissed, so closing the
        // keyboard also closes the dialog.
        keyboardWatcher = KeyboardWatcher.get().init(getActivity(), getActivity().getWindow().getDecorView(), (isKeyboardVisable, softKeyboardHeight) -> {
            //监听键盘事件
            if(!isKeyboardVisable)
            {

                if(replyDialog!=null)
                {
                    replyDialog.dismiss();
                }
            }
        });


        allreply_btn.setOnClickListener(v -> {

            if (politicsDetailBean != null)
            {
                if (politicsDetailBean.allowComment==0)
                {
                    ToastUtils.showToast(getActivity(), Res.getString("notopen"));
                }
                else
                {
                    startActivity(new Intent(getActivity(), CommentListActivity.class).putExtra("globalId",commentId));
                    redirectTransition();
                }
            }

        });
        prisedbtn.setOnClickListener(view -> {

            if (politicsDetailBean != null)
            {
                if (politicsDetailBean.allowLike==0)
                {
                    ToastUtils.showToast(getActivity(), Res.getString("notopen1"));
                }
                else
                {
                    // An item already liked only shows a toast, so prise never sends a second like
                    // from this screen.
                    if (politicsDetailBean!=null&&politicsDetailBean.isLiked==1)
                    {
                        ToastUtils.showToast(getActivity(), Res.getString("hase_prised"));
                    }
                    else
                    {
                        prise();
                    }
                }
            }


        });
        // Unlike allreply_btn, this link does not check allowComment. getComment is the only place
        // that makes it visible, and getComment only runs when comments are allowed.
        morereply_tv.setOnClickListener(v -> {

            startActivity(new Intent(getActivity(), CommentListActivity.class).putExtra("globalId",commentId));
            redirectTransition();
        });


    }

    /**
     * Sends the local broadcast with action 109, but only when the fragment was opened with status
     * 1. It runs on back and after a successful rating.
     */
    private void checkStatus() {
        if (status == 1) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
        }
    }

    private void refreshData()
    {
        // A null bean leaves the screen as laid out, with no message. Otherwise the like icon
        // follows isLiked, commentId is taken from the bean, setData fills the views, and comments
        // load only when allowComment is 1.
        PolicyBiz.getInstance().politicsDetail(getActivity(), globalId, (responseCode, message, bean) -> {
            if (bean != null)
            {
                politicsDetailBean = bean;
                if(politicsDetailBean.isLiked == 1)
                {
                    prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
                }
                else
                {
                    prisedbtn.setImageResource(Res.getMipMapID("icon_praise"));
                }
                // getComment, prise, the reply dialog and the comment list screen all send
                // commentId, so it has to be set before they run.
                commentId = politicsDetailBean.globalId;

                setData(bean);
                if (politicsDetailBean.allowComment==1)//允许评论
                {
                    getComment();
                }

            }

        });
    }


    //弹出评论框
    private void showReplyDialog()
    {
        // When the dialog reports it has finished, the comment list is fetched again so the new
        // reply can appear.
        replyDialog = new ReplyDialog(getActivity(), new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {

                getComment();
                commentAdpater.notifyDataSetChanged();
            }
        });
        replyDialog.globalId = commentId;

        replyDialog.show();
    }

    //点赞
    private void prise() {
        // The server message is shown whatever the result. On code 200 the icon switches only if
        // it was not already liked. likeCount is then incremented locally, so 4 becomes 5 and is
        // shown without reloading.
        HomBiz.getInstance().prise(getActivity(), commentId, "", 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int responseCode, String message, BaseBean bean) {
                ToastUtils.showToast( getActivity(),  message);
                // 点赞成功之后，修改ui
                if (responseCode == 200) {
                    if (politicsDetailBean != null && politicsDetailBean.isLiked == 0)
                    {
                        prisedbtn.setImageResource(Res.getMipMapID("icon_like_on"));
                    }
                    politicsDetailBean.isLiked = 1;
                    prisednum_tv.setText(""+(++politicsDetailBean.likeCount));
                    prisednum_tv.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    private void setData(PoliticsDetailBean bean) {
        // Each text view is set only when JsonUtils.checkStringIsNull returns true for its value;
        // otherwise it keeps its layout text.
        if (JsonUtils.checkStringIsNull(bean.title)) {
            tv_title.setText(bean.title);
        }
        if (JsonUtils.checkStringIsNull(bean.nickName)) {
            tv_userName.setText(bean.nickName);
        }
        if (JsonUtils.checkStringIsNull(bean.createTime)) {
            tv_time.setText(bean.createTime);
        }
        if (JsonUtils.checkStringIsNull(bean.content)) {
            tv_content.setText(bean.content);
        }
        if (JsonUtils.checkStringIsNull(bean.categoryName)) {
            tv_category.setText(bean.categoryName);
            tv_category.setVisibility(View.VISIBLE);
        }
        if (JsonUtils.checkStringIsNull(bean.typeName)) {
            tv_type.setText(bean.typeName);
            tv_type.setVisibility(View.VISIBLE);
        }

        // Counts of 0 leave the number views in their layout state rather than showing a zero.
        if (bean.commentCount!= 0) {
            replynum_tv.setText(""+ bean.commentCount);
            replynum_tv.setVisibility(View.VISIBLE);

        }
        if (bean.likeCount!= 0) {
            prisednum_tv.setVisibility(View.VISIBLE);
            prisednum_tv.setText(""+bean.likeCount);
        }



        if (bean.photos != null && bean.photos.size() > 0)
        {

            // Old image views are removed first so that a second load does not append duplicates.
            ll_images.removeAllViews();
            for (int i = 0; i < bean.photos.size(); i++) {

                PhotoBean photoBean = bean.photos.get(i);

                View aView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("image"), null);
                ImageView iv_image = aView.findViewById(Res.getWidgetID("iv_image"));
                ViewGroup.LayoutParams params = iv_image.getLayoutParams();
                // Images span the screen width minus 30dp. For example, a width of 1080 at density
                // 3 gives 1080 - 90 = 990.
                params.width = BaseApplication.width - Utils.dip2px(getActivity(), 30);
                if (photoBean.width > 0 && photoBean.height > 0)
                {
                    // Height keeps the photo's aspect ratio. Multiplying before dividing keeps
                    // integer precision: 990 * 600 / 800 = 742.
                    params.height = (BaseApplication.width - Utils.dip2px(getActivity(), 30)) * photoBean.height / photoBean.width;
                }
                else
                {
                    // Without usable dimensions the height falls back to 70% of the width, so 990
                    // gives 693.
                    params.height = (int) ((BaseApplication.width - Utils.dip2px(getActivity(), 30)) * 0.7);
                }

                // All loading callbacks are empty. Only the size set above and the shared display
                // options shape the result.
                ImageLoader.getInstance().displayImage(photoBean.url, iv_image, MyApplication.initDisplayImageOptions(getActivity()), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                ll_images.addView(aView);
            }
        }

        // With no progress entries the progress block is hidden. The divider stays only for status
        // 0 or 2, the same values that show the checking or reject panel below.
        if (bean.progressList != null && bean.progressList.size() > 0)
        {
            progressList.clear();
            progressList.addAll(bean.progressList);
            adapter.notifyDataSetChanged();
        }
        else
        {
            if (bean.status == 0 || bean.status == 2)
            {
                divider.setVisibility(View.VISIBLE);
                ll_progress.setVisibility(View.GONE);
            }
            else
            {
                divider.setVisibility(View.GONE);
                ll_progress.setVisibility(View.GONE);
            }
        }


        // The server score seeds both the field and the bar. A nonzero value therefore means the
        // item is already rated.
        score = bean.score;
        ratingBar.setRating( score);
        // Status 0 shows ll_checking and status 2 shows ll_reject, and neither case touches the
        // rating controls. Only status 6 can show the score panel, and even then it stays hidden
        // when the viewer does not own the item and there is no score.
        if (bean.status == 0)
        {
            ll_checking.setVisibility(View.VISIBLE);
        }
        else
        {
            if (bean.status == 2)
            {
                ll_reject.setVisibility(View.VISIBLE);
            }
            else
            {
                if (bean.status == 6)
                {
                    if (bean.isOwn == 0 && score == 0)
                    {
                        ll_score.setVisibility(View.GONE);
                    }
                    else
                    {
                        ll_score.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    ll_score.setVisibility(View.GONE);
                }
                // A nonzero score makes the bar read-only and shows the score texts. With no
                // score, only the owner (isOwn 1) gets the submit button.
                if (score != 0)
                {
                    tv_submit.setVisibility(View.GONE);
                    rl_score_title.setVisibility(View.GONE);
                    tv_score.setVisibility(View.VISIBLE);
                    tv_userScore.setVisibility(View.VISIBLE);
                    ratingBar.setIsIndicator(true);
                }
                else
                {
                    if (bean.isOwn == 1)
                    {
                        tv_submit.setVisibility(View.VISIBLE);
                    }
                    tv_score.setVisibility(View.GONE);
                    tv_userScore.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 评分：用户打星
     *
     * @param ratingBar
     * @param rating
     */
    private void setScore(RatingBar ratingBar, float rating) {
        // The float rating is truncated, so 3.5 stars becomes 3. Values 1 to 5 each pick a
        // satisfaction label and 0 hides the label. The listener can also fire for setRating calls
        // made in setData and submit, so a server score gets its label the same way.
        score = (int) rating;
        if (score == 1) {
            tv_score.setText("非常不满意");
            tv_score.setVisibility(View.VISIBLE);
        } else if (score == 2) {
            tv_score.setText("不满意");
            tv_score.setVisibility(View.VISIBLE);
        } else if (score == 3) {
            tv_score.setText("一般");
            tv_score.setVisibility(View.VISIBLE);
        } else if (score == 4) {
            tv_score.setText("满意");
            tv_score.setVisibility(View.VISIBLE);
        } else if (score == 5) {
            tv_score.setText("非常满意");
            tv_score.setVisibility(View.VISIBLE);
        }else if (score ==0)
        {
            tv_score.setVisibility(View.GONE);
        }
        ratingBar.setRating(rating);
    }


    /**
     * 提交评分
     */
    private void submit() {
        // A score of 0 means no star was chosen, so nothing is sent.
        if (score == 0) {
            ToastUtils.showLong(getActivity(), "请先打分!");
            return;
        }
        // The rating goes to globalId from the arguments, not to commentId.
        HomBiz.getInstance().ratingScore(getActivity(), globalId, score,
                (responseCode, message, bean) -> {
                    ToastUtils.showLong(getActivity(), message);
                    // On success the screen changes to match what setData shows for an already
                    // scored item: submit controls hidden, label shown, bar read-only. checkStatus
                    // also sends the broadcast when status is 1.
                    if (responseCode == 200) {
                        checkStatus();
                        tv_submit.setVisibility(View.GONE);
                        rl_score_title.setVisibility(View.GONE);
                        tv_score.setVisibility(View.VISIBLE);
                        tv_userScore.setVisibility(View.VISIBLE);
                        ratingBar.setRating(score);
                        ratingBar.setIsIndicator(true);
                    }
                });
    }


    private void getComment()
    {

        // A null or empty result changes nothing, so the comment views keep whatever visibility
        // they had.
        HomBiz.getInstance().commentList(getActivity(), commentId , 1, 0, (responseCode, message, comments) -> {

            if (comments != null && comments.size() > 0) {
                list_comment.setVisibility(View.VISIBLE);
                ll_comment_title.setVisibility(View.VISIBLE);
                comment_topline.setVisibility(View.VISIBLE);
                // The adapter's id and list are replaced and the adapter is set on the list again
                // each time, which redraws the list with the new comments.
                commentAdpater.globalId = commentId;
                commentAdpater.list = comments;
                list_comment.setAdapter(commentAdpater);
                // More than three comments (four, say) shows the link to the full list; three or
                // fewer hide it.
                if(comments.size()>3)
                {
                    morereply_tv.setVisibility(View.VISIBLE);
                }
                else
                {
                    morereply_tv.setVisibility(View.GONE);
                }
                comment_topline.setVisibility(View.VISIBLE);
                ll_comment_title.setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onBackPress() {

        // Repeats checkStatus's test before closing the activity and passing the event to the base
        // fragment.
        if (status == 1) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
        }
        getActivity().finish();
        super.onBackPress();

    }
}
