/*
 * One handling step: its text content and creation time, both strings.
 */
package com.android.jsbcmasterapp.policy.bean;

import com.android.jsbcmasterapp.model.BaseBean;

//办理过程
public class ProgressBean extends BaseBean {

    public String content;
    public String createTime;
}
