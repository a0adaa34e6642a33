/*
 * Menu entry for MeAllAssist, holding a pos code and a badge flag.
 */
package com.android.jsbcmasterapp.user;

import com.android.jsbcmasterapp.model.BaseBean;

/**
 * 我的小项model(新表模块）
 */
public class MeColunmBean extends BaseBean {

    
    public boolean isShowCircle=false;



    public int pos;




   }
