/*
 * Square block bean that pairs one style with a list of line items.
 */
package com.android.jsbcmasterapp.model;

import java.util.ArrayList;

public class SquareBean extends BaseBean {

    public SquareStyleBean squareStyle;
    public ArrayList<NewsListBean> squareLines;

}
