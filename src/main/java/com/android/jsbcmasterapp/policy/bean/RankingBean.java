/*
 * Ranking row for one department: its order, counts in progress and handled, and its score.
 */
package com.android.jsbcmasterapp.policy.bean;

import com.android.jsbcmasterapp.model.NewsListBean;

//留言排名
public class RankingBean extends NewsListBean {

    public int order;
    public String deptName;
    public int handling;//受理中
    public int handled;
    public int score;
}
