// Stand-in for me.nereo.multi_image_selector.MultiImageSelector (a fork of MultiImageSelector with setType and
// setClickCameraBack, not served). Builds the intent for MultiImageSelectorActivity; the result intent carries the
// chosen paths as the string list "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MultiImageSelector {
    private int mMaxCount = 9;
    private int mMode = MultiImageSelectorActivity.MODE_MULTI;
    private boolean mShowCamera = true;
    private ArrayList<String> mOriginData;
    private int mType = MultiImageSelectorActivity.TYPE_IMAGE;
    private boolean mClickCameraBack;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector count(int count) {
        mMaxCount = count;
        return this;
    }

    public MultiImageSelector multi() {
        mMode = MultiImageSelectorActivity.MODE_MULTI;
        return this;
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        mOriginData = images;
        return this;
    }

    /** 0 选图片，1 选视频 */
    public MultiImageSelector setType(int type) {
        mType = type;
        return this;
    }

    /** 为 true 时点“拍照”不拍照，直接带 todo 返回，由调用方处理（如打开扫码） */
    public MultiImageSelector setClickCameraBack(boolean clickCameraBack) {
        mClickCameraBack = clickCameraBack;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mMaxCount);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, mMode);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_TYPE, mType);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_CLICK_CAMERA_BACK, mClickCameraBack);
        if (mOriginData != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOriginData);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
