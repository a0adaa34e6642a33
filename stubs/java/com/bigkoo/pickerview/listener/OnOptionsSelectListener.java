// Stand-in for com.bigkoo.pickerview.listener.OnOptionsSelectListener (Android-PickerView, not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** 点“确定”时回调三级选项各自选中的位置 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
