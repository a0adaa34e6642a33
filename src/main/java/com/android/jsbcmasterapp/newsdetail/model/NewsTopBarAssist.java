/*
 * Builds and runs a news-detail screen: a collapsing cover-image bar, the article body in a web
 * view, and a lower block with related articles, a first ad, comments and share buttons.
 * onViewCreated binds views, wires listeners, starts the detail request (or an offline panel),
 * then creates the message handler. The detail response becomes detailBean, which drives the
 * article HTML, the toolbar icons, like and favourite state, and the lower lists; most click
 * handlers read it and toast when it is still null. A screen-capture path asks for projection
 * consent, mirrors the screen into an ImageReader, and hands one saved frame to a drawing screen.
 * onDestroy reports reading time and scroll depth, then releases the capture objects.
 */
package com.android.jsbcmasterapp.newsdetail.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.CommentListActivity;
import com.android.jsbcmasterapp.activity.common.TuYaActivity;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.activity.common.WebJsAssist;
import com.android.jsbcmasterapp.adapter.CommentAdpater;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListListener;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.newsdetail.NewsBiz;
import com.android.jsbcmasterapp.newsdetail.NewsUtil;
import com.android.jsbcmasterapp.newsdetail.adapter.RelatedRecommendAdapter;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.InstanceOfUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.ReplyDialog;
import com.android.jsbcmasterapp.view.TextSizeSetDialog;
import com.android.jsbcmasterapp.view.WebLongClickDialog;
import com.android.jsbcmasterapp.view.X5WebView;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import demo.android.com.devlib.NoScrollListView;
import demo.android.com.devlib.ShapeTextview;
import demo.android.com.devlib.utils.TextFontUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 新闻详情页：顶部大图折叠栏 + X5 网页正文 + 推荐、广告、评论
 */
public class NewsTopBarAssist extends NewsDetailAssist{
    //需要用到的变量
    private int toplineColor;
    private View line;
    private AppBarLayout barlayout;
    private Toolbar mToolbar;
    public TextView tv_title;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    public ImageView news_img;//列表图片
    public ImageView loading_img;//加载loading
    public AnimationDrawable animationDrawable; //加载loading动画
    public RelativeLayout loading_bar; //加载layout
    /**
     * Article returned by the detail request. It stays null until that response arrives, and stays
     * null if the response has no body, so listeners check it before use.
     */
    public NewsDetailBean detailBean;
    public WebLongClickDialog longClickDialog;

    /**
     * Created in code rather than inflated. initViews adds it to content_layout before the lower
     * block, so the article always sits above recommendations and comments.
     */
    private X5WebView news_webview;

    private KeyboardWatcher keyboardWatcher;

