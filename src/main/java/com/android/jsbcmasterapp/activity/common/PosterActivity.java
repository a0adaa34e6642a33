package com.android.jsbcmasterapp.activity.common;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.qrscan.zxing.qrcode.QRCode;
import com.android.jsbcmasterapp.utils.DisplayUtil;
import com.android.jsbcmasterapp.utils.FlexibleRoundedBitmapDisplayer;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.share.PlatformListener;
import com.android.jsbcmasterapp.view.share.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.android.com.devlib.ColorFilterImageView;
import demo.android.com.devlib.utils.TextFontUtils;

import me.crosswall.lib.coverflow.CoverFlow;

public class PosterActivity extends BaseCompatActivity {


    ViewPager viewpager;
    ColorFilterImageView qr_code;
    CardView cardView;
    int imageWidth;
    View view;
    Bitmap bitmap;
    String shareUrl;
    String title;
    String docFrom;
    ColorFilterImageView iamge_poster;
    String poster;


    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_poster");
    }

    @Override
    protected void initViews() {
        viewpager = (ViewPager) getView(Res.getWidgetID("viewpager"));
        View lMoments = getView(Res.getWidgetID("logo_wechatmoments"));
        View lChat = getView(Res.getWidgetID("logo_wechat"));
        View lQQ = getView(Res.getWidgetID("logo_qq"));
        View lSina = getView(Res.getWidgetID("logo_sinaweibo"));
        lMoments.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
        lChat.setVisibility(HomBiz.sharePlatform.contains(1) ? View.VISIBLE : View.GONE);
        lQQ.setVisibility(HomBiz.sharePlatform.contains(2) ? View.VISIBLE : View.GONE);
        lSina.setVisibility(HomBiz.sharePlatform.contains(3) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        shareUrl = getIntent().getStringExtra("shareUrl");
        title = getIntent().getStringExtra("title");
        docFrom = getIntent().getStringExtra("docFrom");
        poster = getIntent().getStringExtra("poster");
        viewpager.setAdapter(new posterViewPage());
        viewpager.setOffscreenPageLimit(3);
        viewpager.setClipChildren(false);
        ViewGroup.LayoutParams params = viewpager.getLayoutParams();
        params.height = 2 * MyApplication.height / 3;

        viewpager.setLayoutParams(params);
        new CoverFlow.Builder()
                .with(viewpager)
                .pagerMargin(25f)
                .rotationY(0f)
                .build();
    }

    public void shareWechatMoments(View view) {
        share(WechatMoments.NAME);
    }

    public void shareWeCaht(View view) {
        share(Wechat.NAME);
    }

    public void shareSina(View view) {
        share(SinaWeibo.NAME);
    }

    public void shareQQ(View view) {
        share(QQ.NAME);
    }

    private void share(String platform) {
        bitmap = FlexibleRoundedBitmapDisplayer.loadBitmapFromView(this, viewpager.findViewWithTag(viewpager.getCurrentItem()));
        Platform plat = ShareSDK.getPlatform(platform);
        if (plat != null) {
            if ((Wechat.NAME.equals(plat.getName()) || WechatMoments.NAME.equals(plat.getName()))
                    && !plat.isClientValid()) {
                ToastUtils.showToast(this, Res.getString("wechat_client_inavailable"));
                return;
            }
            if (QQ.NAME.equals(plat.getName()) && !plat.isClientValid()) {
                ToastUtils.showToast(this, Res.getString("ssdk_qq_client_inavailable"));
                return;
            }
            plat.SSOSetting(SinaWeibo.NAME.equals(plat.getName()));
            Platform.ShareParams params = new Platform.ShareParams();

            params.setShareType(cn.sharesdk.framework.Platform.SHARE_IMAGE);
            if (Wechat.NAME.equals(plat.getName())
                    || WechatMoments.NAME.equals(plat.getName())) {
                params.setImageData(bitmap);
            } else {
                if (SinaWeibo.NAME.equals(plat.getName())) {
                    params.setShareType(cn.sharesdk.framework.Platform.SHARE_WEBPAGE);
                    if (ShareDialog.isInstantSina(this))
                        params.setText(title + shareUrl);
                    else {
                        params.setText(title);
                        params.setUrl(shareUrl);
                    }
                }
                params.setImagePath(FlexibleRoundedBitmapDisplayer.getPostPath(this));
            }
            plat.setPlatformActionListener(new PlatformListener(this));
            plat.share(params);
        }
    }


    class posterViewPage extends PagerAdapter {

        @Override
        public int getCount() {
            return TextUtils.isEmpty(poster) || poster.equals(ShareUtils.DEFAULT_SHARE_IMG) ? 1 : 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            imageWidth = BaseApplication.width - DisplayUtil.dp2px(PosterActivity.this, 60);

            int page = position;// 页面以其在 ViewPager 中的位置作 tag，share() 按 getCurrentItem() 查找
            // Without a usable poster image only the text-only layout is shown
            if (TextUtils.isEmpty(poster) || poster.equals(ShareUtils.DEFAULT_SHARE_IMG)) position = 2;
            switch (position) {
                case 0:
                    view = View.inflate(PosterActivity.this, R.layout.second_poster, null);
                    cardView = getView(view, R.id.cardview);
                    ImageView iamge_poster = getView(view, R.id.iamge_poster);

                    ViewGroup.LayoutParams ps = getView(view, R.id.rl_images).getLayoutParams();
                    ps.height = 387 * imageWidth / 700;
                    getView(view, R.id.rl_images).setLayoutParams(ps);

                    ImageLoader.getInstance().displayImage(poster, iamge_poster);
                    break;
                case 1:
                    view = View.inflate(PosterActivity.this, R.layout.first_poster, null);
                    ImageView iamge_poster1 = getView(view, R.id.iamge_poster);
                    ViewGroup.LayoutParams params = getView(view, R.id.rl_image).getLayoutParams();
                    params.height = 610 * MyApplication.width / 750 * 565 / 610-Utils.dip2px(getApplicationContext(),20);
                    getView(view, R.id.rl_image).setLayoutParams(params);
                    ImageLoader.getInstance().displayImage(poster, iamge_poster1);
                    break;
                case 2:
                    view = View.inflate(PosterActivity.this, R.layout.third_poster, null);
                    cardView = getView(view, R.id.cardview);
                    break;
            }
            view.setTag(page);
            ImageView qr_code = (ImageView) getView(view, R.id.qr_code);
            qr_code.setImageBitmap(QRCode.createQRCode(shareUrl, 140));
            TextView poster_content = (TextView) getView(view, R.id.poster_content);
            TextView poster_comfrom = (TextView) getView(view, R.id.poster_comfrom);
            TextFontUtils.setFonts(PosterActivity.this, poster_content);
            poster_content.setText(title);
            poster_comfrom.setText(docFrom);
            poster_comfrom.setVisibility(TextUtils.isEmpty(docFrom) ? View.GONE : View.VISIBLE);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }



}
