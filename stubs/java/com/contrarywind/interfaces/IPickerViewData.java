// Stand-in for com.contrarywind.interfaces.IPickerViewData (Android-PickerView's wheel view, not served).
package com.contrarywind.interfaces;

/** 选项在选择器里显示的文字 */
public interface IPickerViewData {
    String getPickerViewText();
}
