/*
 * Same values as GeeTestRegisterResult plus id, state, validate and seccode strings, all public
 * and with no logic.
 */
package com.android.jsbcmasterapp.model.me;

import com.android.jsbcmasterapp.model.BaseBean;

public class GeetBean extends BaseBean {
    public String id;
    public String gt;
    public String challenge;
    public String state;
    public boolean newCaptcha;
    public boolean success;
    public String validate;
    public String seccode;
}
