/*
 * Shows one image set as a swipeable gallery, keyed by the "id" argument. After the views are
 * bound, initListener wires every control, the pager's page-change listener and the shared image
 * options. initData then fetches the set through ImageBiz. The response fills the permission and
 * like fields, picks the first image as the current one and builds one pager page per image. The
 * fields imageSetContentBean and image_url follow the selected page and feed sharing and graffiti,
 * while isShowScreen records whether the header, content and reply panels are hidden.
 */
package com.android.jsbcmasterapp.atlasdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.activity.common.TuYaActivity;
import com.android.jsbcmasterapp.adapter.ViewPagerAdapter;
import com.android.jsbcmasterapp.atlasdetail.model.ImageBiz;
import com.android.jsbcmasterapp.atlasdetail.model.ImageSetBean;
import com.android.jsbcmasterapp.atlasdetail.model.ImageSetContentBean;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.WebLongClickDialog;
import com.android.jsbcmasterapp.view.goodview.GoodView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import demo.android.com.devlib.ColorFilterImageView;
import demo.android.com.devlib.view.subscaleview.ImageSource;
import demo.android.com.devlib.view.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesFragment extends BaseFragment{

    public static final String TAG = "atlasdetail";
    private ImagesFragment.ImageAdapter imageAdapter;
    /**
     * name is the set title from the response and is shown above every page; id comes from the
     * arguments and is sent as the globalId in every request and screen launched here.
     */
    private String  name,id;
    private View contentlayout;
    private TextView title,description,tvtotal,tvcurrent;
    private GoodView mGoodView;
    /**
     * 微图详情
     */
    private ImageSetBean imageInfo;
    /**
     * 内容
     */
    private List<ImageSetContentBean> contents;
    /**
     * 关联新闻
     */
    private List<NewsListBean> relatedList;
    private ViewPager viewpager;
    private TextView tv_comment_count;
    private View allreply_btn;
    /**
     * 点赞
     */
    private TextView tv_like_count;
    private RelativeLayout item;
    private RelativeLayout reply_layout;
    private TextView reply_tv;
    private View top;
    /**
     * 当前图片
     */
    private ImageSetContentBean imageSetContentBean;
    private ShareDialog shareDialog;
    ReplyDialog replyDialog;
    private TextView tv_reload;
    private TextView empty_view;
    private ScrollView scrollview;
    private ImageView image_share;
    private ImageView iv_pic;
    private ImageView image_like;

    private View view;
    /**
     * Copied from allowComment: exactly 1 opens the comment list, while only 0 blocks the reply
     * box, so other values still allow replies.
     */
    private int Commentable;
    /**
     * Starts at 0, is replaced by the server likeCount, and grows by one locally after a
     * successful like.
     */
    private int like_count = 0;
    /**
     * Copied from allowLike; only 1 lets the like button send a request.
     */
    private int canlike;
    /**
     * True while the header, content and reply panels are hidden by a tap on an image or the
     * description.
     */
    private boolean isShowScreen;
    /**
     * 1 means the current user has liked the set; it is set from the response and set to 1 after a
     * successful like.
     */
    private int isLiked;
    /**
     * URL of the image on the current page, handed to the graffiti screen; it stays null until
     * data arrives.
     */
    private String image_url;
    private KeyboardWatcher keyboardWatcher;
    /**
     * Built in initListener before any request is made, and read by the adapter for every non-GIF
     * page.
     */
    private DisplayImageOptions imageOptions;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Res.getLayoutID("images"), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with a bundle
        // carrying "id".
        id = getArguments().getString("id");
        // Kept so that listeners and newsPrised can look up widgets after this method returns.
        this.view = view;
        image_share = (ImageView) getView(view, Res.getWidgetID("image_share"));
        image_like = (ImageView) getView(view, Res.getWidgetID("image_like"));
        iv_pic = (ImageView) getView(view, Res.getWidgetID("iv_pic"));
        tv_reload = (TextView) getView(view, Res.getWidgetID("tv_reload"));
        empty_view = (TextView) getView(view, Res.getWidgetID("empty_view"));
        item = (RelativeLayout) getView(view, Res.getWidgetID("item"));
        reply_tv = (TextView) getView(view, Res.getWidgetID("reply_tv"));
        allreply_btn = getView(view, Res.getWidgetID("allreply_btn"));
        tv_comment_count = (TextView) getView(view, Res.getWidgetID("tv_comment_count"));
        top = getView(view, Res.getWidgetID("top"));
        tv_like_count = (TextView) getView(view, Res.getWidgetID("tv_like_count"));
        viewpager = (ViewPager) getView(view, Res.getWidgetID("viewpager"));
        reply_layout = (RelativeLayout) getView(view, Res.getWidgetID("reply_layout"));
        contentlayout = getView(view, Res.getWidgetID("contentlayout"));
        title = (TextView) getView(view, Res.getWidgetID("title"));
        description = (TextView) getView(view, Res.getWidgetID("description"));
        tvtotal = (TextView) getView(view, Res.getWidgetID("tvtotal"));
        tvcurrent = (TextView) getView(view, Res.getWidgetID("tvcurrent"));
        scrollview = (ScrollView) getView(view, Res.getWidgetID("scrollview"));

        // While the global gray filter flag is on, both count badges get a gray background to
        // match the filtered images.
        if (ColorFilterImageView.isFilter) {
            tv_comment_count.setBackgroundResource(Res.getDrawableID("bg_like_gray_shape"));
            tv_like_count.setBackgroundResource(Res.getDrawableID("bg_like_gray_shape"));
        }
        // Listeners and imageOptions are set up before initData, so the pager and the adapter find
        // them ready when the asynchronous response builds the pages.
        initListener();
        initData();
    }

    protected void initListener() {
        mGoodView = new GoodView(getActivity());
        allreply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a value of exactly 1 opens the comment list; any other value shows the
                // not-open toast.
                if (Commentable==1) {
                    startActivity(new Intent( getActivity(),CommentListActivity.class).putExtra("globalId",id));
                }else {
                    ToastUtils.showToast(getActivity(), Res.getString("notopen"));
                }
            }
        });

        reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Commentable==0) {
                    ToastUtils.showToast(getActivity(), Res.getString("notopen"));
                    return;
                }
                // The reply dialog opens only when Configs.isLogin returns true; 10000 is the
                // request code passed along with the check.
                if (Configs.isLogin(getActivity(), 10000)) {
                    showReplyDialog();
                }
            }
        });
        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying runs the full refresh again, including the network check.
                initData();
            }
        });

        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHideDesc();
            }
        });
        // This share button and image_share both lead to share(), which does nothing until data
        // has loaded.
        getView(view, Res.getWidgetID("share_btn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        getView(view, Res.getWidgetID("image_graffiti")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // image_url is null if this is tapped before the response arrives, and it follows
                // the page selected in the pager.
                startActivity(new Intent(getActivity(), TuYaActivity.class).putExtra("image_url",image_url).putExtra("globalId",id));
            }
        });
        getView(view, Res.getWidgetID("image_like")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(canlike==1) {
                    newsPrised();
                }else{
                    ToastUtils.showToast(getActivity(), Res.getString("notopen1"));
                }
            }
        });
        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 image takes about
        // 2,000,000 bytes instead of 4,000,000. IN_SAMPLE_POWER_OF_2 downsamples by factors of
        // two, and the repeated setters only set the same flags again.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).cacheOnDisc(true).resetViewBeforeLoading(true).build();

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // The list read here is the same list stored in contents, and there is one page
                // per image, so the page index is also the image index.
                if (imageAdapter != null && imageAdapter.getCount() > 0) {
                    imageSetContentBean = imageInfo.imageList.get(i);
                    image_url = imageSetContentBean.imageUrl;
                    initImageContent(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // When the keyboard closes, any open reply dialog is dismissed, so hiding the keyboard
        // also closes the reply box.
        keyboardWatcher = KeyboardWatcher.get().init(getActivity(), getActivity().getWindow()
                .getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean isOpen, int keyboardHeight) {
                if (!isOpen&&replyDialog!=null) {
                    replyDialog.dismiss();
                }
            }
        });
    }

    private void share() {
        // Both the set and a current image are needed, because the dialog takes its title from the
        // set and its summary and image from the current page.
        if (imageInfo!=null&&imageSetContentBean!=null) {
            shareDialog = new ShareDialog(getActivity(), imageInfo.title, imageSetContentBean.summary, imageSetContentBean.imageUrl, imageInfo.href,true,imageInfo.articleFrom);
            shareDialog.filterPlatform = new int[]{7};
            if (imageInfo!=null) {
                shareDialog.IsFavourited = imageInfo.isFavourite;
            }
            shareDialog.globalId = id;
            shareDialog.onItemClickListener = new ShareDialog.OnItemSelectListener() {
                @Override
                public void onItemSelect(int position) {
                    // Only item position 5 is handled here, and it toggles the favourite through
                    // fav().
                    if (position == 5) {
                        fav();
                    }
                }
            };
            shareDialog.show();
        }
    }



    protected void initData() {
        refreshData();
    }

    private void refreshData() {
        // With no network, the placeholder overlay and warning are shown and no request is made;
        // the overlay stays up until a later reload finds a connection.
        if(NetTools.getInstance().getNetworkState(getActivity()) == NetTools.NET_NONE){
            item.setVisibility(View.VISIBLE);
            iv_pic.setVisibility(View.VISIBLE);
            iv_pic.setBackgroundResource(Res.getMipMapID("icon_no_net"));
            empty_view.setVisibility(View.VISIBLE);
            empty_view.setText(Res.getStringID("net_warning"));
            return;
        }
        // The overlay is hidden before the request, so a failed response with null info leaves an
        // empty screen rather than the placeholder.
        item.setVisibility(View.GONE);
        ImageBiz.getInstance().obtainImages(getActivity(),id, new OnHttpRequestListener<ImageSetBean>() {
            @Override
            public void onResult(int code, String msg, final ImageSetBean info) {
                // On code 400 the server message is shown and the host activity is closed 1000 ms
                // later. The null check covers a fragment that has been detached during the delay.
                if (400==code){
                    ToastUtils.showToast(getActivity(), msg);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity()!=null) {
                                getActivity().finish();
                            }
                        }
                    }, 1000);
                    return;
                }
                if (info!=null) {
                    imageInfo = info;
                    name=imageInfo.title;
                    Commentable=imageInfo.allowComment;
                    canlike=imageInfo.allowLike;
                    isLiked = imageInfo.isLiked;
                    // Any value other than 1 shows the not-liked icon.
                    if (isLiked == 1) {
                        image_like.setImageResource(Res.getMipMapID("icon_like_on"));
                    } else {
                        image_like.setImageResource(Res.getMipMapID("image_prise_off"));
                    }
                    // The badge shows only when there are comments and comments are allowed;
                    // INVISIBLE keeps its layout space.
                    if (imageInfo.commentCount>0&&1==Commentable) {
                        tv_comment_count.setVisibility(View.VISIBLE);
                        tv_comment_count.setText(String.valueOf(imageInfo.commentCount));
                    } else {
                        tv_comment_count.setVisibility(View.INVISIBLE);
                    }
                    like_count=imageInfo.likeCount;
                    // showPrised changes nothing when the count is 0, so the badge keeps whatever
                    // visibility it had before.
                    showPrised();
                    contents = imageInfo.imageList;
                    // The first image becomes current so that share and graffiti have a target
                    // before any page change; an empty or null list leaves the earlier values in
                    // place.
                    if(contents!=null&&contents.size()>0){
                        imageSetContentBean=contents.get(0);
                        image_url=imageSetContentBean.imageUrl;
                    }
                    initViewPager(null, contents, imageInfo.relatedList);
                }
            }
        });
    }
    /**
     * 初始化ViewPager
     */
    private void initViewPager(NewsListBean info, List<ImageSetContentBean> contents, List<NewsListBean> relatedList) {
        // One page view is inflated per image. An empty or null list gives an adapter with no
        // pages and hides the reply bar.
        List<View> children = new ArrayList<View>();
        if (null != contents && !contents.isEmpty()) {
            reply_layout.setVisibility(View.VISIBLE);
            int len = contents.size();
            for (int i = 0; i < len; i++) {
                children.add(View.inflate(getActivity(), Res.getLayoutID("images_viewpager_item"), null));
            }
        }else {
            reply_layout.setVisibility(View.INVISIBLE);
        }
        imageAdapter = new ImagesFragment.ImageAdapter(children, info, contents, relatedList);
        viewpager.setAdapter(imageAdapter);
        // Fills the header for the first image; it does nothing when there are no images.
        initImageContent(0);
    }
    private void initImageContent(int position) {
        // For example, with 5 images and position 2, the counter reads "3" of "5"; positions at or
        // past the size are ignored.
        if (contents != null && !contents.isEmpty() && position < contents.size()) {
            ImageSetContentBean imageSetContentBean=contents.get(position);
            title.setText(name);
            description.setText(imageSetContentBean.summary);
            tvtotal.setText("" + contents.size());
            tvcurrent.setText(String.valueOf(position + 1));
            // Posting defers the scroll until after the new text is laid out, so the reset to the
            // top applies to the new summary.
            scrollview.post(new Runnable() {
                @Override
                public void run() {
                    scrollview.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }
    /**
     * 点赞
     */
    private void newsPrised() {

        // Sends the like for this set; the UI is updated only from the response.
        HomBiz.getInstance().prise(getActivity(), id, null, 0, new OnHttpRequestListener<BaseBean>() {

            @Override
            public void onResult(int code, String msg, BaseBean obj) {

                if (200 == code) {
                    // The server message is shown when JsonUtils.checkStringIsNull(msg) is true.
                    // Otherwise a local string is chosen from isLiked as it stands before this
                    // response is applied.
                    ToastUtils.showToast(getActivity(), !JsonUtils.checkStringIsNull(msg) ? getString(Res.getStringID(isLiked == 1 ? "prised_ok" : "cancel_prised_ok")) : msg);
                    tv_like_count.setText(String.valueOf(like_count));
                    // Only a first like animates and changes state. For example, with like_count 4
                    // the badge is first set to 4, then like_count becomes 5 and showPrised shows
                    // 5. A success while already liked changes nothing.
                    if (1 != isLiked){
                        mGoodView.setImage(Res.getMipMapID("addone"));
                        mGoodView.show(getView(view, Res.getWidgetID("image_like")));
                        image_like.setImageResource(Res.getMipMapID("icon_like_on"));
                        like_count++;
                        showPrised();
                        isLiked = 1;
                    }
                } else {
                    ToastUtils.showToast(getActivity(), !JsonUtils.checkStringIsNull(msg) ? getString(Res.getStringID("prised_no")) : msg);
                }
            }
        });
    }

    /**
     * 显示点赞状态
     */
    private void showPrised() {

        // A count of zero or less leaves the badge as it was instead of hiding it.
        if (like_count > 0) {
            tv_like_count.setVisibility(View.VISIBLE);
            tv_like_count.setText(String.valueOf(like_count));
        }
    }

    private void fav(){
        // Nothing happens unless Configs.isLogin returns true (with request code 1000) and the set
        // has loaded. A value of 0 adds the favourite through the shared listener; any other value
        // removes it.
        if (Configs.isLogin(getActivity(), 1000) && null != imageInfo)
        {
            if(imageInfo.isFavourite==0){
                HomBiz.getInstance().collection(getActivity(),id, 0, listener);
            } else {
                cancalCollect();
            }
        }
    }
    /**
     * 取消收藏
     */
    ArrayList<String> globalIds = new ArrayList<String>();
    private void cancalCollect() {

        globalIds.clear();
        globalIds.add(id);
        MeBiz.getInstance().deleteRecord(getActivity(), 3, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean obj) {
                ToastUtils.toast(getActivity(), msg);
                // The toast is shown for every result, but the favourite flag is reset only on
                // code 200.
                if (code == 200)
                // 成功
                {
                    // 更新状态
                    imageInfo.isFavourite = 0;
                }
            }
        });
    }


    /**
     * On code 200 the activity result is chosen from the flag before it is flipped: RESULT_OK when
     * the set was not a favourite, RESULT_CANCELED otherwise. The message is toasted whatever the
     * code.
     */
    OnHttpRequestListener listener = new OnHttpRequestListener() {
        @Override
        public void onResult(int code, String msg, Object obj) {
            if (200 == code) {
                getActivity().setResult(imageInfo.isFavourite == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                if (imageInfo.isFavourite == 0) {
                    imageInfo.isFavourite = 1;
                } else {
                    imageInfo.isFavourite = 0;
                }
            }
            ToastUtils.showToast(getActivity(), msg);
        }
    };
    private void showReplyDialog() {
        // A new dialog is made on every call, and the field keeps the latest one so the keyboard
        // watcher can dismiss it.
        replyDialog=new ReplyDialog(getActivity(), new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {

            }
        });
        replyDialog.globalId=id;
        replyDialog.show();
    }

    private void showHideDesc() {
        // INVISIBLE rather than GONE keeps the layout from shifting when the panels are hidden or
        // shown again.
        isShowScreen = !isShowScreen;
        top.setVisibility(isShowScreen?View.INVISIBLE:View.VISIBLE);
        contentlayout.setVisibility(isShowScreen?View.INVISIBLE:View.VISIBLE);
        reply_layout.setVisibility(isShowScreen?View.INVISIBLE:View.VISIBLE);
    }

    /**
     * Pages are views built ahead of time in initViewPager; loadData fills the page at a given
     * position with its image.
     */
    private class ImageAdapter extends ViewPagerAdapter{
        List<ImageSetContentBean> contents ;
        NewsListBean imageInfo;
        List<NewsListBean> relatedList;

        public ImageAdapter(List<View> children,NewsListBean imageInfo,List<ImageSetContentBean> contents,List<NewsListBean> relatedList){
            // Registers the prebuilt page views, one per image, with the base adapter.
            this.add(children);
            this.imageInfo=imageInfo;
            this.contents=contents;
            this.relatedList=relatedList;
        }

        @Override
        public void loadData(View convertView, int position) {

            // Positions without a matching image are left as empty inflated pages.
            if (null == contents || contents.isEmpty() || position>= contents.size()) {
                return;
            }
            final SubsamplingScaleImageView imageview = (SubsamplingScaleImageView) ImagesFragment.this.getView(convertView, Res.getWidgetID("imageview"));
            final TextView progresstv = (TextView) ImagesFragment.this.getView(convertView, Res.getWidgetID("progresstv"));
            final ImageView gifImageView = (ImageView) ImagesFragment.this.getView(convertView, Res.getWidgetID("gif_imageview"));
            final String url = contents.get(position).imageUrl;
            // GIFs go to a plain ImageView through Glide, because the subsampling view shows still
            // images only. Everything else goes through Universal Image Loader into the
            // subsampling view.
            if (JsonUtils.checkStringIsNull(url) && url.toLowerCase().contains(".gif")) {
                imageview.setVisibility(View.GONE);
                gifImageView.setVisibility(View.VISIBLE);
                progresstv.setVisibility(View.VISIBLE);
                // DiskCacheStrategy.SOURCE caches the original downloaded bytes, so returning to a
                // GIF page does not download it again.
                Glide.with(getActivity()).load(url)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<String, GifDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                                progresstv.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                progresstv.setVisibility(View.GONE);
                                return false;
                            }
                        }).into(gifImageView);
                gifImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showHideDesc();
                    }
                });
            }
            else {
                // loadImage only downloads and caches the image; the bitmap it returns is not
                // displayed. The page shows the cached file instead, so if the disk cache has no
                // entry for the URL the page stays blank.
                ImageLoader.getInstance().loadImage(url, null, imageOptions, new ImageLoadingListenerAdapter() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progresstv.setVisibility(View.VISIBLE);
                        super.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progresstv.setVisibility(View.GONE);

                        // 利用ImageLoader缓存，去获取本地缓存文件
                        File file = ImageLoader.getInstance().getDiskCache().get(url);
                        if (file != null) {
                            imageview.setImage(ImageSource.uri(file.getPath()));
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progresstv.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Updates with a total of 0 are skipped, since no percentage can be
                        // formed.
                        if (total != 0) {
                            // For example, 512000 of 1024000 bytes gives 50 and the text
                            // "Loading...50%"; at 100 the text is hidden before the completion
                            // callback.
                            int loadpro = (int) (current * 100.0 / total);
                            progresstv.setText("Loading..." + loadpro + "%");
                            if (loadpro == 100) {
                                progresstv.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                // Long press exists only on still images. It opens the image dialog with the
                // large-picture option off, and returning false leaves the event unconsumed.
                imageview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        WebLongClickDialog webLongClickDialog = new WebLongClickDialog(getActivity(), url);
                        webLongClickDialog.isShowBigPic = false;
                        webLongClickDialog.show();
                        return false;
                    }
                });
                imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on any page toggles the panels, the same as a tap on the
                        // description.
                        showHideDesc();
                    }
                });

            }
        }
    }

    @Override
    public void onDestroy() {
        // A behaviour record for this set is reported before the fragment is destroyed.
        BehaviourUtil.collectBehaviour(getActivity(), id, 10, 0, "", 2, 0, 0, 0);
        super.onDestroy();
    }
}
