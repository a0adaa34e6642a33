/*
 * Full-screen viewer that downloads the one image URL passed in the intent and shows download
 * progress. The result appears in a zoomable SubsamplingScaleImageView, and the user can save it
 * to the device gallery. initListener builds the loading options that initData passes to
 * imageLoader.loadImage, so they must exist before that load starts. Both display and saving read
 * the downloaded file back from imageLoader's disk cache by URL. Saving needs
 * MyApplication.checkPermession to pass; otherwise onRequestPermissionsResult retries it once
 * permission is granted.
 */
package com.android.jsbcmasterapp.view;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.android.jsbcmasterapp.R;
import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.ImageLoadingListenerAdapter;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import demo.android.com.devlib.view.subscaleview.ImageSource;
import demo.android.com.devlib.view.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 *
 * Description 放大查看图片
 */
public class FullImageActivity extends BaseCompatActivity {
    /**
     * Intent extra key under which callers put the image URL.
     */
    public static final String IMAGE_URL = "image";
    private SubsamplingScaleImageView imageview;
    private TextView progresstv;
    private String imageUrl;
    private DisplayImageOptions imageOptions;
    private TextView save_tv;

    @Override
    protected int getContentViews() {
        return Res.getLayoutID("fullimage_layout");
    }

    @Override
    protected void initViews() {
        imageview = getView(R.id.imageview);
        progresstv = getView(R.id.progresstv);
        save_tv = getView(R.id.save_tv);
    }

    @Override
    protected void initListener() {

        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, and power-of-two subsampling
        // shrinks large images while decoding. Disk caching must stay on because onLoadingComplete
        // and savePic read the cached file.
        imageOptions=new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)

                .resetViewBeforeLoading(true)
                .build();
        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving proceeds only when JsonUtils.checkStringIsNull returns true for the URL
                // and the permission check passes.
                if(JsonUtils.checkStringIsNull(imageUrl)) {
                    if(MyApplication.checkPermession(FullImageActivity.this)){
                        savePic();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

        imageUrl = getIntent().getStringExtra(IMAGE_URL);

        imageLoader.loadImage(imageUrl, null, imageOptions, new ImageLoadingListenerAdapter(){

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progresstv.setVisibility(View.VISIBLE);
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                progresstv.setVisibility(View.GONE);
                File file=imageLoader.getDiskCache().get(imageUrl);
                if (file!=null){
                    imageview.setImage(ImageSource.uri(
                            file.getPath()));
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progresstv.setVisibility(View.GONE);
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {

                // A total of 0 is skipped to avoid dividing by zero. Example: i=512, i1=2048 gives
                // 51200/2048 = 25, shown as Loading...25%; the cast truncates, so 1 of 3 shows 33;
                // at 100 the label hides.
                if(i1!=0){
                    int per= (int) ((i * 100.00)/i1);
                    progresstv.setText("Loading..."+per+"%");
                    if(per==100){
                        progresstv.setVisibility(View.GONE);
                    }
                }

            }
        });
    }

    private void savePic() {
        // Copies the disk-cache file for imageUrl into Const.APP_IMAGES; the returned path decides
        // both the gallery insert and the toast.
        String path=Utils.copyFileToDir(imageUrl, Const.APP_IMAGES,
                imageLoader.getDiskCache().get(imageUrl));
        if(JsonUtils.checkStringIsNull(path)){
            File file=new File(path);
            // Registering the copy with MediaStore makes it appear in the gallery; a failure here
            // is only logged, and the toast still reports the copy result.
            try {
                MediaStore.Images.Media.insertImage(getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ToastUtils.showToast(FullImageActivity.this,JsonUtils.checkStringIsNull(path)?"保存成功":"保存失败");

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 101 with the first permission granted re-runs savePic; denial or any other
        // code does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 101) {
                savePic();
            }
        }
    }

}
