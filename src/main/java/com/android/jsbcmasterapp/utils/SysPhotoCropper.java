package com.android.jsbcmasterapp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 调用系统相机/相册取图并用系统裁剪（1:1）；结果经 handlerOnActivtyResult 转给 PhotoCropCallBack。
 * 宿主 Activity 需把 onActivityResult 转发过来。没有裁剪程序时直接返回原图。
 */
public class SysPhotoCropper {
    private static final int REQUEST_CAMERA = 0x3101;
    private static final int REQUEST_GALLERY = 0x3102;
    private static final int REQUEST_CROP = 0x3103;
    private static final int OUTPUT_SIZE = 300;

    private final Activity activity;
    private final PhotoCropCallBack callBack;
    private File cameraFile;
    private File cropFile;

    public SysPhotoCropper(Activity activity, PhotoCropCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    private String getAuthority() {
        return activity.getPackageName() + ".fileProvider";
    }

    private File newFile(String prefix) {
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir = new File(dir, "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 拍照后裁剪
     */
    public void cropForCamera() {
        try {
            cameraFile = newFile("camera_");
            Uri uri = FileProvider.getUriForFile(activity, getAuthority(), cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                callBack.onFailed("没有可用的相机");
                return;
            }
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailed("无法打开相机");
        }
    }

    /**
     * 从相册选图后裁剪
     */
    public void cropForGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFailed("无法打开相册");
        }
    }

    /**
     * 在宿主的 onActivityResult 中调用
     */
    public void handlerOnActivtyResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
                    crop(FileProvider.getUriForFile(activity, getAuthority(), cameraFile));
                } else {
                    callBack.onFailed("拍照失败");
                }
                break;
            case REQUEST_GALLERY:
                if (data != null && data.getData() != null) {
                    crop(data.getData());
                } else {
                    callBack.onFailed("选择图片失败");
                }
                break;
            case REQUEST_CROP:
                if (cropFile != null && cropFile.exists() && cropFile.length() > 0) {
                    callBack.onPhotoCropped(Uri.fromFile(cropFile));
                } else {
                    callBack.onFailed("裁剪图片失败");
                }
                break;
        }
    }

    /**
     * 调用系统裁剪，输出到 cropFile
     */
    private void crop(Uri source) {
        cropFile = newFile("crop_");
        Uri output = FileProvider.getUriForFile(activity, getAuthority(), cropFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // 让裁剪程序可写输出文件
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivityForResult(intent, REQUEST_CROP);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 没有裁剪程序：直接使用原图
        if (copy(source, cropFile)) {
            callBack.onPhotoCropped(Uri.fromFile(cropFile));
        } else {
            callBack.onFailed("读取图片失败");
        }
    }

    private boolean copy(Uri source, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(source);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