    /**
     * Request code passed to startActivityForResult for the capture-consent screen and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1;
    private ImageButton btn_draw;
    /**
     * Capture chain: the manager builds the consent intent and the projection, the projection
     * drives a virtual display, and the display writes frames into the reader's surface. The
     * manager is only set on API 21 and above.
     */
    private MediaProjectionManager mMediaProjectionManager;
    private MediaProjection mMediaProjection = null;
    private VirtualDisplay mVirtualDisplay = null;
    private ImageReader mImageReader = null;
    /**
     * Handles message 0 (grab a captured frame), 1 (start capture) and 200 (measure the web view).
     * It is created in updata, which onViewCreated runs last, and onDestroy removes pending
     * message 0.
     */
    public Handler handler;
    /**
     * Set when views are built. onDestroy subtracts it from end_time to get the reading time it
     * reports.
     */
    public long start_time;
    public long end_time;
    //收藏
    private ImageButton btn_collect;
    //分享
    public ShareDialog shareDialog;
    private ImageView share_btn;
    //分享弹窗条目点击
    private ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog.OnItemSelectListener() {
        // Share-sheet callback. A logged-out user is sent to login before the dialog closes; only
        // item 5 does anything further here, toggling the favourite from detailBean.isFavourite.
        @Override
        public void onItemSelect(int position) {
            // Login is checked before anything else, so a logged-out tap leaves the share dialog
            // open behind the login screen.
            if (!Configs.isLogin(context)) {
                context.startActivity(new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                Utils.redirectTransition(context);
                return;
            }
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            //收藏条目
            if (position == 5) {
                // isFavourite 0 means not yet favourited. Any other value takes the remove path.
                if (detailBean.isFavourite == 0) {
                    collect();
                } else {
                    cancalCollect();
                }
            }
        }
    };
    //字号调整
    private TextSizeSetDialog.OnTextSizeChangeListener onTextSizeChangeListener = new TextSizeSetDialog.OnTextSizeChangeListener() {
        // Font-size choice from the share dialog. The page scrolls to the top, the web view drops
        // to half-screen height, and the HTML is rebuilt at the new size index.
        @Override
        public void onTextSizeChange(String size) {
            news_webview.scrollTo(0, 0);
            // A fixed height is set before reloading so the old page's measured height does not
            // carry over. onProgressChanged switches back to WRAP_CONTENT once the new load
            // reaches 10 percent.
            reserWebViewSize(true);
            // Maps the four size labels, smallest to largest, to size indexes 0 to 3. Any other
            // label falls to default and reloads nothing.
            switch (size) {
                case "小":
                    loadContent(0);
                    break;
                case "标准":
                    loadContent(1);
                    break;
                case "大":
                    loadContent(2);
                    break;
                case "超大":
                    loadContent(3);
                    break;
                default:
                    break;
            }
        }
    };
    //评论
    private EditText reply_edittext;
    private TextView reply_tv;
    public TextView replynum_tv;//评论数提示
    private ImageButton allreply_btn;
    private TextView morereply_tv;//查看更多评论
    private ReplyDialog replyDialog;
    private ShapeTextview type_tv;//文章类型
    //分享
    public ShareUtils shareUtils;

    private NewsUtil newsUtil;
    /**
     * Filled by message 200 shortly after each page finishes loading. webH is restored as the web
     * view height in onConfigurationChanged.
     */
    private int webW;//网页宽度
    private int webH;//网页高度


    //收藏
    ArrayList<String> globalIds = new ArrayList<>();
    /**
     * Article id, fixed at construction. It is used for the detail, comment, like and favourite
     * requests, the comment screens, and behaviour reporting.
     */
    public String globalId;
    //无网络时的空布局
    public LinearLayout ll_empty_view;

    private LinearLayout content_layout;
    //其他部分
    private LinearLayout other_layout;
    //推荐列表
    private LinearLayout ll_recomment_title;
    private View recomment_topline;
    private NoScrollListView list_recommend;
    private LinearLayout ll_share;
    public LinearLayout image_wechatmoments, image_wechat, image_qq, image_sinaweobo;
    //评论

    private LinearLayout ll_comment_title;
    private View comment_topline;
    private NoScrollListView list_comment;
    private CommentAdpater commentAdpater;
    //推广
    public TextView spread_title_tv;
    public LinearLayout ll_spread;
    private ImageView spread_img;
    private TextView tv_prise;
    private RelatedRecommendAdapter recommendAdapter;

    /**
     * globalId should identify the article. Every request and intent in this class reuses it, and
     * nothing here checks it for null.
     */
    public NewsTopBarAssist(AppCompatActivity context,String globalId) {
        super(context);
        this.globalId = globalId;
    }

    @Override
    public int getContentView() {
        return Res.getLayoutID("newdetail_layout_default");
    }
    @Override
    public void onViewCreated(View rootView) {
        // This order is needed: listeners attach to views that initViews creates (among them the
        // web view), and initData can start loading into that web view.
        initViews(rootView);
        initListener();
        initData();
        updata();
    }

    /**
     * Builds the handler. Case 0 polls the ImageReader until a frame exists, then turns it into a
     * PNG and opens the drawing screen.
     */
    private void updata() {
        handler = new Handler() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Reached 300 ms after startIntent creates the virtual display. Each empty
                    // poll schedules itself again 300 ms later until a frame arrives or onDestroy
                    // removes the message.
                    case 0:
                        //Get the captured images
                        Image image = mImageReader.acquireLatestImage();
                        // No frame has been rendered yet; retrying avoids reading a null image.
                        if (image==null){
                            handler.sendEmptyMessageDelayed(0, 300);
                            break;
                        }
                        int width = image.getWidth();
                        int height = image.getHeight();
                        Image.Plane[] planes = image.getPlanes();
                        ByteBuffer buffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        // Rows can be wider in memory than the image. For example width 1080,
                        // pixelStride 4 and rowStride 4352 give rowPadding 4352 - 4320 = 32 bytes.
                        int rowPadding = rowStride - pixelStride * width;

                        // The padded width matches the buffer layout so copyPixelsFromBuffer fills
                        // every row. In the example that is 1080 + 32/4 = 1088 pixels; the next
                        // step crops back to 1080.
                        Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                                Bitmap.Config.ARGB_8888);
                        bitmap.copyPixelsFromBuffer(buffer);
                        //Discard redundant images
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                        // Closing the image returns its buffer to the reader, which holds at most
                        // two images. Without it later acquireLatestImage calls can fail to get a
                        // frame.
                        image.close();
                        // The PNG is written to the app temp folder under a name stamped with the
                        // current millis, so repeated captures do not collide.
                        String path = Utils.createFile(context, bitmap, Bitmap.CompressFormat.PNG, Const.APP_TEMP, "temp_" + System.currentTimeMillis() + ".png");
                        // A non-empty path means the file was written. A failed write toasts about
                        // media permission and returns without calling super.handleMessage.
                        if (JsonUtils.checkStringIsNull(path)) {
                            context.startActivity(new Intent(context, TuYaActivity.class)
                                    .putExtra("image_path", path).putExtra("globalId",globalId));
                            Utils.redirectTransition(context);
                        } else {
                            ToastUtils.showToast(context, "操作失败，请确认多媒体访问权限已开启");
                            return;
                        }
                        break;
                    // Message 1 restarts the capture path; startIntent chooses between asking for
                    // consent and capturing.
                    case 1:
                        startIntent();
                        break;

                    // Sent 200 ms after onPageFinished, so the size is read once the page has laid
                    // out.
                    case 200:
                        webW = Utils.getSize(news_webview, 0);
                        webH = Utils.getSize(news_webview, 1);
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Finds every view, installs the toolbar as the action bar, builds the web view, inflates the
     * lower block chosen by the module style, and prepares the capture reader.
     */
    private void initViews(View contentView) {
        // Clearing the stored consent means each new detail page asks for screen-capture
        // permission again before its first capture.
        MyApplication.intent = null;
        MyApplication.result = 0;
        //记录开始时间
        start_time = System.currentTimeMillis();
        toplineColor = context.getResources().getColor(Res.getColorID("gray_header_bg"));
        //列表部分
        tv_title = (TextView) contentView.findViewById(Res.getWidgetID("tv_title"));
        loading_bar = (RelativeLayout) contentView.findViewById(Res.getWidgetID("rl_loading"));
        loading_img = (ImageView) contentView.findViewById(Res.getWidgetID("loading_img"));
        loading_img.setVisibility(View.VISIBLE);
        loading_img.setImageResource(Res.getDrawableID("loging_anim"));
        animationDrawable = (AnimationDrawable) loading_img.getDrawable();
        news_img = (ImageView) contentView.findViewById(Res.getWidgetID("news_img"));
        // barlayout and line are looked up on the activity window, not in contentView, so they
        // must exist in the activity layout.
        barlayout = (AppBarLayout) context.findViewById(Res.getWidgetID("barlayout"));
        replynum_tv = (TextView) contentView.findViewById(Res.getWidgetID("replynum_tv"));
        ll_empty_view = (LinearLayout) contentView.findViewById(Res.getWidgetID("ll_empty_view"));
        //toolbar
        collapsing_toolbar_layout = (CollapsingToolbarLayout) contentView.findViewById(Res.getWidgetID("collapsing_toolbar_layout"));
        line = (View) context.findViewById(Res.getWidgetID("line"));
        mToolbar = (Toolbar) contentView.findViewById(Res.getWidgetID("toolbar"));
        share_btn = (ImageView) contentView.findViewById(Res.getWidgetID("share_btn"));

        content_layout = (LinearLayout) contentView.findViewById(Res.getWidgetID("content_layout"));

        //评论
        reply_edittext = (EditText) contentView.findViewById(Res.getWidgetID("reply_edittext"));
        reply_tv = (TextView) contentView.findViewById(Res.getWidgetID("reply_tv"));
        //涂鸦
        btn_draw = (ImageButton) contentView.findViewById(Res.getWidgetID("btn_draw"));
        //全部评论
        allreply_btn = (ImageButton) contentView.findViewById(Res.getWidgetID("allreply_btn"));
        //收藏
        btn_collect = (ImageButton) contentView.findViewById(Res.getWidgetID("btn_collect"));
        //toolbar
        context.setSupportActionBar(mToolbar);
        context.getSupportActionBar().setHomeButtonEnabled(true);
        context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context.getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationIcon(Res.getMipMapID("btn_back_white"));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.onBackPressed();
            }
        });

        // The layout params exist only after addView, which is why the height is set after adding.
        // The 200 dp start height holds until loading progress switches to WRAP_CONTENT.
        news_webview = new X5WebView(context);
        content_layout.addView(news_webview);
        ViewGroup.LayoutParams layoutParams = news_webview.getLayoutParams();
        layoutParams.height = Utils.dip2px(context, 200);
        news_webview.setLayoutParams(layoutParams);
        //控制分享显示与隐藏
        String style = ModuleConfig.modulesMap.get("newsdetail").style;
        if (TextUtils.isEmpty(style)) {
            style = "default";
        }
        View otherview = null;
        // An empty style counts as "default". The default style inflates other_layout_style and,
        // further down, hides the share row; any other style inflates other_layout_default and
        // shows it.
        if (style.equals("default")) {
            otherview = LayoutInflater.from(context).inflate(Res.getLayoutID("other_layout_style"), null);
        } else {
            otherview = LayoutInflater.from(context).inflate(Res.getLayoutID("other_layout_default"), null);
        }

        ll_share = (LinearLayout) otherview.findViewById(Res.getWidgetID("ll_share"));
        //分享布局
        image_wechatmoments = (LinearLayout) otherview.findViewById(Res.getWidgetID("image_wechatmoments"));
        image_wechat = (LinearLayout) otherview.findViewById(Res.getWidgetID("image_wechat"));
        image_qq = (LinearLayout) otherview.findViewById(Res.getWidgetID("image_qq"));
        image_sinaweobo = (LinearLayout) otherview.findViewById(Res.getWidgetID("image_sinaweobo"));
        //推荐列表部分
        ll_recomment_title = (LinearLayout) otherview.findViewById(Res.getWidgetID("ll_recomment_title"));
        recomment_topline = otherview.findViewById(Res.getWidgetID("recomment_topline"));
        list_recommend = (NoScrollListView) otherview.findViewById(Res.getWidgetID("list_recommend"));
        //评论列表
        list_comment = (NoScrollListView) otherview.findViewById(Res.getWidgetID("list_comment"));
        morereply_tv = (TextView) otherview.findViewById(Res.getWidgetID("morereply_tv"));

        ll_comment_title = (LinearLayout) otherview.findViewById(Res.getWidgetID("ll_comment_title"));
        comment_topline = otherview.findViewById(Res.getWidgetID("comment_topline"));
        other_layout = (LinearLayout) otherview.findViewById(Res.getWidgetID("other_layout"));
        //推进部分
        spread_title_tv = (TextView) otherview.findViewById(Res.getWidgetID("spread_title_tv"));
        type_tv = (ShapeTextview) otherview.findViewById(Res.getWidgetID("type_tv"));
        tv_prise = (TextView) otherview.findViewById(Res.getWidgetID("tv_prise"));
        ll_spread = (LinearLayout) otherview.findViewById(Res.getWidgetID("ll_spread"));
        spread_img = (ImageView) otherview.findViewById(Res.getWidgetID("spread_img"));
        spread_img.setImageResource(Res.getMipMapID("img_default"));
        tv_prise.setTextColor(context.getResources().getColor(Res.getColorID("grey_title")));
        tv_prise.setBackgroundResource(Res.getDrawableID("no_prise_bg"));
        type_tv.setBgStyle(0, 3, Utils.dip2px(context, 1), Res.getColor("red"));
        Utils.setDrawable(context, 2, tv_prise, Res.getMipMapID("icon_like_off"));
        // The lower block goes into content_layout after the web view, keeping it below the
        // article.
        content_layout.addView(otherview);
        // 获取MediaProjectionManager
        if (Build.VERSION.SDK_INT >= 21) {
            mMediaProjectionManager = (MediaProjectionManager) context.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        } else {
            // Below API 21 there is no media projection, so the draw button is hidden and
            // mMediaProjectionManager stays null.
            btn_draw.setVisibility(View.GONE);
        }

        // 创建用于截屏的ImageReader
        mImageReader = ImageReader.newInstance(MyApplication.width < 1 ? Utils.dip2px(context, 300) : MyApplication.width, MyApplication.height < 1 ? Utils.dip2px(context, 400) : MyApplication.height, 1, 2);

        //是否显示分享布局
        if (style.equals("default")) {
            ll_share.setVisibility(View.GONE);
        } else {
            ll_share.setVisibility(View.VISIBLE);
            // sharePlatform codes set visibility: 1 shows both image_wechatmoments and
            // image_wechat, 2 shows image_qq, and 3 shows image_sinaweobo.
            image_wechatmoments.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
            image_wechat.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
            image_qq.setVisibility(HomBiz.sharePlatform.contains(2) ? View.VISIBLE : View.GONE);
            image_sinaweobo.setVisibility(HomBiz.sharePlatform.contains(3) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the share sheet from the base class, with the same setup as share_btn. Cover art falls
     * back to articleCover when shareThumbnail is empty.
     */
    @Override
    public void baseShare() {
        if (shareDialog == null && detailBean == null) {
            ToastUtils.showToast(context, "数据为空");
            return;
        }
        // Passes favourite state, source and id so the dialog can show the favourite item and size
        // options for this article.
        shareDialog = new ShareDialog(context, false, detailBean.title, detailBean.summary, JsonUtils.checkStringIsNull(detailBean.shareThumbnail) ? detailBean.shareThumbnail : detailBean.articleCover, detailBean.href);
        shareDialog.onItemClickListener = onItemClickListener;
        shareDialog.onTextSizeChangeListener = onTextSizeChangeListener;
        shareDialog.IsFavourited = detailBean.isFavourite;
        shareDialog.docFrom = detailBean.articleFrom;
        shareDialog.globalId = detailBean.getGlobalId();
        shareDialog.show();
    }

    private void initListener() {
        // Fades the toolbar scrim with the collapse ratio and swaps to light icons when fully
        // expanded or dark icons when fully collapsed. Icons change only when the state changes.
        barlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // State 3 is an initial value that matches none of the three states, so the first
            // offset event always sets icons.
            private int mCurrentState = 3;//0 完全展开 1  隐藏 2 中间
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Collapse fraction from 0 to 1. For example, offset -150 with total scroll range
                // 300 gives alpha 0.5.
                float alphablur = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                collapsing_toolbar_layout.setContentScrimColor(Utils.changeAlpha(-1, alphablur));//标题栏
                if (verticalOffset == 0) {
                    //完全展开状态
                    if (mCurrentState != 0) {
                        mToolbar.setNavigationIcon(Res.getMipMapID("btn_back_white"));
                        share_btn.setImageResource(Res.getMipMapID("btn_back_more"));
                    }
                    mCurrentState = 0;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //隐藏状态
                    if (mCurrentState != 1) {
                        mToolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
                        share_btn.setImageResource(Res.getMipMapID("icon_more"));
                    }
                    mCurrentState = 1;
                } else {//中间状态
                    mCurrentState = 2;
                }
            }

        });
        // JavaScript is needed for the loadFinish call in onPageFinished and for the WebJsAssist
        // bridge.
        news_webview.getSettings().setJavaScriptEnabled(true);
        news_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        news_webview.setWebViewClient(new WebViewClient() {
            // The parameter named handler is the SSL handler and hides the field of the same name
            // inside this method.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                //证书无效时不继续加载
                handler.cancel();
            }

            // Every navigation from the article opens in WebJSActivity. Returning true keeps this
            // web view on the article HTML.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                context.startActivity(new Intent(context, WebJSActivity.class).putExtra("url", url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Ends the loading animation, shows the lower block, and calls the page's loadFinish
            // script. It then queues message 200 to record the web view size.
            @Override
            public void onPageFinished(WebView view, String url) {
                loading_bar.setVisibility(View.GONE);
                animationDrawable.stop();
                other_layout.setVisibility(View.VISIBLE);
                view.loadUrl("javascript:loadFinish()");
                handler.sendEmptyMessageDelayed(200,200);
                super.onPageFinished(view, url);
            }
        });
        news_webview.setWebChromeClient(new WebChromeClient() {

            // At 10 percent progress the web view switches to WRAP_CONTENT so it grows to fit the
            // article, and the loading bar hides before the page finishes.
            @Override
            public void onProgressChanged(WebView view, int i) {
                System.out.println("onProgressChanged:"+i);
                if(i>=10){
                    reserWebViewSize(false);
                    loading_bar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, i);
            }
        });
        // The bridge is kept on a base-class field because getData later gives it the share
        // thumbnail and publisher.
        webJsAssist = new WebJsAssist(context,news_webview);
        news_webview.addJavascriptInterface(webJsAssist, ConstData.WEB_JS);

        // A long press on an image replaces any open dialog with one for that image's URL.
        // Returning false leaves the event for other handling.
        news_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                X5WebView.HitTestResult result = news_webview.getHitTestResult();
                int type = result.getType();

                if (type == X5WebView.HitTestResult.IMAGE_TYPE) { // 触类型为图片类型

                    if (longClickDialog!=null){
                        longClickDialog.dismiss();
                    }
                    longClickDialog = new WebLongClickDialog(context,result.getExtra());
                    longClickDialog.show();
                }

                return false;
            }
        });
        // 点赞
        tv_prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLiked 1 means already liked, so only a toast is shown. A null detailBean still
                // goes on to prise.
                if (detailBean != null && detailBean.isLiked == 1) {
                    ToastUtils.showToast(context, Res.getString("hase_prised"));
                    return;
                }
                prise();
            }
        });
        //评论
        reply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting needs loaded data and allowComment not 0. Logged-out users go to the
                // login screen instead of the dialog.
                if (detailBean == null) {
                    ToastUtils.showToast(context, "获取数据为空");
                    return;
                }
                if (detailBean.allowComment == 0) {
                    ToastUtils.showToast(context, "当前内容不支持评论");
                    return;
                }
                if (Configs.isLogin(context)) {
                    showReplyDialog();
                } else {
                    context.startActivity(new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                    Utils.redirectTransition(context);
                }

            }
        });
        // When the soft keyboard hides, the reply dialog and the comment adapter's dialog close,
        // so no input dialog stays open without a keyboard.
        keyboardWatcher = KeyboardWatcher.get().init(context, context.getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean visible, int height) {
                if (!visible) {
                    if (replyDialog != null) {
                        replyDialog.dismiss();
                    }
                    if (commentAdpater != null) {
                        commentAdpater.disMissDialog();
                    }

                }
            }
        });
        btn_draw.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 21)
            @Override
            public void onClick(View view) {
                // Hides the keyboard before capture so it does not appear in the mirrored frame.
                Utils.hideSoftKeyboard(context);
                tuya();
            }
        });
        // Same data and allowComment checks as replying, then opens the full comment list for this
        // article.
        allreply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                    return;
                }
                if (detailBean.allowComment == 0) {
                    ToastUtils.showToast(context, "当前内容不支持评论");
                    return;
                }
                context.startActivity(new Intent(context, CommentListActivity.class).putExtra("globalId", globalId));
                Utils.redirectTransition(context);

            }
        });
        //收藏
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked before data: a logged-out user goes to login even when
                // detailBean is null.
                if (Configs.isLogin(context)) {
                    if (detailBean == null) {
                        ToastUtils.showToast(context, "数据为空");
                        return;
                    }
                    if (detailBean.isFavourite == 0) {
                        //收藏
                        collect();
                    } else {
                        //取消收藏
                        cancalCollect();
                    }
                } else {
                    context.startActivity(new Intent().setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                    Utils.redirectTransition(context);
                }
            }
        });
        //更多评论
        morereply_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike allreply_btn, this link skips the data and allowComment checks. It is
                // only made visible by getComment when more than three comments came back.
                context.startActivity(new Intent(context, CommentListActivity.class).putExtra("globalId", globalId));
                Utils.redirectTransition(context);

            }
        });

        //分享
        share_btn.setOnClickListener(new View.OnClickListener() {
            // Creates a fresh dialog on every tap and replaces the field, so only the latest
            // dialog is kept for the item listener to dismiss.
            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                    return;
                }
                shareDialog = new ShareDialog(context, false, detailBean.title, detailBean.summary, JsonUtils.checkStringIsNull(detailBean.shareThumbnail) ? detailBean.shareThumbnail : detailBean.articleCover, detailBean.href);
                shareDialog.onItemClickListener = onItemClickListener;
                shareDialog.onTextSizeChangeListener = onTextSizeChangeListener;
                shareDialog.IsFavourited = detailBean.isFavourite;
                shareDialog.docFrom = detailBean.articleFrom;
                shareDialog.globalId = detailBean.getGlobalId();
                shareDialog.show();
            }
        });
        // Each share row builds a new ShareUtils with shareThumbnail for both image arguments. The
        // code passed to shareByPlatFrom (1, 0, 2, 3) picks the target.
        image_wechatmoments.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                } else {
                    shareUtils = new ShareUtils(context, detailBean.title, detailBean.shareThumbnail, detailBean.shareThumbnail, detailBean.href);
                    shareUtils.shareByPlatFrom(1);
                }

            }
        });
        image_wechat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                } else {
                    shareUtils = new ShareUtils(context, detailBean.title, detailBean.shareThumbnail, detailBean.shareThumbnail, detailBean.href);
                    shareUtils.shareByPlatFrom(0);

                }

            }
        });
        image_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                } else {
                    shareUtils = new ShareUtils(context, detailBean.title, detailBean.shareThumbnail, detailBean.shareThumbnail, detailBean.href);
                    shareUtils.shareByPlatFrom(2);

                }
            }
        });
        image_sinaweobo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                } else {
                    shareUtils = new ShareUtils(context, detailBean.title, detailBean.shareThumbnail, detailBean.shareThumbnail, detailBean.href);
                    shareUtils.shareByPlatFrom(3);
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // tuya disables the draw button; it is re-enabled here when another screen, such as the
        // consent or drawing screen, covers this one.
        btn_draw.setEnabled(true);
    }

    /**
     * Disables the draw button against double taps and starts capture only if MyApplication
     * reports the permission as granted. If it is not granted, the button stays disabled until the
     * next onPause.
     */
    @RequiresApi(api = 21)
    private void tuya() {
        btn_draw.setEnabled(false);
        boolean isGranted = MyApplication.checkPermession(context);//Whether the permission
        if (isGranted) {
            startIntent();
        }
    }

    /**
     * Two paths. With no stored consent it launches the system consent screen, and
     * onActivityResult calls back here. With consent it captures.
     */
    @RequiresApi(api = 21)
    private void startIntent() {
        // result 0 counts as no consent. onActivityResult only stores RESULT_OK, which is -1.
        if (MyApplication.intent == null || MyApplication.result == 0) {
            context.startActivityForResult(
                    mMediaProjectionManager.createScreenCaptureIntent(),
                    REQUEST_MEDIA_PROJECTION);
            Utils.redirectTransition(context);
        } else {
            // The projection is built once from the stored consent and reused for later captures
            // until onDestroy stops it.
            if (mMediaProjection == null) {
                mMediaProjection = mMediaProjectionManager.getMediaProjection(MyApplication.result, MyApplication.intent);
            }
            // Any earlier display is released first so two displays never write into the same
            // reader surface.
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
            }
            // Mirrors the screen at the stored size and density into the reader surface. Message 0
            // then polls for a frame after 300 ms.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror", MyApplication.width, MyApplication.height, MyApplication.screenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * 收藏
     */
    private void collect() {
        // Type 0 is passed to the collection request. On status 200 the local flag and icon switch
        // to favourited; every reply shows its message.
        HomBiz.getInstance().collection(context, globalId, 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int status, String msg, BaseBean news) {
                ToastUtils.toast(context, msg);
                if (status == 200) {
                    detailBean.isFavourite = 1;
                    btn_collect.setImageResource(Res.getMipMapID("icon_collect_on"));
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancalCollect() {
        // The shared list is cleared and refilled so deleteRecord receives exactly this article's
        // id, with record type 3.
        globalIds.clear();
        globalIds.add(globalId);
        MeBiz.getInstance().deleteRecord(context, 3, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int status, String msg, BaseBean news) {
                ToastUtils.toast(context, msg);
                if (status == 200) {
                    detailBean.isFavourite = 0;
                    btn_collect.setImageResource(Res.getMipMapID("icon_collect_off"));
                }
            }
        });
    }

    /**
     * 评论
     */

    private void showReplyDialog() {

        // When the reply finishes, the full comment list opens and the inline comments reload.
        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                context.startActivity(new Intent(context, CommentListActivity.class).putExtra("globalId", globalId));
                getComment();
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.show();
    }

    /**
     * 点赞
     */
    private void prise() {
        // Sends the like with an empty second argument and type 0. On code 200 the button shows
        // likeCount plus one and switches to the liked style; detailBean itself is not updated.
        HomBiz.getInstance().prise(context, globalId, "", 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean news) {
                ToastUtils.showToast(context, msg);
                if (code == 200) {
                    tv_prise.setText((detailBean.likeCount + 1) + " 赞");
                    tv_prise.setTextColor(context.getResources().getColor(Res.getColorID("white")));
                    tv_prise.setBackgroundResource(Res.getDrawableID("prise_bg"));
                    Utils.setDrawable(context, 2, tv_prise, Res.getMipMapID("icon_like_white"));
                }

            }
        });
    }

    /**
     * 重置webview大小
     */
    private void reserWebViewSize(boolean isFull) {
        // true sets a fixed half-screen height (for example 1920 / 2 = 960 px) before a size
        // reload; false sets WRAP_CONTENT so the view fits its content.
        ViewGroup.LayoutParams layoutParams1 = news_webview.getLayoutParams();
        if (isFull) {
            layoutParams1.height = MyApplication.height / 2;
        } else {
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        news_webview.setLayoutParams(layoutParams1);
    }

    /**
     * 加载数据
     */
    private void initData() {
        //判断网络数据
        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
            //无网络提示及返回按钮
            View image_back_view = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"), null);
            // Offline branch: inflates a back button and a no-network panel into ll_empty_view
            // instead of loading. Reload retries getData only when a network is present.
            View imageback_view = LayoutInflater.from(context).inflate(Res.getLayoutID("image_back"), null);
            ImageView imageback_iv = (ImageView) imageback_view.findViewById(Res.getWidgetID("imageback"));

            LinearLayout image_back_ll = (LinearLayout) image_back_view.findViewById(Res.getWidgetID("ll_no_net"));
            TextView tv_reload = (TextView) image_back_view.findViewById(Res.getWidgetID("tv_reload"));
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                        ToastUtils.showToast(context, "无网络");
                        return;
                    }
                    getData();
                }
            });
            imageback_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.onBackPressed();
                }
            });

            // Both inflated views go into ll_empty_view, back button first. getData hides the
            // container again when loading starts.
            image_back_ll.setVisibility(View.VISIBLE);
            ll_empty_view.addView(imageback_view);
            ll_empty_view.addView(image_back_view);
            ll_empty_view.setVisibility(View.VISIBLE);
        } else {
            getData();
        }

    }

    /**
     * 获取数据
     */
    private void getData() {
        // Shows the loading animation and hides the offline panel before the request, so a reload
        // from the offline panel swaps straight to the loader.
        loading_bar.setVisibility(View.VISIBLE);
        animationDrawable.start();
        ll_empty_view.setVisibility(View.GONE);
        NewsBiz.getInstance().obtainNewsDetail(context, globalId, new OnHttpRequestListener<NewsDetailBean>() {
            @Override
            public void onResult(int code, String msg, final NewsDetailBean news) {
                // The cover bar starts hidden and is shown only after a cover image loads.
                barlayout.setVisibility(View.GONE);
                // Code 400 toasts the server message and closes the screen 2 seconds later.
                if (code == 400) {

                    ToastUtils.showToast(context, msg);
                    //退出延迟
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            context.onBackPressed();
                        }
                    }, 2000);
                } else {
                    // Created once and reused across reloads.
                    if (newsUtil == null) {
                        newsUtil = new NewsUtil();
                    }
                    // With a cover URL, the bar is shown once the image loads, except when
                    // InstanceOfUtils reports the main screen. Without one, dark toolbar icons are
                    // set and showLineListener is told to draw the divider.
                    if (news != null && JsonUtils.checkStringIsNull(news.articleCover)) {
                        ImageLoader.getInstance().displayImage(news.articleCover, news_img, MyApplication.initDisplayImageOptions(context), new ImageLoadingListenerAdapter() {

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    ViewGroup.LayoutParams parendParms = barlayout.getLayoutParams();
                                    // Gives the bar a 750:420 aspect ratio from screen width. For
                                    // example 1080 * 420 / 750 = 604 px after integer division.
                                    parendParms.height = MyApplication.width * 420 / 750;
                                    barlayout.setLayoutParams(parendParms);
                                }
                                barlayout.setVisibility(InstanceOfUtils.isInstanceOfMain(context) ? View.GONE : View.VISIBLE);
                                if (barlayout.getVisibility() == View.VISIBLE && onHiddenTopBarListener != null) {
                                    // 顶部图片显示，隐藏toolbar文字
                                    onHiddenTopBarListener.onHideTorbar();
                                }
                            }

                        });
                    } else {
                        mToolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
                        share_btn.setImageResource(Res.getMipMapID("icon_more"));
                        barlayout.setVisibility(View.GONE);
                        if (showLineListener != null) showLineListener.showLine();
                    }
                    // detailBean must be set before loadContent, which reads it and does nothing
                    // while it is null.
                    detailBean = news;
                    // Maps the stored size from 0 to 100 (default 33) to an index. Below 16 gives
                    // 0, 16 to 49 gives 1, 50 to 87 gives 2, and 88 or more gives 3; 33 falls in
                    // the second range, index 1.
                    int fontsize = Utils.obtainIntData(context, "textprogress", 33);
                    if (fontsize < 16) {
                        loadContent(0);
                    }
                    if (fontsize >= 16 && fontsize < 50) {
                        loadContent(1);
                    }
                    if (fontsize >= 50 && fontsize < 88) {
                        loadContent(2);
                    }
                    if (fontsize >= 88) {
                        loadContent(3);
                    }
                    // Comments load only when allowComment is 1.
                    if (news!=null&&news.allowComment==1){
                        //更新评论列表
                        getComment();
                    }
                    // Everything below needs the article, so a null response leaves only the
                    // hidden bar and an empty page.
                    if (detailBean!=null){
                        //标题
                        tv_title.setText(news.title);
                        TextFontUtils.setFonts(context,tv_title);
                        webJsAssist.readNewsBgImg = news.shareThumbnail;
                        webJsAssist.publisher = news.publisher;
                        //点赞
                        tv_prise.setText(detailBean.likeCount + " 赞");
                        // The count badge is shown only for positive counts; otherwise it keeps
                        // its layout visibility.
                        if (news.commentCount != 0 && news.commentCount>0) {
                            replynum_tv.setText(news.commentCount + "");
                            replynum_tv.setVisibility(View.VISIBLE);
                        }
                        // 收藏
                        if (news.isFavourite == 0) {
                            btn_collect.setImageResource(Res.getMipMapID("icon_collect_off"));
                        } else {
                            btn_collect.setImageResource(Res.getMipMapID("icon_collect_on"));
                        }
                        // allowLike 0 hides the like button. isLiked 0 gives the grey style; any
                        // other value gives the white-on-background liked style.
                        if (news.allowLike == 0) {

                            tv_prise.setVisibility(View.GONE);
                        } else {

                            tv_prise.setVisibility(View.VISIBLE);
                        }

                        if (news!=null&&news.isLiked==0){
                            tv_prise.setTextColor(context.getResources().getColor(Res.getColorID("prise_gray")));
                            tv_prise.setBackgroundResource(Res.getDrawableID("no_prise_bg"));
                            Utils.setDrawable(context,2,tv_prise,Res.getMipMapID("icon_like_off"));
                        }else {
                            tv_prise.setTextColor(context.getResources().getColor(Res.getColorID("white")));
                            tv_prise.setBackgroundResource(Res.getDrawableID("prise_bg"));
                            Utils.setDrawable(context,2,tv_prise,Res.getMipMapID("icon_like_white"));
                        }
                        //相关推荐
                        if (detailBean.recommendArticles!=null&&detailBean.recommendArticles.size()>0){
                            // Recommendations, with their divider and title, are shown only for a
                            // non-empty list.
                            recomment_topline.setVisibility(View.VISIBLE);
                            ll_recomment_title.setVisibility(View.VISIBLE);
                            list_recommend.setVisibility(View.VISIBLE);
                            recommendAdapter = new RelatedRecommendAdapter(context);
                            recommendAdapter.recommendArticles = detailBean.recommendArticles;
                            list_recommend.setAdapter(recommendAdapter);

                        }
                        //推荐广告
                        if (detailBean.ads!=null&&detailBean.ads.size()>0){
                            // Only the first ad is shown. Its first thumbnail loads with a default
                            // image as placeholder and on error, and the footer replaces the type
                            // label when present.
                            spread_img.setVisibility(View.VISIBLE);
                            ll_spread.setVisibility(View.VISIBLE);
                            //展示第一条广告
                            final NewsListBean recommendArticlesBean = detailBean.ads.get(0);

                            spread_title_tv.setText(recommendArticlesBean.title);
                            if (recommendArticlesBean.thumbnailsJson!=null&&recommendArticlesBean.thumbnailsJson.size()>0){
                                Glide.with(context).load(recommendArticlesBean.thumbnailsJson.get(0)).error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default")).into(spread_img);
                            }
                            if (!TextUtils.isEmpty(recommendArticlesBean.footer)){
                                type_tv.setText(recommendArticlesBean.footer);

                            }
                            // The ad bean handles its own routing when tapped.
                            spread_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    recommendArticlesBean.Route(context,recommendArticlesBean);

                                }
                            });
                        }
                    }

                }
            }
        });

    }

    /**
     * 获取评论列表
     */
    private void getComment() {
        Utils.obtainData(context, "token", "");
        // Requests the first page of comments. An empty or null list returns early, so the comment
        // section keeps its layout visibility.
        HomBiz.getInstance().commentList(context, globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int status, String msg, ArrayList<CommentBean> news) {
                if (news == null || news.size() <= 0)
                    return;
                commentAdpater = new CommentAdpater(context);
                commentAdpater.globalId = globalId;
                commentAdpater.list = news;
                list_comment.setAdapter(commentAdpater);
                // The "more" link appears only when over three comments came back.
                if (news.size() > 3) {
                    morereply_tv.setVisibility(View.VISIBLE);
                } else {
                    morereply_tv.setVisibility(View.GONE);
                }
                comment_topline.setVisibility(View.VISIBLE);
                ll_comment_title.setVisibility(View.VISIBLE);
            }
        });

    }
    /**
     * @param sizePosition
     * @explain 加载详情
     */
    private void loadContent(int sizePosition) {
        // Builds the full HTML from the bean, with the publish time as yyyy/MM/dd HH:mm and the
        // chosen size index. An empty base URL is used when loading it.
        if (detailBean != null) {
            String htmlContent = detailBean.getContent(context, "", detailBean.title, sizePosition, detailBean.htmlContent, detailBean.publisher, Utils.changeTimestamp2Date(String.valueOf(detailBean.publishTime), "yyyy/MM/dd HH:mm"), detailBean.articleFrom);
            news_webview.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", null);

        }

    }

    /**
     * Any result other than RESULT_OK returns early, so cancelling consent stores nothing. The
     * draw button is re-enabled only by onPause.
     */
    @Override
    @RequiresApi(api = 21)
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Stores the consent in MyApplication statics so startIntent can build the projection,
        // then continues capture at once.
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            MyApplication.result = resultCode;
            MyApplication.intent = data;
            startIntent();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reading length is the content height, read depth is the current scroll, and time is measured
     * from view creation. These are sent as behaviour type 10 before capture teardown.
     */
    @Override
    public void onDestroy() {
        if (news_webview != null) {
            articleLength = news_webview.getContentHeight();
            readLength = news_webview.getScrollY();
            end_time = System.currentTimeMillis();
        }
        // Integer seconds: for example 95500 ms gives 95. If the web view is null, end_time stays
        // 0 and the result is negative.
        long readTime = (end_time - start_time) / 1000;
        BehaviourUtil.collectBehaviour(context, globalId, 10, readTime, "", 2, articleLength, readLength, 0);
        // Only pending message 0 is removed, so a capture poll cannot touch the reader after it is
        // closed below.
        handler.removeMessages(0);
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        // The reader is closed last, after the display that writes into its surface has been
        // released.
        mImageReader.close();
        super.onDestroy();
    }

    /**
     * Restores the web view to the height recorded after the last page load; webH is 0 until
     * message 200 has run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ViewGroup.LayoutParams layoutParams1 = news_webview.getLayoutParams();
        layoutParams1.height = webH;
        news_webview.setLayoutParams(layoutParams1);
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Returns null; this class renders through its own X5WebView field instead.
     */
    @Override
    public android.webkit.WebView getWebView() {
        return null;
    }

    /**
     * Left empty; all setup happens in onViewCreated.
     */
    @Override
    public void onCreate() {
    }
}
