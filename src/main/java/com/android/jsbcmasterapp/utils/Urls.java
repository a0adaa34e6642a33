/*
 * Central registry of server base addresses and endpoint URLs, all held in mutable static fields.
 * initServer fills serverMap with one base URL per service key, and initUrls then builds every
 * endpoint by appending a path to APIHOST, SERVER or a serverMap entry. Callers must assign
 * APIHOST and run initServer before initUrls; otherwise Java string concatenation turns the null
 * parts into the literal text "null". Some endpoints are format templates with %1$s-style
 * placeholders meant for String.format.
 */
package com.android.jsbcmasterapp.utils;

import java.util.HashMap;
import java.util.Map;

public class Urls {
    /**
     * Base for STARTUP only; since it is not final, it can be reassigned before initUrls runs.
     */
    public static String SERVER = "http://192.168.35.12/";
    /**
     * Not assigned in this class; the JwtAuth token endpoints are built from it, so it must be set
     * before initUrls.
     */
    public static String APIHOST;
    public static String UPHOST;// 七牛上传地址（config.json 的 upHost）
    public static String NODE_SERVER = "https://chat.newsapp.example";

    public static String AUTH_TOKEN;
    public static String REFRESH_TOKEN;
    public static String WEB_TOKEN;

    public static String STARTUP;

    /**
     * Service keys for serverMap; initServer registers a base for each key except
     * server_javascript, so looking that key up returns null.
     */
    public static final String server_geetest = "geetest";
    public static final String server_javascript = "javascript";
    public static final String server_user = "user";
    public static final String server_publish = "publish";
    /**
     * The key string is "live", but the base it maps to ends in the traditionalmedia path.
     */
    public static final String server_traditionalmedia = "live";
    public static final String server_statistic = "statistic";
    public static final String server_serviceauth = "serviceauth";
    public static final String server_sms = "sms";
    public static final String server_chat = "chat";

    public static final String server_governmentservic = "governmentservice";

    /**
     * Plain HashMap shared by all callers; within this class it is written by initServer and read
     * only by initUrls.
     */
    public static final Map<String, String> serverMap = new HashMap<String, String>();

    /**
     * Each call puts the same nine keys again, overwriting earlier values, so repeated calls leave
     * the map unchanged.
     */
    public static void initServer() {


        serverMap.put(server_publish, "http://192.168.35.12/publish/");
        serverMap.put(server_governmentservic, "http://192.168.35.12/governmentservice/");
        serverMap.put(server_user, "http://192.168.35.12/userservice/");
        serverMap.put(server_sms, "http://192.168.35.12/sms/");
        serverMap.put(server_statistic, "http://192.168.35.12/statistic/");
        serverMap.put(server_traditionalmedia, "http://192.168.35.12/traditionalmedia/");
        serverMap.put(server_serviceauth, "http://192.168.35.12/serviceauth/");//认证服务
        serverMap.put(server_chat, "http://192.168.35.12/chat/");
        serverMap.put(server_geetest, "http://192.168.35.12/geetest/");//极验服务


    }

