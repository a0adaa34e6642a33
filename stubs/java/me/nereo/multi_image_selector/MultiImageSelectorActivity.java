// Stand-in for me.nereo.multi_image_selector.MultiImageSelectorActivity (a fork of MultiImageSelector, not served).
// Instead of the library's own image grid it asks the platform picker (ACTION_GET_CONTENT, or ACTION_PICK when no
// app handles that) or the camera (told to write a cache file, handed through the app's FileProvider
// <package>.fileProvider), copies what comes back into the app's cache and returns the local paths in the
// string list EXTRA_RESULT; ImageGridAdapter.mSelectedImages gets the same entries with size, size in pixels and,
// for videos, duration and a thumbnail.
// Needs in AndroidManifest.xml: <activity android:name="me.nereo.multi_image_selector.MultiImageSelectorActivity"
//     android:theme="@android:style/Theme.Translucent.NoTitleBar" />
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.adapter.ImageGridAdapter;
import me.nereo.multi_image_selector.bean.Image;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_TYPE = "select_type";
    public static final String EXTRA_CLICK_CAMERA_BACK = "click_camera_back";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    /** 结果：选中文件的本地路径列表 */
    public static final String EXTRA_RESULT = "select_result";
    /** 设置了 clickCameraBack 时点“拍照”返回的标记 */
    public static final String EXTRA_TODO = "todo";

    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    private static final int REQUEST_GALLERY = 100;
    private static final int REQUEST_CAMERA = 101;

    private int mCount;
    private int mType;
    private boolean mMulti;
    private ArrayList<String> mOrigin;
    /** 给相机写入的文件 */
    private File mTmpFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mCount = Math.max(1, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
        mType = intent.getIntExtra(EXTRA_TYPE, TYPE_IMAGE);
        mMulti = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_MULTI && mCount > 1;
        mOrigin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (savedInstanceState != null) {
            return;
        }
        ImageGridAdapter.mSelectedImages = new ArrayList<>();
        if (!intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true)) {
            openGallery();
            return;
        }
        final boolean cameraBack = intent.getBooleanExtra(EXTRA_CLICK_CAMERA_BACK, false);
        String[] items = {mType == TYPE_VIDEO ? "拍摄" : "拍照", "从相册选择"};
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            openGallery();
                        } else if (cameraBack) {
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TODO, "camera"));
                            finish();
                        } else {
                            openCamera();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
    }

    private void openGallery() {
        String mime = mType == TYPE_VIDEO ? "video/*" : "image/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mime).addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMulti);
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            Uri store = mType == TYPE_VIDEO ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            startActivityForResult(new Intent(Intent.ACTION_PICK, store), REQUEST_GALLERY);
        }
    }

    private void openCamera() {
        String action = mType == TYPE_VIDEO ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE;
        mTmpFile = newCacheFile(0, mType == TYPE_VIDEO ? "mp4" : "jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mTmpFile);
        startActivityForResult(new Intent(action).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean shot = requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mTmpFile != null && mTmpFile.length() > 0;
        if (!shot && (resultCode != RESULT_OK || data == null)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = shot ? null : data.getClipData();
        if (shot) { // 相机写进了给它的文件
            uris.add(Uri.fromFile(mTmpFile));
        } else if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        final Bitmap photo = uris.isEmpty() ? (Bitmap) data.getParcelableExtra("data") : null;
        // 复制文件可能较慢，放到后台线程
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> picked = new ArrayList<>();
                try {
                    for (int i = 0; i < uris.size() && picked.size() < mCount; i++) {
                        picked.add(toLocalFile(uris.get(i), i));
                    }
                    if (photo != null) {
                        File file = newCacheFile(0, "jpg");
                        OutputStream out = new FileOutputStream(file);
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                        picked.add(file.getAbsolutePath());
                    }
                } catch (IOException e) {
                    picked.clear();
                }
                final ArrayList<Image> images = new ArrayList<>();
                final ArrayList<String> result = new ArrayList<>();
                // 之前已选的保留在前面（在数量上限内），新选的接在后面
                if (mOrigin != null) {
                    for (String path : mOrigin) {
                        if (result.size() + picked.size() < mCount && !picked.contains(path) && new File(path).exists()) {
                            result.add(path);
                        }
                    }
                }
                result.addAll(picked);
                for (String path : result) {
                    images.add(describe(path));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (picked.isEmpty()) {
                            setResult(RESULT_CANCELED);
                        } else {
                            ImageGridAdapter.mSelectedImages = images;
                            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
                        }
                        finish();
                    }
                });
            }
        }.start();
    }

    private File newCacheFile(int index, String ext) {
        File base = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File dir = new File(base, "multi_image_selector");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + index + "." + ext);
    }

    /** content:// 的内容复制到缓存目录，file:// 直接用其路径 */
    private String toLocalFile(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
        if (ext == null) {
            ext = mType == TYPE_VIDEO ? "mp4" : "jpg";
        }
        File file = newCacheFile(index, ext);
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        out.close();
        in.close();
        return file.getAbsolutePath();
    }

    /** 读出文件大小、宽高；视频另取时长并生成缩略图 */
    private Image describe(String path) {
        Image image = new Image(path);
        image.size = new File(path).length();
        if (mType == TYPE_VIDEO) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                image.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                image.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                image.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                retriever.release();
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                if (thumb != null) {
                    File file = newCacheFile(0, "thumb.jpg");
                    OutputStream out = new FileOutputStream(file);
                    thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.close();
                    image.videoImg = file.getAbsolutePath();
                }
            } catch (RuntimeException | IOException e) {
                // 读不出元数据时只保留路径和大小
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            image.width = options.outWidth;
            image.height = options.outHeight;
        }
        return image;
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value);
    }
}
