/*
 * Serializable model for one news list item that can also open its detail screen. Route fills a
 * Bundle through setParams and starts the common detail activity. redirect calls a static-typed
 * Route on another class found by name through reflection, and uses this Route if that fails.
 * redirectDetailByArticle makes a Fragment by article type from ModuleConfig's class-name table.
 */
package com.android.jsbcmasterapp.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.utils.ModuleConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 新闻列表Bean
 */
public class NewsListBean extends BaseBean {
    public String extraId;
    public String _id;
    public String articleCover;
    public String title;
    public String summary;
    public long publishTime;
    public String nodeName;
    public int articleType;
    public int showType;//前端自定义ShowType
    public String imageUrl;
    public String href;
    public long orderIndex;


    public String title1;
    public long publishTime1;
    public int articleType1;
    public long globalId1;
    public String footer1;
    public String articleFrom1;
    public String orderIndex1;


    public int allowLike;
    public boolean isPrised;
    public int likeCount;
    public int allowComment;
    public int commentCount;
    public String articleFrom;
    public double ratio;
    public double bannerRatio;
    public ArrayList<String> thumbnailsJson;
    public int serviceType;
    public long globalId;
    public ArrayList<String> thumbnailsJson1;
    public ExtraJsonBean extraJsonBean;
    public ExtraJsonBean extraJsonBean1;
    public int isStatusChange;
    public boolean isHideContent;
    public int bannerAutoPlay;
    public ArrayList<NewsListBean> childList;//轮播的Item
    public int status;//问政删除的状态,1表示已删除,0表示未删除
    public long viewCount;
    public boolean hasMoreTopic;
    public boolean isTitle;
    public boolean isSelected = false;
    public boolean isVisible = false;
    public int bannerStyle;
    public String footer;//问政倒计时


    public NewsListBean() {
    }

    /**
     * Sets only the display type; all other fields keep their defaults.
     */
    public NewsListBean(int showType) {
        this.showType = showType;
    }

    /**
     * Gives the numeric id as text, so a field left unset returns "0".
     */
    public String getGlobalId() {
        return String.valueOf(globalId);
    }

    /**
     * Does nothing for a null bean. It finds the target activity by its class name string, so
     * renaming that activity needs a change here too.
     */
    public void Route(Context context, NewsListBean bean) {

        if (bean == null) return;
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.android.jsbcmasterapp.activity.common.CommonDetailActivity");
        Bundle params = new Bundle();
        setParams(params, bean);
        intent.putExtras(params);
        // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is always added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Only an Activity can override its transition, so the right-slide-in enter animation is
        // used only then.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
        }
    }

    /**
     * Uses the bean's articleType as the key. Any exception while looking up or making the class
     * gives a NotFoundFragment, so the result is never null.
     */
    public Fragment redirectDetailByArticle(NewsListBean bean) {

        Fragment fragment = null;
        int articletype = bean.articleType;

        try {
            String className = ModuleConfig.classNames.get(articletype);
            fragment = (Fragment) Class.forName(className).newInstance();

        } catch (Exception e) {
            e.printStackTrace();
            fragment = new NotFoundFragment();
        }


        return fragment;
    }

    /**
     * Writes the same global id under both "id" and "globalId_string", so screens that read either
     * key get the same value.
     */
    public void setParams(Bundle params, NewsListBean bean) {
        params.putSerializable("bean", bean);
        params.putString("id", bean.getGlobalId());
        params.putString("globalId_string", bean.getGlobalId());
        params.putInt("articletype", bean.articleType);
    }

    /**
     * The class named by className needs a declared Route(Context, NewsListBean) and a no-argument
     * constructor. If reflection fails at any step, it uses this bean's own Route.
     */
    public void redirect(Context context, NewsListBean bean, String className) {

        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getDeclaredMethod("Route", Context.class, NewsListBean.class);
            Object obj = cls.newInstance();
            method.invoke(obj, context, bean);

        } catch (Exception e) {
            e.printStackTrace();
            Route(context, bean);
        }

    }
}