    /**
     * Rebuilds every endpoint from the current hosts, so it must run again after APIHOST, SERVER
     * or serverMap change for the fields to follow.
     */
    public static void initUrls() {
        // The three JwtAuth endpoints come from APIHOST, not from serverMap, so they follow
        // whatever host was set for the API.
        AUTH_TOKEN = APIHOST + "JwtAuth/Token";
        REFRESH_TOKEN = APIHOST + "JwtAuth/RefreshToken";
        WEB_TOKEN = APIHOST + "JwtAuth/AppGetWebToken";
        // Uses SERVER directly rather than a serverMap base; appType is fixed in the query.
        STARTUP = SERVER + "appSetting?appType=2";

        // Account endpoints hang off the user service base, whose path segment is userservice
        // rather than the key name.
        SMS_CODE = serverMap.get(server_user) + "PassportUser/smscheckcode/get";
        REGISTER = serverMap.get(server_user) + "PassportUser/register";
        USERINFO = serverMap.get(server_user) + "PassportUser/userinfo/get";
        EDITUSERINFO = serverMap.get(server_user) + "PassportUser/userinfo/modify";
        ADDRESS = serverMap.get(server_user) + "PassportUser/address/get";
        BINDPHONE = serverMap.get(server_user) + "PassportUser/bind/submit";
        BINDPHONE_SMSCODE = serverMap.get(server_user) + "PassportUser/bind/smscheckcode";


        // Login goes to the user service's Auth path rather than PassportUser.
        LOGIN = serverMap.get(server_user) + "Auth/Login";

        FORGETPWD_SMSCODE = serverMap.get(server_user) + "PassportUser/smscheckcode/password/forgot";
        FORGETPWD = serverMap.get(server_user) + "PassportUser/password/forgot/submit";

        ALL_CHANNEL = serverMap.get(server_publish) + "nav/channel";
        NAV_NEWS = serverMap.get(server_publish) + "nav";
        // This path and several detail and publisher paths end in a slash, so a final path segment
        // can be appended directly.
        PUBLIC_SERVICE = serverMap.get(server_publish) + "nav/navarticles/";
        NEWS_DETAIL = serverMap.get(server_publish) + "article/graphtext/";
        LINK_DETAIL = serverMap.get(server_publish) + "article/link/";
        VIDEO_DETAIL = serverMap.get(server_publish) + "article/video/";
        AUDIO_DETAIL = serverMap.get(server_publish) + "article/audio/";

        UPlOAD_IMAGE = serverMap.get(server_publish) + "upload";
        UPLOAD_TOKEN = serverMap.get(server_publish) + "upload/getUploadToken";
        COLLECTION_LIST = serverMap.get(server_publish) + "article/favouritelist";
        HISTORY_LIST = serverMap.get(server_publish) + "article/viewhistorylist";
        // Template with two arguments: String.format(SEARCH, "rain", 20) yields the publish base
        // plus search/rain?orderIndex=20&pageSize=10&type=0; page size is fixed at 10.
        SEARCH = serverMap.get(server_publish) + "search/%1$s?orderIndex=%2$s&pageSize=10&type=0";
        TOPIC_DETAIL = serverMap.get(server_publish) + "article/feature/%1$s";
        // Three arguments fill, in order, the feature id, the value after list/ and orderIndex;
        // pagesize is fixed at 10.
        TOPIC_DETAIL_MORE = serverMap.get(server_publish) + "article/feature/%1$s/list/%2$s?pagesize=10&orderIndex=%3$s";
        IMAGES = serverMap.get(server_publish) + "article/picset/%1$s";
        // First argument is the album id, second the orderIndex; pagesize is fixed at 10.
        AUDIO_CATEGORY = serverMap.get(server_publish) + "article/audioalbum/%1$s/list?pagesize=10&orderIndex=%2$s";
        AUDIO_CATEGORY_DETAIL = serverMap.get(server_publish) + "article/audioalbum/%1$s";

        //消息
        MESSAGE_GET = serverMap.get(server_publish) + "message/list";
        MESSAGE_READ = serverMap.get(server_publish) + "message/read";

        ALLPUBLISHERLIST = serverMap.get(server_publish) + "publisher/list";
        MYPUBLISHERLIST = serverMap.get(server_publish) + "publisher/subscribelist";
        RECOMMENDPUBLISHERLIST = serverMap.get(server_publish) + "publisher/recommend";
        PUBLISHDETAIL = serverMap.get(server_publish) + "publisher/detail/";
        PUBLISHSEARCH = serverMap.get(server_publish) + "publisher/search/";
        PUBLISHNAVNEWS = serverMap.get(server_publish) + "nav/publisher/";

        //traditionalmedia

        CHANNEL_DETAIL = serverMap.get(server_traditionalmedia) + "api/Channel/ChannelInfo";
        LIVEINFO = serverMap.get(server_traditionalmedia) + "api/Channel/LiveInfo";
        ROOM_INFO = serverMap.get(server_traditionalmedia) + "api/InterActive/RoomInfo";
        GRAPHIC = serverMap.get(server_traditionalmedia) + "api/InterActive/TextLive";

        // Template form of the same ChannelInfo path used by CHANNEL_DETAIL: %1$s is channelId and
        // %2$s is liveType.
        CHANNELINFO = serverMap.get(server_traditionalmedia) + "api/Channel/ChannelInfo?channelId=%1$s&liveType=%2$s";
        // Three arguments: channelId, days and globalId; the stream type is fixed to hls.
        AUDIO_INFO = serverMap.get(server_traditionalmedia) + "api/Channel/ChannelInfoAudio?channelId=%1$s&days=%2$s&type=hls&&globalId=%3$s";


        // Likes, comments, favourites, reports and reading records all sit under the statistic
        // service's api/ArticleStatistic path; FEED_BACK uses api/Feedback instead.
        PRISE = serverMap.get(server_statistic) + "api/ArticleStatistic/Like";
        REPORT = serverMap.get(server_statistic) + "api/ArticleStatistic/ReportComment";
        COMMENT = serverMap.get(server_statistic) + "api/ArticleStatistic/Comment";
        COLLECTION = serverMap.get(server_statistic) + "api/ArticleStatistic/Favourite";
        CANCALCOLLECTION = serverMap.get(server_statistic) + "api/ArticleStatistic/CancelFavourite";
        COMMENT_LIST = serverMap.get(server_statistic) + "api/ArticleStatistic/QueryComments";
        CHATRECORT = serverMap.get(server_statistic) + "api/ArticleStatistic/QueryChatMessage";
        COMMENT_DETAIL = serverMap.get(server_statistic) + "api/ArticleStatistic/QueryCommentDetail";
        DELETE_COMMENT = serverMap.get(server_statistic) + "api/ArticleStatistic/DelComment";
        CANCALCOLLECTION = serverMap.get(server_statistic) + "api/ArticleStatistic/CancelFavourite";
        DELETE_HISTORY = serverMap.get(server_statistic) + "api/ArticleStatistic/DelReadRecord";
        FEED_BACK = serverMap.get(server_statistic) + "api/Feedback";
        USER_BEHAVIOUR = serverMap.get(server_statistic) + "api/ArticleStatistic/readnew";


        //极验
        GT_INIT = serverMap.get(server_geetest) + "api/Geetest/GtInit";

        // 政务服务
        POLITICS_ALL = serverMap.get(server_governmentservic) + "question/list";
        // All question endpoints share the governmentservice base registered under
        // server_governmentservic.
        POLITICS_MY = serverMap.get(server_governmentservic) + "question/myQuestions";
        POLITICS_ASK = serverMap.get(server_governmentservic) + "question/add";
        POLITICS_DETAIL = serverMap.get(server_governmentservic) + "question/detail";
        POLITICS_SCORE = serverMap.get(server_governmentservic) + "question/score";
        POLITICS_STATUS = serverMap.get(server_governmentservic) + "question/myChanges";
        POLITICS_DEPARTMENT_LIST = serverMap.get(server_governmentservic) + "question/depts";
        POLITICS_DEPARTMENT_DETAIL = serverMap.get(server_governmentservic) + "question/deptQuestions";
        POLITICS_RANKING_LIST = serverMap.get(server_governmentservic) + "question/orders";


    }

