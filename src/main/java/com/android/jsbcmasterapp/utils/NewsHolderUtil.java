package com.android.jsbcmasterapp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.listener.CheckAllChooseListener;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.view.Timeutil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import demo.android.com.devlib.utils.DevConfig;

/**
 * 新闻列表条目的公共显示逻辑：图片、来源、时间、阅读数、标签、编辑选择、分割线等
 */
public class NewsHolderUtil {

    /**
     * 显示条目的封面图（thumbnailsJson 第一张）
     *
     * @param isRound 是否按配置（AppSettingConfig.corner）显示圆角
     */
    public static void showImage(Context context, ImageView imageView, NewsListBean bean, boolean isRound) {
        showImage(context, imageView, bean, isRound, false);
    }

    /**
     * @param isRound     是否按配置显示圆角
     * @param ignoreNoPic 为 true 时无图模式下也加载（如电视直播卡片的播放封面）
     */
    public static void showImage(Context context, ImageView imageView, NewsListBean bean, boolean isRound, boolean ignoreNoPic) {
        if (imageView == null || bean == null) {
            return;
        }
        String url = null;
        if (bean.thumbnailsJson != null && !bean.thumbnailsJson.isEmpty()) {
            url = bean.thumbnailsJson.get(0);
        }
        loadImage(context, url == null ? null : url.trim(), imageView, isRound, ignoreNoPic);
    }

    /**
     * 按地址显示图片
     */
    public static void showPicWithUrl(Context context, String url, ItemColorFilterImageView imageView, boolean isRound) {
        if (imageView == null) {
            return;
        }
        loadImage(context, url, imageView, isRound, false);
    }

