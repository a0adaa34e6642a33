package com.android.jsbcmasterapp.activity.common;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图浏览：extras "images"(ArrayList<String>)、"select_index"，左右滑动切换，点击图片关闭
 */
public class FullImagesActivity extends BaseCompatActivity {

    private ViewPager viewPager;
    private TextView tv_index;
    private List<String> images = new ArrayList<>();
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isImageTranslucentTheme = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("full_images_layout");
    }

    @Override
    protected void initViews() {
        viewPager = getView(Res.getWidgetID("full_images_pager"));
        tv_index = getView(Res.getWidgetID("full_images_index"));
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        Object extra = getIntent().getSerializableExtra("images");
        if (extra instanceof List) {
            images.addAll((List<String>) extra);
        }
        int index = getIntent().getIntExtra("select_index", 0);
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(FullImagesActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                imageLoader.displayImage(images.get(position), imageView, imageOptions);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        tv_index.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
