/*
 * Holds one parsed token and its claims; exp is in milliseconds.
 */
package com.android.jsbcmasterapp.utils.retrofit.token;

import com.android.jsbcmasterapp.model.BaseBean;

public class TokenBean extends BaseBean {

    public String token;
    public long exp;
    public String role;
    public String uid;
}
