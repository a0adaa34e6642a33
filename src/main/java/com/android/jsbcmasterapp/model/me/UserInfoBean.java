/*
 * Cached user profile: MeBiz.getUserInfo fills it with Gson from the response data and stores it
 * in MyApplication.userInfoBean.
 */
package com.android.jsbcmasterapp.model.me;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.ArrayList;

public class UserInfoBean extends BaseBean {
    public String userName;
    public String userPortrait;

    public String userThumbnail;

    public String gender;
    public String invitationCode;
    public String phone;
    /**
     * Stays null when the data has no such array.
     */
    public ArrayList<Integer> platforms;//各第三方平台绑定情况

    public String address;

    public long birthdayTimestamp;

    public long provinceId;
    public long cityId;
    public long districtId;

    public String birthday;


}
