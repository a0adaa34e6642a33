/*
 * Drives an article detail screen: it binds a collapsing header, a web view that renders the
 * article HTML, and a footer with share buttons, an ad slot, related articles and the first page
 * of comments, then fetches the article by globalId and fills these in. Data flows from
 * NewsBiz.obtainNewsDetail into detailBean, which the button handlers, loadContent and the share
 * dialog read, so many actions toast and stop while it is still null. Favourite, like and comment
 * actions call HomBiz or MeBiz and update icons on a 200 response, and logged-out users are sent
 * to the login screen instead. A drawing button mirrors the screen through MediaProjection into an
 * ImageReader, polled by the Handler built in updata, and hands the saved PNG to TuYaActivity.
 * onDestroy reports reading time and scroll depth, then releases the capture objects.
 */
package com.android.jsbcmasterapp.newsdetail.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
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
import com.android.jsbcmasterapp.model.ModuleBean;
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
 * Overrides the lifecycle hooks of NewsDetailAssist; context is the AppCompatActivity given to the
 * constructor, and articleLength, readLength, webJsAssist and the top-bar and line listeners used
 * below are inherited fields.
 */
public class NewsBottoomBarAssist extends NewsDetailAssist {

    /**
     * start_time is stamped in initViews and end_time in onDestroy; their difference in whole
     * seconds is reported as reading time.
     */
    public long start_time, end_time;
    private View line;
    private View comment_topline, recomment_topline;
    public LinearLayout ll_spread, image_wechatmoments, image_wechat, image_qq, image_sinaweobo;
    private LinearLayout ll_share, ll_recomment_title, ll_comment_title, other_layout, content_layout;
    private NoScrollListView list_comment, list_recommend;
    public TextView spread_title_tv;
    private TextView morereply_tv;
    private TextView tv_prise;
    private ShapeTextview type_tv;
    /**
     * Callback for the share dialog; it acts only for logged-in users, and of the item positions
     * only 5 does anything beyond closing the dialog.
     */
    private ShareDialog.OnItemSelectListener onItemClickListener = new ShareDialog.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position) {
            if (Configs.isLogin(context)) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                switch (position) {
                    // Position 5 toggles the favourite: isFavourite 0 adds it, any other value
                    // removes it, so detailBean must be set before the dialog can be opened.
                    case 5:
                        if (detailBean.isFavourite == 0) {
                            collect();
                        } else {
                            cancalCollect();
                        }
                        break;
                }
            } else {
                // The login screen is started by class name, so renaming or moving that activity
                // breaks this without a compile error.
                context.startActivity(new Intent()
                        .setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                Utils.redirectTransition(context);
            }
        }
    };
    /**
     * Called when the reader picks a new font size in the share dialog; the article HTML is
     * rebuilt and reloaded at that size.
     */
    private TextSizeSetDialog.OnTextSizeChangeListener onTextSizeChangeListener = new TextSizeSetDialog.OnTextSizeChangeListener() {
        @Override
        public void onTextSizeChange(String size) {
            news_webview.scrollTo(0, 0);
            // Pins the web view to half the screen height before reloading, so it can shrink for
            // smaller text; onProgressChanged switches it back to WRAP_CONTENT once the reload
            // reaches 10 percent.
            reserWebViewSize(true);
            // Maps the four size labels to the index loadContent expects, 0 for the smallest
            // through 3 for the largest, e.g. "大" becomes 2; any other label reloads nothing.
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
            }
        }
    };
    private TextView reply_tv;
    public TextView replynum_tv, tv_title;
    private AppBarLayout barlayout;
    private CollapsingToolbarLayout collapsing_toolbar_layout;
    private Toolbar mToolbar;
    private EditText reply_edittext;
    private X5WebView news_webview;
    /**
     * Rebuilt on every share tap so it carries the current title, cover and favourite state.
     */
    public ShareDialog shareDialog;
    public ShareUtils shareUtils;
    public WebLongClickDialog longClickDialog;
    private NewsUtil newsUtil;
    private RelatedRecommendAdapter recommendAdapter;
    private KeyboardWatcher keyboardWatcher;
    /**
     * Held so the keyboard watcher can dismiss the reply dialog when the soft keyboard closes.
     */
    private ReplyDialog replyDialog;
    /**
     * Held for the same reason: its own reply dialog is closed through disMissDialog when the
     * keyboard hides.
     */
    private CommentAdpater commentAdpater;
    /**
     * Article id sent with every request here: detail, comments, like, favourite and behaviour
     * reporting.
     */
    public String globalId;
    private ImageButton btn_draw, allreply_btn, btn_collect;
    // 动画
    public AnimationDrawable animationDrawable;
    public RelativeLayout loading_bar;
    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Request code that startIntent passes with the screen-capture prompt and onActivityResult
     * matches to recognise the reply.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1;
    /**
     * Web view size in pixels, measured 200 ms after the page finishes (message 200); webH is
     * reapplied on configuration change and stays 0 until that message runs.
     */
    private int webW, webH;
    /**
     * Null until the detail request returns; almost every handler checks it before use.
     */
    public NewsDetailBean detailBean;
    private ImageView share_btn;
    private ImageView spread_img;
    public ImageView news_img, loading_img;
    //无数据和无网络时展示页面
    public LinearLayout ll_empty_view;
    // 画图截屏
    private MediaProjection mMediaProjection = null;
    /**
     * The virtual display mirrors the screen into mImageReader's surface; startIntent releases the
     * previous one before making a new one.
     */
    private VirtualDisplay mVirtualDisplay = null;
    /**
     * Sized from the screen in initViews and drained by handler message 0; closed and nulled in
     * onDestroy.
     */
    private ImageReader mImageReader = null;

    /**
     * Only stores the article id; views, listeners and data are set up later in onViewCreated.
     */
    public NewsBottoomBarAssist(AppCompatActivity context, String globalId) {
        super(context);
        this.globalId = globalId;
    }

    @Override
    public void onViewCreated(View view) {
        // Order matters: initListener attaches to views bound in initViews, and initData may start
        // the detail request that fills them.
        initViews(view);
        initListener();
        initData();
        updata();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public int getContentView() {
        // Layout resolved by name through Res rather than a generated R constant.
        return Res.getLayoutID("newdetail_layout_default");
    }

    /**
     * Created in updata; message 0 polls for a captured frame, 1 restarts capture, 200 measures
     * the web view.
     */
    public Handler handler;

    /**
     * The only place handler is assigned; onPageFinished and startIntent post to it, so it has to
     * exist before either runs.
     */
    private void updata() {
        handler = new Handler() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Takes the newest frame the mirrored display has written; it is null if
                        // none has arrived yet.
                        Image image = mImageReader.acquireLatestImage();

                        if (image == null) {
                            // No frame yet, so poll again in 300 ms; onDestroy removes any pending
                            // message 0 to stop this loop.
                            sendEmptyMessageDelayed(0, 300);
                            break;
                        }
                        int width = image.getWidth();
                        int height = image.getHeight();

                        final Image.Plane[] planes = image.getPlanes();
                        final ByteBuffer buffer = planes[0].getBuffer();
                        int pixelStride = planes[0].getPixelStride();
                        int rowStride = planes[0].getRowStride();
                        // Rows may be padded past the visible pixels; e.g. width 1080, pixelStride
                        // 4 and rowStride 4352 give rowPadding 4352 - 4320 = 32 bytes, i.e. 8
                        // extra pixels per row.
                        int rowPadding = rowStride - pixelStride * width;

                        // create bitmap
                        Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                        // The buffer is copied into a bitmap widened by rowPadding / pixelStride
                        // pixels (1088 in the example) so each padded row lines up with one bitmap
                        // row.
                        bmp.copyPixelsFromBuffer(buffer);
                        // Crops away the padding columns, leaving exactly width by height pixels.
                        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
                        // Closing the Image returns its buffer to the reader, which holds at most
                        // 2 images at once.
                        image.close();
                        Bitmap bitmap = bmp;
                        //将截取到的图片保存成文件
                        String img = Utils.createFile(context, bitmap, Bitmap.CompressFormat.PNG, Const.APP_TEMP, "temp_" + (System.currentTimeMillis()) + ".png");
                        // An empty path from Utils.createFile means the PNG could not be written,
                        // so the user is told to check media permissions.
                        if (!JsonUtils.checkStringIsNull(img)) {
                            ToastUtils.showToast(context, "操作失败，请确认多媒体访问权限已开启");
                            // Returns without calling super.handleMessage, so the drawing screen
                            // is not opened.
                            return;
                        }
                        // Opens the drawing screen with the saved PNG path and the article id.
                        context.startActivity(new Intent(context, TuYaActivity.class)
                                .putExtra("image_path", img).putExtra("globalId", globalId));
                        Utils.redirectTransition(context);
                        break;
                    case 1:
                        // Message 1 re-runs capture setup; nothing in this class sends it.
                        startIntent();
                        break;
                    case 200:
                        // Measures the web view after layout has settled; index 0 is the width and
                        // 1 the height.
                        webW = Utils.getSize(news_webview, 0);
                        webH = Utils.getSize(news_webview, 1);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private int toplineColor;

    private void initViews(View view) {
        // Clearing the shared capture grant means the first drawing tap on each newly built page
        // goes through the permission prompt in startIntent.
        MyApplication.intent = null;
        MyApplication.result = 0;
        start_time = System.currentTimeMillis();
        toplineColor = context.getResources().getColor(Res.getColorID("gray_header_bg"));
        tv_title = view.findViewById(Res.getWidgetID("tv_title"));
        loading_bar = view.findViewById(Res.getWidgetID("rl_loading"));
        loading_img = view.findViewById(Res.getWidgetID("loading_img"));
        loading_img.setVisibility(View.VISIBLE);
        loading_img.setImageResource(Res.getDrawableID("loging_anim"));
        // The loading drawable has to be an AnimationDrawable; getData starts it and
        // onPageFinished stops it.
        animationDrawable = (AnimationDrawable) loading_img.getDrawable();
        news_img = view.findViewById(Res.getWidgetID("news_img"));
        // barlayout and line are looked up in the activity, not in the inflated view, so they must
        // exist in the activity layout.
        barlayout = context.findViewById(Res.getWidgetID("barlayout"));
        replynum_tv = view.findViewById(Res.getWidgetID("replynum_tv"));
        ll_empty_view = view.findViewById(Res.getWidgetID("ll_empty_view"));
        collapsing_toolbar_layout = view.findViewById(Res.getWidgetID("collapsing_toolbar_layout"));
        line = context.findViewById(Res.getWidgetID("line"));
        mToolbar = view.findViewById(Res.getWidgetID("toolbar"));
        share_btn = view.findViewById(Res.getWidgetID("share_btn"));
        content_layout = view.findViewById(Res.getWidgetID("content_layout"));
        reply_edittext = view.findViewById(Res.getWidgetID("reply_edittext"));
        reply_tv = view.findViewById(Res.getWidgetID("reply_tv"));
        btn_draw = view.findViewById(Res.getWidgetID("btn_draw"));
        allreply_btn = view.findViewById(Res.getWidgetID("allreply_btn"));
        btn_collect = view.findViewById(Res.getWidgetID("btn_collect"));
        // The toolbar becomes the action bar with its title hidden; the back arrow calls
        // onBackPressed.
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
        // The web view is created in code and added before the footer view, so the article sits
        // above share, ads, recommendations and comments.
        news_webview = new X5WebView(context);
        content_layout.addView(news_webview);
        ViewGroup.LayoutParams lp = news_webview.getLayoutParams();
        // Starts at 200 dp; onProgressChanged switches it to WRAP_CONTENT once loading reaches 10
        // percent.
        lp.height = Utils.dip2px(context, 200);
        news_webview.setLayoutParams(lp);
        ModuleBean moduleBean = ModuleConfig.modulesMap.get("newsdetail");
        View view1 = LayoutInflater.from(context).inflate(Res.getLayoutID("other_layout_default"), null);
        ll_share = view1.findViewById(Res.getWidgetID("ll_share"));
        image_wechatmoments = view1.findViewById(Res.getWidgetID("image_wechatmoments"));
        image_wechat = view1.findViewById(Res.getWidgetID("image_wechat"));
        image_qq = view1.findViewById(Res.getWidgetID("image_qq"));
        image_sinaweobo = view1.findViewById(Res.getWidgetID("image_sinaweobo"));
        ll_recomment_title = view1.findViewById(Res.getWidgetID("ll_recomment_title"));
        recomment_topline = view1.findViewById(Res.getWidgetID("recomment_topline"));
        list_recommend = view1.findViewById(Res.getWidgetID("list_recommend"));
        list_comment = view1.findViewById(Res.getWidgetID("list_comment"));
        morereply_tv = view1.findViewById(Res.getWidgetID("morereply_tv"));
        ll_comment_title = view1.findViewById(Res.getWidgetID("ll_comment_title"));
        comment_topline = view1.findViewById(Res.getWidgetID("comment_topline"));
        other_layout = view1.findViewById(Res.getWidgetID("other_layout"));
        spread_title_tv = view1.findViewById(Res.getWidgetID("spread_title_tv"));
        type_tv = view1.findViewById(Res.getWidgetID("type_tv"));
        tv_prise = view1.findViewById(Res.getWidgetID("tv_prise"));
        ll_spread = view1.findViewById(Res.getWidgetID("ll_spread"));
        spread_img = view1.findViewById(Res.getWidgetID("spread_img"));
        spread_img.setImageResource(Res.getMipMapID("img_default"));
        tv_prise.setTextColor(context.getResources().getColor(Res.getColorID("grey_title")));
        tv_prise.setBackgroundResource(Res.getDrawableID("no_prise_bg"));
        // Gives the ad label a red outline drawn by ShapeTextview, with a 1 dp stroke.
        type_tv.setBgStyle(0, 3, Utils.dip2px(context, 1),
                Res.getColor("red"));
        Utils.setDrawable(context, 2, tv_prise, Res.getMipMapID("icon_like_off"));
        content_layout.addView(view1);
        // MediaProjection needs API 21, so on older devices the draw button is hidden and the
        // manager stays null.
        if (Build.VERSION.SDK_INT >= 21) {
            mMediaProjectionManager = (MediaProjectionManager) context.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        } else {
            btn_draw.setVisibility(View.GONE);
        }
        // Sized to the screen, falling back to 300 by 400 dp when MyApplication.width or height is
        // below 1; RGBA_8888 matches the ARGB_8888 copy in message 0.
        mImageReader = ImageReader.newInstance(MyApplication.width < 1 ? Utils.dip2px(context, 300) : MyApplication.width,
                ((MyApplication.height < 1 ? Utils.dip2px(context, 400) : MyApplication.height)),
                PixelFormat.RGBA_8888, 2);
        ll_share.setVisibility(View.VISIBLE);
        // Each share button shows only when its platform code is in HomBiz.sharePlatform: code 1
        // controls the first two, 2 the third, 3 the fourth.
        image_wechatmoments.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
        image_wechat.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
        image_qq.setVisibility(HomBiz.sharePlatform.contains(2) ? View.VISIBLE : View.GONE);
        image_sinaweobo.setVisibility(HomBiz.sharePlatform.contains(3) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void baseShare() {
        if (shareDialog == null && detailBean == null) {
            ToastUtils.showToast(context, "数据为空");
            return;
        }
        // Uses shareThumbnail as the share image when JsonUtils.checkStringIsNull accepts it,
        // otherwise articleCover.
        shareDialog = new ShareDialog(context, false, detailBean.title,
                detailBean.summary, JsonUtils.checkStringIsNull(detailBean.shareThumbnail)
                ? detailBean.shareThumbnail : detailBean.articleCover, detailBean.href);
        // Reuses the same item and text-size callbacks as the top-bar share button.
        shareDialog.onItemClickListener = onItemClickListener;
        shareDialog.onTextSizeChangeListener = onTextSizeChangeListener;
        shareDialog.IsFavourited = detailBean.isFavourite;
        shareDialog.docFrom = detailBean.articleFrom;
        shareDialog.globalId = detailBean.getGlobalId();
        shareDialog.show();
    }

    private void initListener() {
        // 根据折叠程度调整标题栏背景透明度，并在展开和折叠时切换图标
        barlayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Tracks whether the header is expanded, collapsed or in between, so icons are swapped
            // only on a transition rather than on every scroll step.
            private int mCurrentState = STATE_IDLE;
            private final static int STATE_IDLE = 3;
            private final static int STATE_EXPANDED = 0;
            private final static int STATE_COLLAPSED = 1;
            private final static int STATE_MIDLE = 2;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fraction collapsed, from 0 to 1; e.g. offset -150 with a 300 px scroll range
                // gives 0.5, a half-opaque white scrim.
                float scale = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                collapsing_toolbar_layout.setContentScrimColor(Utils.changeAlpha(Color.WHITE, scale));
                // Fully expanded: light icons are shown over the cover image.
                if (verticalOffset == 0) {
                    if (mCurrentState != STATE_EXPANDED) {
                        mToolbar.setNavigationIcon(Res.getMipMapID("btn_back_white"));
                        share_btn.setImageResource(Res.getMipMapID("btn_back_more"));
                    }
                    mCurrentState = STATE_EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (mCurrentState != STATE_COLLAPSED) {
                        mToolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
                        share_btn.setImageResource(Res.getMipMapID("icon_more"));
                    }
                    mCurrentState = STATE_COLLAPSED;
                } else {
                    // Partway: state changes but icons stay, so they flip only at the two ends.
                    mCurrentState = STATE_MIDLE;
                }
            }
        });
        // JavaScript must be on for the loadFinish call in onPageFinished and for the WebJsAssist
        // bridge.
        news_webview.getSettings().setJavaScriptEnabled(true);
        news_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        news_webview.setWebViewClient(new WebViewClient() {
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A resource with a certificate error is cancelled rather than loaded.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                context.startActivity(new Intent(context, WebJSActivity.class).putExtra("url", url));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Hides the loader, stops its animation and reveals the footer sections once the
                // HTML has loaded.
                loading_bar.setVisibility(View.GONE);
                animationDrawable.stop();
                other_layout.setVisibility(View.VISIBLE);
                // Calls the page's own loadFinish function, which the HTML from getContent is
                // expected to define.
                webView.loadUrl("javascript:loadFinish()");
                // Measures the web view 200 ms later through handler message 200, after the layout
                // has caught up.
                handler.sendEmptyMessageDelayed(200,200);
                super.onPageFinished(webView, s);
            }
        });
        news_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                System.out.println("onProgressChanged:" + i);
                // From 10 percent on, the view goes back to WRAP_CONTENT so its height follows the
                // content, and the loading bar is hidden.
                if (i >= 10) {
                    reserWebViewSize(false);
                    loading_bar.setVisibility(View.GONE);
                }
                super.onProgressChanged(webView, i);
            }
        });
        // The bridge is registered under ConstData.WEB_JS; getData later sets its readNewsBgImg
        // and publisher from the loaded article.
        webJsAssist = new WebJsAssist(context, news_webview);
        news_webview.addJavascriptInterface(webJsAssist, ConstData.WEB_JS);
        //设置长按监听
        news_webview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Only an image hit opens a dialog, passing the image URL from getExtra.
                final WebView.HitTestResult htr = news_webview.getHitTestResult();//获取所点击的内容
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE) { //判断被击中的类型为图片类型
                    if (longClickDialog != null) {
                        longClickDialog.dismiss();
                    }
                    // Any previous dialog is dismissed first so only one is on screen.
                    longClickDialog = new WebLongClickDialog(context, htr.getExtra());
                    longClickDialog.show();
                }
                // Returning false leaves the long press unconsumed, so default handling still
                // runs.
                return false;
            }
        });
        tv_prise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blocks a second like when the server reports isLiked 1; with no detailBean yet
                // it still calls prise.
                if (detailBean != null && detailBean.isLiked == 1) {//已点过赞
                    ToastUtils.showToast(context, Res.getString("hase_prised"));
                    return;
                }
                prise();
            }
        });
        reply_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Commenting needs loaded data, allowComment not 0 and a logged-in user, checked
                // in that order.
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
                    context.startActivity(new Intent()
                            .setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                    Utils.redirectTransition(context);
                }
            }
        });
        //新闻详情页的软键盘监听
        keyboardWatcher = KeyboardWatcher.get().
                init(context, context.getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
                    @Override
                    public void onKeyboardStateChange(boolean showKeyboard, int keyboardHeight) {
                        // When the keyboard hides, both the page's reply dialog and the adapter's
                        // reply dialog are closed, since they rely on the keyboard being open.
                        if (!showKeyboard) {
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
            // Capture mirrors the whole screen, so the soft keyboard is hidden first to keep it
            // out of the shot.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                Utils.hideSoftKeyboard(context);
                tuya();
            }
        });
        allreply_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same data and allowComment checks as the reply box before opening the full
                // comment list.
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                    return;
                }
                if (detailBean.allowComment == 0) {
                    ToastUtils.showToast(context, "当前内容不支持评论");
                    return;
                }
                context.startActivity(new Intent(context, CommentListActivity.class)
                        .putExtra("globalId", globalId));
                Utils.redirectTransition(context);
            }
        });
        btn_collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Login is checked before data here; isFavourite 0 adds the favourite, anything
                // else removes it.
                if (Configs.isLogin(context)) {
                    if (detailBean == null) {
                        ToastUtils.showToast(context, "数据为空");
                        return;
                    }
                    if (detailBean.isFavourite == 0) {
                        collect();
                    } else {
                        cancalCollect();
                    }
                } else {
                    context.startActivity(new Intent()
                            .setClassName(context, "com.android.jsbcmasterapp.user.activity.LoginActivity"));
                    Utils.redirectTransition(context);
                }
            }
        });
        morereply_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the full comment list with no data or allowComment check; it is shown only
                // after comments have loaded.
                context.startActivity(new Intent(context, CommentListActivity.class)
                        .putExtra("globalId", globalId));
                Utils.redirectTransition(context);
            }
        });
        share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same dialog as baseShare, guarded on detailBean alone.
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                    return;
                }
                shareDialog = new ShareDialog(context, false, detailBean.title,
                        detailBean.summary, JsonUtils.checkStringIsNull(detailBean.shareThumbnail)
                        ? detailBean.shareThumbnail : detailBean.articleCover, detailBean.href);
                shareDialog.onItemClickListener = onItemClickListener;
                shareDialog.onTextSizeChangeListener = onTextSizeChangeListener;
                shareDialog.IsFavourited = detailBean.isFavourite;
                shareDialog.docFrom = detailBean.articleFrom;
                shareDialog.globalId = detailBean.getGlobalId();
                shareDialog.show();
            }
        });
        image_wechatmoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                    return;
                }
                // Each footer button builds its own ShareUtils from title, thumbnail (passed
                // twice) and link; summary is not sent, and each button passes its own platform
                // index: 1, 0, 2 and 3.
                shareUtils = new ShareUtils(context, detailBean.title, detailBean.shareThumbnail,
                        detailBean.shareThumbnail, detailBean.href);
                shareUtils.shareByPlatFrom(1);
            }
        });
        image_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                    return;
                }
                shareUtils = new ShareUtils(context, detailBean.title, detailBean.shareThumbnail,
                        detailBean.shareThumbnail, detailBean.href);
                shareUtils.shareByPlatFrom(0);
            }
        });
        image_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                    return;
                }
                shareUtils = new ShareUtils(context, detailBean.title, detailBean.shareThumbnail,
                        detailBean.shareThumbnail, detailBean.href);
                shareUtils.shareByPlatFrom(2);
            }
        });
        image_sinaweobo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    ToastUtils.showToast(context, "数据为空");
                    return;
                }
                shareUtils = new ShareUtils(context, detailBean.title, detailBean.shareThumbnail,
                        detailBean.shareThumbnail, detailBean.href);
                shareUtils.shareByPlatFrom(3);
            }
        });
    }

    @Override
    public void onPause() {
        // Re-enables the draw button that tuya disabled; the permission prompt or drawing screen
        // pausing this activity is what brings it back.
        super.onPause();
        btn_draw.setEnabled(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void tuya() {
        // Disabled to stop repeated taps from starting overlapping captures while one is in
        // progress.
        btn_draw.setEnabled(false);
        //开启录屏功能
        if (MyApplication.checkPermession(context)) {
            startIntent();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void startIntent() {
        // A stored grant (intent set and result non-zero) lets capture start at once; without one
        // the system prompt is shown and onActivityResult calls back here.
        if (MyApplication.intent != null && MyApplication.result != 0) {
            // One projection is made per page and reused on later taps; onDestroy stops it.
            if (mMediaProjection == null) {
                mMediaProjection = mMediaProjectionManager.getMediaProjection(MyApplication.result, MyApplication.intent);
            }
            // Releases the previous mirror so repeated taps do not leave extra displays writing
            // into the same reader.
            if (mVirtualDisplay != null) {
                mVirtualDisplay.release();
            }
            // Mirrors the screen at MyApplication's size and density into the ImageReader surface,
            // which message 0 then reads.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                    MyApplication.width, MyApplication.height, MyApplication.screenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
            // Gives the mirror 300 ms to produce a frame before the first poll.
            handler.sendEmptyMessageDelayed(0, 300);
        } else {
            // Asks the system for screen-capture consent; the reply arrives in onActivityResult
            // under REQUEST_MEDIA_PROJECTION.
            context.startActivityForResult(mMediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
            Utils.redirectTransition(context);
        }
    }

    /**
     * Adds the article to favourites with type 0; on code 200 it sets isFavourite to 1 and shows
     * the filled icon, and any other code only shows the server message.
     */
    private void collect() {
        //收藏
        HomBiz.getInstance().collection(context, globalId, 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean baseBean) {
                ToastUtils.toast(context, msg);
                if (code == 200) {
                    detailBean.isFavourite = 1;
                    btn_collect.setImageResource(Res.getMipMapID("icon_collect_on"));
                }
            }
        });
    }

    /**
     * Reused by cancalCollect to hold the ids to delete.
     */
    ArrayList<String> globalIds = new ArrayList<>();

    private void cancalCollect() {
        //取消收藏
        globalIds.clear();
        globalIds.add(globalId);
        // Removes the favourite through the records API with record type 3; on 200 it sets
        // isFavourite back to 0 and shows the empty icon.
        MeBiz.getInstance().deleteRecord(context, 3, globalIds, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean baseBean) {
                ToastUtils.toast(context, msg);
                if (code == 200) {
                    detailBean.isFavourite = 0;
                    btn_collect.setImageResource(Res.getMipMapID("icon_collect_off"));
                }
            }
        });
    }

    private void showReplyDialog() {
        // When the reply dialog finishes it opens the comment list and also reloads the preview
        // comments on this page.
        replyDialog = new ReplyDialog(context, new ReplyDialog.OnFinshListener() {
            @Override
            public void finish() {
                context.startActivity(new Intent(context, CommentListActivity.class)
                        .putExtra("globalId", globalId));
                getComment();
            }
        });
        replyDialog.globalId = globalId;
        replyDialog.show();
    }

    private void prise() {
        // Sends a like for the article; on 200 the label shows likeCount + 1, e.g. 12 becomes "13
        // 赞", and switches to the liked style.
        HomBiz.getInstance().prise(context, globalId, "", 0, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean baseBean) {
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
     * true pins the height to half the screen, e.g. 1920 px gives 960; false uses WRAP_CONTENT so
     * the view follows its content.
     */
    private void reserWebViewSize(boolean flag) {
        ViewGroup.LayoutParams lp = news_webview.getLayoutParams();
        if (flag) {
            lp.height = MyApplication.height / 2;
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        news_webview.setLayoutParams(lp);
    }

    private void initData() {
        // With no network a back button and a no-network panel are added to ll_empty_view instead
        // of requesting data.
        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
            View view_net = LayoutInflater.from(context).inflate(Res.getLayoutID("view_no_net"), null);
            View view_back = LayoutInflater.from(context).inflate(Res.getLayoutID("image_back"), null);
            ImageView imageback = view_back.findViewById(Res.getWidgetID("imageback"));
            LinearLayout ll_no_net = view_net.findViewById(Res.getWidgetID("ll_no_net"));
            TextView tv_reload = view_net.findViewById(Res.getWidgetID("tv_reload"));
            tv_reload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reload checks the network again and only calls getData once a connection
                    // exists.
                    if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
                        ToastUtils.showToast(context, "无网络");
                    } else {
                        getData();
                    }
                }
            });
            imageback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.onBackPressed();
                }
            });
            ll_no_net.setVisibility(View.VISIBLE);
            // Back button first, then the panel, so the back button sits above it in the empty
            // view.
            ll_empty_view.addView(view_back);
            ll_empty_view.addView(view_net);
            ll_empty_view.setVisibility(View.VISIBLE);
        } else {
            getData();
        }
    }

    private void getData() {
        // Shows the loader and hides the empty view; both are undone when the page finishes or
        // reaches 10 percent.
        loading_bar.setVisibility(View.VISIBLE);
        animationDrawable.start();
        ll_empty_view.setVisibility(View.GONE);
        NewsBiz.getInstance().obtainNewsDetail(context, globalId, new OnHttpRequestListener<NewsDetailBean>() {
            @Override
            public void onResult(int code, String msg, NewsDetailBean detailBeans) {
                // The header starts hidden and is shown again only if a cover image loads.
                barlayout.setVisibility(View.GONE);
                // Code 400 shows the message and leaves the page 2000 ms later, so the toast can
                // be read first.
                if (code == 400) {
                    ToastUtils.showToast(context, msg);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            context.onBackPressed();
                        }
                    }, 2000);
                    return;
                }
                if (newsUtil == null) {
                    newsUtil = new NewsUtil();
                }
                // With a cover URL, the header image loads asynchronously and the header layout is
                // adjusted in the callback.
                if (detailBeans != null && JsonUtils.checkStringIsNull(detailBeans.articleCover)) {
                    ImageLoader.getInstance().displayImage(detailBeans.articleCover, news_img,
                            MyApplication.initDisplayImageOptions(context), new ImageLoadingListenerAdapter() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                ViewGroup.LayoutParams lp = barlayout.getLayoutParams();
                                // Gives the header a 750:420 aspect ratio, e.g. 1080 px wide gives
                                // 1080 * 420 / 750 = 604 px in integer math.
                                lp.height = MyApplication.width * 420 / 750;
                                barlayout.setLayoutParams(lp);
                            }
                            //有图片
                            barlayout.setVisibility(InstanceOfUtils.isInstanceOfMain(context) ? View.GONE : View.VISIBLE);
                            if (barlayout.getVisibility() == View.VISIBLE && onHiddenTopBarListener != null) {
                                onHiddenTopBarListener.onHideTorbar();
                            }
                        }
                    });
                } else {
                    // Without a cover, dark icons are used at once since there is no image behind
                    // them, and the line listener is asked to show the divider.
                    mToolbar.setNavigationIcon(Res.getMipMapID("icon_detail_back"));
                    share_btn.setImageResource(Res.getMipMapID("icon_more"));
                    //无图片
                    //隐藏详情顶部toolbar
                    barlayout.setVisibility(View.GONE);
                    if (showLineListener != null) {
                        showLineListener.showLine();
                    }
                }
                // Must be set before loadContent, which reads detailBean and does nothing while it
                // is null.
                detailBean = detailBeans;
                // Maps the saved text slider value (default 33) to a size index: below 16 gives 0,
                // 16 to 49 gives 1, 50 to 87 gives 2, 88 and up gives 3; the default 33 gives 1.
                int progress = Utils.obtainIntData(context, "textprogress", 33);

                if (progress < 16) {
                    loadContent(0);
                } else if (progress >= 16 && progress < 50) {
                    loadContent(1);
                } else if (progress >= 50 && progress < 88) {
                    loadContent(2);
                } else {
                    loadContent(3);
                }
                // Comments are fetched only when allowComment is 1.
                if (detailBeans != null && detailBeans.allowComment == 1) {
                    getComment();
                }

                if (detailBeans != null) {
                    tv_title.setText(detailBeans.title);
                    TextFontUtils.setFonts(context, tv_title);
                    // Passes the share thumbnail and publisher to the JavaScript bridge for the
                    // page to use.
                    webJsAssist.readNewsBgImg = detailBeans.shareThumbnail;
                    webJsAssist.publisher = detailBeans.publisher;
                    tv_prise.setText(detailBean.likeCount + " 赞");
                    // The count badge is shown only for a positive count; a zero leaves it at its
                    // layout default.
                    if (detailBeans.commentCount != 0 && detailBeans.commentCount > 0) {
                        replynum_tv.setText(detailBeans.commentCount + "");
                        replynum_tv.setVisibility(View.VISIBLE);
                    }
                    // isFavourite 0 shows the empty icon, any other value the filled one, matching
                    // the toggle rule in the handlers.
                    if (detailBeans.isFavourite == 0) {
                        btn_collect.setImageResource(Res.getMipMapID("icon_collect_off"));
                    } else {
                        btn_collect.setImageResource(Res.getMipMapID("icon_collect_on"));
                    }
                    // allowLike 0 hides the like button entirely.
                    if (detailBeans.allowLike == 0) {
                        tv_prise.setVisibility(View.GONE);
                    } else {
                        tv_prise.setVisibility(View.VISIBLE);
                    }
                    if (detailBeans.isLiked == 0) {
                        tv_prise.setTextColor(context.getResources().getColor(Res.getColorID("prise_gray")));
                        tv_prise.setBackgroundResource(Res.getDrawableID("no_prise_bg"));
                        Utils.setDrawable(context, 2, tv_prise, Res.getMipMapID("icon_like_off"));
                    } else {
                        tv_prise.setTextColor(context.getResources().getColor(Res.getColorID("white")));
                        tv_prise.setBackgroundResource(Res.getDrawableID("prise_bg"));
                        Utils.setDrawable(context, 2, tv_prise, Res.getMipMapID("icon_like_white"));
                    }

                    // The recommendation header, divider and list are shown only when there is at
                    // least one related article.
                    if (detailBeans.recommendArticles != null && detailBeans.recommendArticles.size() > 0) {
                        recomment_topline.setVisibility(View.VISIBLE);
                        ll_recomment_title.setVisibility(View.VISIBLE);
                        list_recommend.setVisibility(View.VISIBLE);
                        recommendAdapter = new RelatedRecommendAdapter(context);
                        recommendAdapter.recommendArticles = detailBeans.recommendArticles;
                        list_recommend.setAdapter(recommendAdapter);
                    }
                    // Only the first ad is shown, with its first thumbnail, its footer as the
                    // label, and a tap routing through the ad bean itself.
                    if (detailBeans.ads != null && detailBeans.ads.size() > 0) {
                        spread_img.setVisibility(View.VISIBLE);
                        ll_spread.setVisibility(View.VISIBLE);
                        final NewsListBean recommendArticlesBean = detailBeans.ads.get(0);
                        spread_title_tv.setText(recommendArticlesBean.title);
                        // With no thumbnail the ad keeps the default image set in initViews.
                        if (recommendArticlesBean.thumbnailsJson != null && recommendArticlesBean.thumbnailsJson.size() > 0) {
                            Glide.with(context).load(recommendArticlesBean.thumbnailsJson.get(0)).error(Res.getMipMapID("img_default"))
                                    .placeholder(Res.getMipMapID("img_default")).into(spread_img);
                        }
                        if (!TextUtils.isEmpty(recommendArticlesBean.footer)) {
                            type_tv.setText(recommendArticlesBean.footer);
                        }
                        spread_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recommendArticlesBean.Route(context, recommendArticlesBean);
                            }
                        });
                    }
                }
            }
        });
    }

    private void getComment() {
        Utils.obtainData(context, "token", "");
        // Requests the first page of comments; an empty or null list leaves the comment section
        // hidden.
        HomBiz.getInstance().commentList(context, globalId, 1, 0, new OnHttpRequestListListener<CommentBean>() {
            @Override
            public void onResult(int code, String msg, ArrayList<CommentBean> list) {
                if (list != null && list.size() > 0) {
                    commentAdpater = new CommentAdpater(context);
                    commentAdpater.globalId = globalId;
                    commentAdpater.list = list;
                    list_comment.setAdapter(commentAdpater);
                    // More than 3 comments shows the link to the full list; otherwise it is
                    // hidden.
                    if (list.size() > 3) {
                        morereply_tv.setVisibility(View.VISIBLE);
                    } else {
                        morereply_tv.setVisibility(View.GONE);
                    }
                    comment_topline.setVisibility(View.VISIBLE);
                    ll_comment_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * index  0 小
     * 1标准
     * 2大
     * 3超大
     *
     * @param index
     */
    private void loadContent(int index) {
        // Builds the article HTML from detailBean at the given size index with the publish time
        // formatted as yyyy/MM/dd HH:mm; nothing is loaded while detailBean is null.
        if (detailBean != null) {
            String news = detailBean.getContent(context, "https://portal.example/", detailBean.title, index, detailBean.htmlContent,
                    detailBean.publisher
                    , Utils.changeTimestamp2Date(detailBean.publishTime + "", "yyyy/MM/dd HH:mm"), detailBean.articleFrom);
            // Loads the HTML string with an empty base URL, in UTF-8.
            news_webview.loadDataWithBaseURL("", news, "text/html", "utf-8", null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns early, so super is skipped and capture does not
        // start.
        if (Activity.RESULT_OK != resultCode) {
            return;
        } else if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // 这里是录屏的返回码，剩下的就是activity的onActivityResult()方法中的data
            MyApplication.result = resultCode;
            // Stores the grant in MyApplication statics so startIntent takes its capture branch;
            // RESULT_OK is -1, which passes its non-zero check.
            MyApplication.intent = data;
            startIntent();
        }
        // Reached only for OK results, including request codes this class does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public android.webkit.WebView getWebView() {
        // Returns null; the article is shown in news_webview, which is exposed only through this
        // class's own fields, so callers of this method must handle null.
        return null;
    }

    @Override
    public void onDestroy() {
        // Content height and scroll position are taken as article length and how far the user
        // read.
        if (news_webview != null) {
            articleLength = news_webview.getContentHeight();
            readLength = news_webview.getScrollY();
            end_time = System.currentTimeMillis();
        }
        // Whole seconds on the page, e.g. 95400 ms gives 95.
        long differTime = (end_time - start_time) / 1000;
        // Reports the visit with the duration, article length and read depth.
        BehaviourUtil.collectBehaviour(context, globalId, 10, differTime, "", 2, articleLength, readLength, 0);
        if (handler != null) {
            // Removes pending frame polls so message 0 does not run after the reader is closed
            // below.
            handler.removeMessages(0);
        }
        // Tears down in order display, projection, reader, nulling each so later code sees them as
        // gone.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        // The base class cleanup runs last, after capture resources are freed.
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the height measured by message 200; before that message has run webH is 0.
        ViewGroup.LayoutParams lp = news_webview.getLayoutParams();
        lp.height = webH;
        news_webview.setLayoutParams(lp);
        super.onConfigurationChanged(newConfig);
    }
}
