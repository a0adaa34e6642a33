/*
 * Collects fully qualified class names as string constants for code that refers to these classes
 * by name. The compiler does not check them. After a listed class is renamed or moved, the
 * constant still compiles, and only a run-time lookup by that name fails, as in the reflective
 * loading done in AppReportUtils and BarManager.
 */
package com.android.jsbcmasterapp.utils;

/**
 * 类全路径集合
 */
public class ClassPathUtils {
    public final static String MAIN_ACTIVITY_PATH = "com.android.jsbcmasterapp.moduleconfig.MainActivity";
    public final static String WELCOME_ACTIVITY_PATH = "com.android.jsbcmasterapp.moduleconfig.Welcome";
    public final static String WEB_ACTIVITY_PATH = "com.android.jsbcmasterapp.activity.common.WebJSActivity";
    public final static String COMMON_TAB_FRAGMENT_PATH = "com.android.jsbcmasterapp.fragment.CommonTabFragment";
    public final static String NOT_FOUND_FRAGMENT_PATH = "com.android.jsbcmasterapp.fragment.NotFoundFragment";
    public final static String NODES_FRAGMENT_PATH = "com.android.jsbcmasterapp.navitems.NodesFragment";
    public final static String COMMON_ACTIVITY_PATH = "com.android.jsbcmasterapp.activity.common.CommonDetailActivity";
    public final static String ITEM_FRAGMENT_PATH = "com.android.jsbcmasterapp.fragment.ItemFragment";
    public final static String ITEM_ACTIVITY_PATH = "com.android.jsbcmasterapp.activity.common.ItemActivity";
    public final static String ASK_POLITICS_FRAGMENT_PATH = "com.android.jsbcmasterapp.policy.AskPoliticsFragment";
    public final static String ASK_POLITICS_DETAIL_FRAGMENT_PATH = "com.android.jsbcmasterapp.policy.AskPoliticsDetailFragment";
    public final static String LOCAL_MATRIX_DETAIL_ACTIVITY_PATH = "com.android.jsbcmasterapp.subscription.LocalMatrixDetailActivity";
    public final static String X5FRAGMENT_PATH = "com.android.jsbcmasterapp.activity.fragment.X5WebFragment";
    public final static String RADIO_PLAYER_FRAGMENT_PATH = "com.android.jsbcmasterapp.audio.RadioPlayerFragment";
    public final static String RADIO_DETAIL_ACTIVITY_PATH = "com.android.jsbcmasterapp.audio.RadioDetailActivity";
    public final static String RADIO_PLAYER_ACTIVITY_PATH = "com.android.jsbcmasterapp.audio.RadioPlayerActivity";
    public final static String LOGIN_PATH = "com.android.jsbcmasterapp.user.activity.LoginActivity";
    public final static String USER_ACTIVITY_PATH = "com.android.jsbcmasterapp.user.UserActivity";
    public final static String MESSAGE_ACTIVITY_PATH = "com.android.jsbcmasterapp.user.activity.MyMessageActivity";
    public final static String wathch_tv_detail_path = "com.android.jsbcmasterapp.tvdetail.WatchTVDetailActivity";
    public final static String MESSAGE_BEAN = "com.android.jsbcmasterapp.user.MessageBean";
}
