/*
 * Detail bean that adds a score, a question list and received, handled and handling counts.
 */
package com.android.jsbcmasterapp.model;

import java.util.List;

/**
 * 详情 从汇集中得到
 */

public class DepartmentDetailBean  extends NewsListBean {

    public int score;
    public List<NewsListBean> questionList;



    public int received;
    public int handled;
    public int handling;


}
