/*
 * Turns incoming navigation data into a screen: pushData reads a push JSON string and either
 * starts a live TV or radio activity or routes an article bean, while redirectFromNode and
 * redirectByArticleType build a Fragment for a ChannelItem. Fragment classes are mostly loaded by
 * name through reflection, either from hard-coded class names or from the ModuleConfig.classNames
 * lookup keyed by article type, and each fragment gets its identifiers in a Bundle. Failed lookups
 * usually yield a NotFoundFragment instead of an exception, though some reflection failures leave
 * the result null.
 */
package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.fragment.NotFoundFragment;
import com.android.jsbcmasterapp.model.ArticleType;
import com.android.jsbcmasterapp.model.ChannelItem;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.tvlive.EPGDetailBean;

import org.json.JSONObject;

public class RedirectUtil {


    /**
     * Any parse or launch failure, such as malformed JSON or a missing data field, is caught and
     * only printed, so the call never throws.
     */
    public static void pushData(Context context, final String json) {

        try {

            JSONObject bodyJson = new JSONObject(json);

            // A top-level nid field marks a live-programme push; every other payload carries its
            // article details in a nested data string.
            if (bodyJson.has("nid")) {
                // 收到新的推送
                JSONObject gsonData = new JSONObject(json);
                EPGDetailBean epgDetailBean = HomBiz.gson.fromJson(gsonData.toString(), EPGDetailBean.class);
                // A push without nid in the parsed bean opens nothing.
                if (epgDetailBean.nid != null) {
                    if (epgDetailBean.isRadio) {
                        //到音频直播，传extraId
                        Intent intent = new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.audio.RadioDetailActivity").putExtra("extraId", epgDetailBean.extraId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        //到电视直播,传channelId
                        Intent intent = new Intent().setClassName(context.getPackageName(), "com.android.jsbcmasterapp.tvdetail.WatchTVDetailActivity").putExtra("channelId", epgDetailBean.channelId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            } else {
                // 节目预约的本地提醒不带 data，只有普通推送才解析它
                JSONObject data = new JSONObject(JsonUtils.validStringIsNull(bodyJson, "data"));
                JsonUtils.validStringIsNull(data, "pushType");
                int articleType = JsonUtils.validIntIsNull(data, "articleType");
                // TypeUtils.getBean maps the article type to a bean class, and a fresh instance of
                // it receives only the global id, type and extra id before it routes itself.
                NewsListBean bean = (NewsListBean) TypeUtils.getBean(articleType).newInstance();
                bean.globalId = JsonUtils.validLongIsNull(data, "globalId");
                bean.articleType = JsonUtils.validIntIsNull(data, "articleType");
                bean.extraId = JsonUtils.validStringIsNull(data, "extraId");
                bean.Route(context, bean);
                // The slide-in transition can only be applied when the caller is an Activity.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(Res.getAnimID("right_slide_in"), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 根据NodesItem跳转
     */
    public static Fragment redirectFromNode(ChannelItem channelItem) {


        // Stays null if the reflective creation in the NodeType branch fails, so callers can
        // receive null.
        Fragment turnToFragment = null;


        // Publisher, question, public-service and node types, plus any type other than -1 that has
        // a positive articleId, are resolved by article type. For example articleType 5 with
        // articleId 0 is not one of the named types, so it falls to the NodeType switch.
        if (channelItem.articleType == ArticleType.PublisherIndex || channelItem.articleType == ArticleType.PublisherDetail) {
            turnToFragment = redirectByArticleType(channelItem);
        } else if (channelItem.articleType == ArticleType.Question) {
            turnToFragment = redirectByArticleType(channelItem);
        } else if (channelItem.articleType == ArticleType.PublicService) {
            turnToFragment = redirectByArticleType(channelItem);
        } else if (channelItem.articleType == ArticleType.Node) {
            turnToFragment = redirectByArticleType(channelItem);
        } else if (channelItem.articleType != -1 && channelItem.articleId > 0) {
            turnToFragment = redirectByArticleType(channelItem);
        } else {
            // articleType为-1或没有articleId时，按NodeType跳转
            switch (channelItem.NodeType) {
                case 1:
                case 2:
                case 3:
                    try {
                        turnToFragment = (Fragment) Class.forName("com.android.jsbcmasterapp.fragment.ItemFragment").newInstance();


                        Bundle bundle = new Bundle();
                        // The fragment gets a new ChannelItem carrying only the layout fields
                        // listed here; the article fields of the original item are not copied.
                        bundle.putSerializable("ChannelItem", new ChannelItem(channelItem.isHideSearch, channelItem.NodeType, channelItem.id, channelItem.ratio, channelItem.buttonRowCount, channelItem.buttonColumnCount, channelItem.index));
                        bundle.putBoolean("isHideSearch",channelItem.isHideSearch);

                        turnToFragment.setArguments(bundle);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any NodeType other than 1, 2 or 3 shows the not-found screen.
                    turnToFragment = new NotFoundFragment();


                    break;


            }


        }


        return turnToFragment;
    }


    /**
     * 根据 articleType 和 articleId 跳转
     */
    public static Fragment redirectByArticleType(ChannelItem channelItem) {
        int articleType = channelItem.articleType;
        String id = String.valueOf(channelItem.articleId);
        String nId = String.valueOf(channelItem.id);
        String extraId = channelItem.extraId;
        String moduleName = channelItem.moduleName;

        Fragment turnToFragment = null;
        try {

            if (articleType == ArticleType.GraphText) {
                turnToFragment = getFragmentByReflect(ArticleType.GraphText);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.Link) {
                turnToFragment = (Fragment) Class.forName("com.android.jsbcmasterapp.activity.fragment.X5WebFragment").newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.PicSet) {
                turnToFragment = getFragmentByReflect(ArticleType.PicSet);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.Video) {
                turnToFragment = getFragmentByReflect(ArticleType.Video);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.Audio) {
                // The audio fragment is created without any arguments.
                turnToFragment = getFragmentByReflect(ArticleType.Audio);
            } else if (articleType == ArticleType.AudioAlbum) {
                turnToFragment = getFragmentByReflect(ArticleType.AudioAlbum);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("id", id);
                bundle.putString("extraId", extraId);
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.Feature) {
                turnToFragment = getFragmentByReflect(ArticleType.Feature);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.Live) {
                turnToFragment = getFragmentByReflect(ArticleType.Live);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.TVLive) {
                turnToFragment = getFragmentByReflect(ArticleType.TVLive);
                Bundle bundle = new Bundle();
                bundle.putString("extraId", extraId);
                // Live TV receives the article id under globalId, alongside the extra id.
                bundle.putString("globalId", id);
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.AudioLive) {
                turnToFragment = getFragmentByReflect(ArticleType.AudioLive);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("id", id);
                bundle.putString("extraId", extraId);
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.Question) {
                // An articleId of 0 becomes the string "0", which selects the ask page instead of
                // a detail page.
                if (id.equals("0")) {
                    // 发布说点啥页面

                    turnToFragment = (Fragment) Class.forName("com.android.jsbcmasterapp.policy.AskPoliticsFragment").newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isShow", false);
                    bundle.putString("title", "");
                    turnToFragment.setArguments(bundle);
                } else {
                    turnToFragment = (Fragment) Class.forName("com.android.jsbcmasterapp.policy.AskPoliticsDetailFragment").newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("globalId", id);
                    bundle.putInt("status", 0);
                    turnToFragment.setArguments(bundle);
                }
            } else if (articleType == ArticleType.PublicService) {
                // 来吐槽
                turnToFragment = getFragmentByReflect(ArticleType.PublicService);
                Bundle bundle = new Bundle();
                bundle.putString("id", nId);
                bundle.putBoolean("isShowTop", false);
                bundle.putString("title", "");
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.Node) {
                // Only the moduleName navitems gets the nodes screen; any other value, including
                // null, gets an item list with search hidden.
                if ("navitems".equals(moduleName)) {
                    turnToFragment = (Fragment) Class.forName("com.android.jsbcmasterapp.navitems.NodesFragment").newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", nId);
                    bundle.putBoolean("isShowTopLine", false);
                    turnToFragment.setArguments(bundle);
                } else {
                    turnToFragment = (Fragment) Class.forName("com.android.jsbcmasterapp.fragment.ItemFragment").newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ChannelItem", new ChannelItem(channelItem.NodeType, channelItem.id, channelItem.ratio, channelItem.buttonRowCount, channelItem.buttonColumnCount));
                    bundle.putBoolean("isHideSearch", true);
                    turnToFragment.setArguments(bundle);
                }
            } else if (articleType == ArticleType.PublisherIndex) {
                //跳转直播预告列表
                turnToFragment = getFragmentByReflect(ArticleType.PublisherIndex);
                Bundle bundle = new Bundle();
                bundle.putString("id", nId);
                bundle.putBoolean("isShowTop", false);
                bundle.putString("title", "");
                turnToFragment.setArguments(bundle);
            } else if (articleType == ArticleType.PublisherDetail) {

                turnToFragment = getFragmentByReflect(ArticleType.PublisherDetail);
                Bundle bundle = new Bundle();
                // The article id is passed under the extraId key for this screen.
                bundle.putString("extraId", id);
                turnToFragment.setArguments(bundle);
            } else {
                // Types with no branch of their own still resolve through the configured class
                // lookup and receive the article id as globalId.
                turnToFragment = getFragmentByReflect(articleType);
                Bundle bundle = new Bundle();
                bundle.putString("globalId", id);
                turnToFragment.setArguments(bundle);

            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (turnToFragment == null) {
                try {
                    turnToFragment = (Fragment) Class.forName("com.android.jsbcmasterapp.fragment.NotFoundFragment").newInstance();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        return turnToFragment;
    }

    public static Fragment getFragmentByReflect(int articleType) {
        Fragment turnToFragment;
        try {
            // Any failure here, including a type with no configured class name, yields a
            // NotFoundFragment, so this method never returns null.
            turnToFragment = (Fragment) Class.forName(ModuleConfig.classNames.get(articleType)).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            turnToFragment = new NotFoundFragment();
        }
        return turnToFragment;
    }

}