    private static void loadImage(Context context, String url, ImageView imageView, boolean isRound, boolean ignoreNoPic) {
        if (imageView instanceof ItemColorFilterImageView) {
            ((ItemColorFilterImageView) imageView).setCornerRadius(isRound ? getRadius(context) : 0);
        }
        // 无图模式只显示默认图
        if (!ignoreNoPic && Utils.obtainIntData(context, "nopic", 0) == 1) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(Res.getMipMapID("img_default"));
            return;
        }
        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(url) ? null : url, imageView,
                BaseApplication.initDisplayImageOptions(context));
    }

    /**
     * 圆角半径（px），来自配置 AppSettingConfig.corner（dp）
     */
    public static int getRadius(Context context) {
        return AppSettingConfig.corner > 0 ? Utils.dip2px(context, AppSettingConfig.corner) : 0;
    }

    /**
     * 来源
     */
    public static void showSource(TextView textView, NewsListBean bean) {
        if (textView == null) {
            return;
        }
        if (bean != null && JsonUtils.checkStringIsNull(bean.articleFrom)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(bean.articleFrom);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 发布时间（配置 isShowPublishTime 为 1 时显示）
     */
    public static void showPublishTime(TextView textView, NewsListBean bean) {
        if (textView == null) {
            return;
        }
        if (bean != null && AppSettingConfig.isShowPublishTime == 1 && bean.publishTime > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(Timeutil.getTime(bean.publishTime));
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 阅读数（配置 isShowReadCount 为 1 时显示）
     */
    public static void showReadCount(TextView textView, NewsListBean bean) {
        if (textView == null) {
            return;
        }
        if (bean != null && AppSettingConfig.isShowReadCount == 1) {
            textView.setVisibility(View.VISIBLE);
            String count;
            if (bean.viewCount >= 10000) {
                count = String.format(Locale.CHINA, "%.1f万", bean.viewCount / 10000f);
            } else {
                count = String.valueOf(bean.viewCount);
            }
            textView.setText(count + "阅读");
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 条目标签（问政倒计时等），status 为 1 表示已删除
     */
    public static void setFooter(Context context, String footer, TextView textView, int status) {
        if (textView == null) {
            return;
        }
        if (status == 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("已删除");
        } else {
            setFooterCommon(footer, textView);
        }
    }

    /**
     * 条目标签，为空时隐藏
     */
    public static void setFooterCommon(String footer, TextView textView) {
        if (textView == null) {
            return;
        }
        if (JsonUtils.checkStringIsNull(footer)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(footer);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 按是否灰度模式设置背景
     */
    public static void setBackgroundFilterColor(View view, int drawable, int grayDrawable) {
        if (view != null) {
            view.setBackgroundResource(DevConfig.isFilter ? grayDrawable : drawable);
        }
    }

    /**
     * 按是否灰度模式设置背景和文字颜色
     */
    public static void setFooterFilterColor(TextView textView, int drawable, int color, int grayDrawable, int grayColor) {
        if (textView != null) {
            textView.setBackgroundResource(DevConfig.isFilter ? grayDrawable : drawable);
            textView.setTextColor(DevConfig.isFilter ? grayColor : color);
        }
    }

    /**
     * 编辑模式（收藏/历史）下的选择框
     */
    public static void setCheckedLogic(CheckBox checkBox, final NewsListBean bean, final CheckAllChooseListener checkAllChooseListener) {
        if (checkBox == null || bean == null) {
            return;
        }
        checkBox.setVisibility(bean.isVisible ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(bean.isSelected);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.isSelected = isChecked;
                if (checkAllChooseListener != null) {
                    checkAllChooseListener.checkAllChoose(isChecked);
                }
            }
        });
    }

    /**
     * 条目分割线样式：cellLineStyle 0 细线，1 粗间隔，其它不显示
     */
    public static void setDividerHeight(Context context, View divider) {
        if (divider == null) {
            return;
        }
        int height;
        switch (AppSettingConfig.cellLineStyle) {
            case 0:
                height = Math.max(1, Utils.dip2px(context, 0.5f));
                break;
            case 1:
                height = Utils.dip2px(context, 8);
                break;
            default:
                divider.setVisibility(View.GONE);
                return;
        }
        divider.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = divider.getLayoutParams();
        if (params != null) {
            params.height = height;
            divider.setLayoutParams(params);
        }
    }

    /**
     * 整理列表数据：showType 210（双条并排）两两合并为一条，落单的改为 999；
     * 加载更多时把上一页末尾落单的 999 与本页开头的 210 合并（同 NewsAdapter.setRefreshData）
     */
    public static ArrayList<NewsListBean> setRefreshData(boolean isMore, List<NewsListBean> oldList, List<NewsListBean> resultList) {
        ArrayList<NewsListBean> finalNewsList = new ArrayList<>();
        if (resultList == null || resultList.isEmpty()) {
            return finalNewsList;
        }
        if (isMore && oldList != null && !oldList.isEmpty()) {
            int lastIndex = oldList.size() - 1;
            if (oldList.get(lastIndex).showType == 999 && resultList.get(0).showType == 210) {
                oldList.get(lastIndex).showType = 210;
                resultList.add(0, oldList.get(lastIndex));
                oldList.remove(lastIndex);
            }
        }
        for (int i = 0; i < resultList.size(); i++) {
            NewsListBean newsList = resultList.get(i);
            if (newsList.showType == 210) {
                if (i + 1 < resultList.size() && resultList.get(i + 1).showType == 210) {
                    NewsListBean newsList2 = resultList.get(i + 1);
                    // 右侧信息
                    newsList.articleFrom1 = newsList2.articleFrom;
                    newsList.publishTime1 = newsList2.publishTime;
                    newsList.footer1 = newsList2.footer;
                    newsList.title1 = newsList2.title;
                    newsList.globalId1 = newsList2.globalId;
                    newsList.articleType1 = newsList2.articleType;
                    newsList.orderIndex1 = String.valueOf(newsList2.orderIndex);
                    newsList.thumbnailsJson1 = newsList2.thumbnailsJson;
                    newsList.extraJsonBean1 = newsList2.extraJsonBean;
                    finalNewsList.add(newsList);
                    i++;
                } else {
                    newsList.showType = 999;
                    finalNewsList.add(newsList);
                }
            } else {
                finalNewsList.add(newsList);
            }
        }
        return finalNewsList;
    }

    /**
     * 七牛上传的文件名：类型目录/日期/随机名+扩展名
     *
     * @param type 1 图片 2 视频 3 音频
     */
    public static String getQiNiuKey(String filePath, int type) {
        String folder = type == 2 ? "video" : (type == 3 ? "audio" : "image");
        String suffix = "";
        if (filePath != null) {
            int dot = filePath.lastIndexOf('.');
            if (dot > filePath.lastIndexOf('/')) {
                suffix = filePath.substring(dot);
            }
        }
        String date = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        return "android/" + folder + "/" + date + "/" + UUID.randomUUID().toString().replace("-", "") + suffix;
    }
}
