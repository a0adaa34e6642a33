/*
 * Holds one day of a program guide, with its date parts, programs and blocked spans, plus display,
 * selection and now-playing index state.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

import java.util.List;

public class EPGBean extends BaseBean{
    public String Date;
    public String month;
    public String day;
    public List<EPGDetailBean> Data;
    public List<BlockTimeBean> blockTime;
    public long DateStamp;
    public boolean isShow;//是否当前显示
    public boolean isSelected;//区别是否被选中还是默认显示
    public int nowPlayEpgIndex = -1;
}
