/*
 * Holds the start and end time strings of one blocked time span.
 */
package com.android.jsbcmasterapp.model.tvlive;

import com.android.jsbcmasterapp.model.BaseBean;

public class BlockTimeBean extends BaseBean{
    public String startTime;
    public String endTime;

}
