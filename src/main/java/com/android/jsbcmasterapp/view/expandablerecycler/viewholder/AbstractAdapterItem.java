package com.android.jsbcmasterapp.view.expandablerecycler.viewholder;

import android.view.View;

/**
 * 可展开列表中的一种条目视图
 *
 * @param <T> 条目数据类型
 */
public interface AbstractAdapterItem<T> {

    /** 条目的根视图 */
    View getLayoutResId();

    /** 根视图创建后，绑定其中的控件 */
    void onBindViews(View root);

    /** 控件绑定后做一次性的设置 */
    void onSetViews();

    /** 显示数据 */
    void onUpdateViews(T model, int position);
}
