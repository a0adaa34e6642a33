package com.android.jsbcmasterapp.utils;

import android.net.Uri;

/**
 * 拍照/相册选图并裁剪的结果回调
 */
public interface PhotoCropCallBack {
    /**
     * @param uri 裁剪后图片的文件 Uri（file://）
     */
    void onPhotoCropped(Uri uri);

    void onFailed(String message);
}