    /**
     * Every endpoint field declared below stays null until initUrls assigns it, except PAGE_1.
     */
    public static String SMS_CODE;
    /**
     * 注册
     */
    public static String REGISTER;

    public static String USERINFO;
    public static String EDITUSERINFO;
    public static String ADDRESS;
    public static String BINDPHONE;

    public static String BINDPHONE_SMSCODE;

    /**
     * 登陆
     */
    public static String LOGIN;
    public static String FORGETPWD_SMSCODE;
    public static String FORGETPWD;

    public static String NAV_NEWS;
    public static String ALL_CHANNEL;
    public static String PUBLIC_SERVICE;
    public static String NEWS_DETAIL;
    public static String LINK_DETAIL;
    public static String VIDEO_DETAIL;
    public static String AUDIO_DETAIL;


    public static String UPlOAD_IMAGE;
    public static String UPLOAD_TOKEN;

    public static String ALLPUBLISHERLIST;
    public static String MYPUBLISHERLIST;
    public static String RECOMMENDPUBLISHERLIST;
    public static String PUBLISHDETAIL;
    public static String PUBLISHSEARCH;
    public static String PUBLISHNAVNEWS;
    //直播获取房间信息
    public static String ROOM_INFO;
    //图文直播
    public static String GRAPHIC;
    public static String AUDIO_CATEGORY;
    public static String AUDIO_CATEGORY_DETAIL;
    public static String CHANNELINFO;
    public static String AUDIO_INFO;


    /**
     * Pre-set and never touched by initUrls; a caller appends a page index, so PAGE_1 + 20 gives
     * ?orderIndex=20.
     */
    public static String PAGE_1 = "?orderIndex=";


    public static String PRISE;
    public static String REPORT;
    public static String COMMENT;
    public static String COLLECTION;

    public static String CANCALCOLLECTION;
    public static String COMMENT_LIST;

    //我的
    public static String COLLECTION_LIST;
    public static String HISTORY_LIST;
    public static String DELETE_HISTORY;
    //搜索
    public static String SEARCH;
    //topicDetail
    public static String TOPIC_DETAIL;

    public static String TOPIC_DETAIL_MORE;

    public static String IMAGES;

    public static String CHANNEL_DETAIL;
    public static String LIVEINFO;
    public static String CHATRECORT;
    public static String COMMENT_DETAIL;
    public static String DELETE_COMMENT;

    public static String FEED_BACK;
    public static String USER_BEHAVIOUR;

    //消息
    public static String MESSAGE_GET;
    public static String MESSAGE_READ;

    //极验
    public static String GT_INIT;

    //政务服务
    public static String POLITICS_ALL;
    public static String POLITICS_MY;
    public static String POLITICS_ASK;
    public static String POLITICS_DETAIL;
    public static String POLITICS_SCORE;
    public static String POLITICS_STATUS;
    public static String POLITICS_DEPARTMENT_LIST;
    public static String POLITICS_DEPARTMENT_DETAIL;
    public static String POLITICS_RANKING_LIST;



}
