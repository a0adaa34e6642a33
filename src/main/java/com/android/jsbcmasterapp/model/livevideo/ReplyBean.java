/*
 * Reply data with capitalized field names and int ids, separate from the home package ReplyBean
 * that has the same simple name.
 */
package com.android.jsbcmasterapp.model.livevideo;

import com.android.jsbcmasterapp.model.BaseBean;

public class ReplyBean extends BaseBean {
    public int ID;
    public int UID;
    public int GlobalID;
    public String HeadUrl;
    public String NickName;
    public String CommentContent;
    public String CreateTime;
    public int Pid;
    public int ReplyCnt;
    public int SupportCnt;
}
