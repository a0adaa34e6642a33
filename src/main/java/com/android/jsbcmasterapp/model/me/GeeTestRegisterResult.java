/*
 * Plain holder of the gt, challenge, success and newCaptcha values, with no logic.
 */
package com.android.jsbcmasterapp.model.me;

import com.android.jsbcmasterapp.model.BaseBean;

public class GeeTestRegisterResult extends BaseBean {
    public boolean success;
    public String gt;
    public String challenge;
    public boolean newCaptcha;
}
