/*
 * Plain data holder of app start-up and version settings, with public fields and no logic; the
 * nested ImgBean list and the UserCenterBean field hold start photos and user-center row and
 * column values.
 */
package com.android.jsbcmasterapp.model.home;

import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;

import java.util.ArrayList;
import java.util.List;

public class AppVersionBean extends BaseBean{

    /**
     * Starts at 3, which stays when nothing assigns another value.
     */
    public int loadingTime = 3;
    public String Href;

    public String version;

    public int versionCode;

    public String download;

    public String info;

    public int isForceUpdate;

    public int isNavUpdated;//1为需要更新；0为不需要

    public long navUpdateTimestamp;

    public int navUpdateTime;//多少个小时内可以进入个人中心页面

    public int CanHorizontalMove;//0不可以左右滚动 1可以左右滚动

    public int LiveEnable;//0不展示；大于0说明开启直播

    public int SetThemeGray;//0不置灰；1置灰

    public List<ImgBean> startPhotoList;

    public String ThemeName;
    public String ThemeBaseUrl;

    public ArrayList<String> userCenterPhotoList;

    public int AppType;//应用类型

    public String VideoListUrl;//视频列表页展示活动的地址

    public String ActivityListUrl;//活动列表页地址

    public UserCenterBean userCenterModule;//个人中心的行列自定义字段

    /**
     * Non-static inner class, so each ImgBean instance is tied to an enclosing AppVersionBean
     * instance.
     */
    public class ImgBean extends NewsListBean {
        public String url;
    }
}
