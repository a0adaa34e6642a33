/*
 * Lets the user write a question with a title, body, up to three photos and a public/private flag,
 * then sends it to the server. Photo paths picked through the image selector go into mSelectPath,
 * which the PhotoAdapter grid shares and shows. On submit, the input is checked, every photo is
 * compressed with Luban, and the compressed files are uploaded one at a time through MeBiz. The
 * returned URLs then go to HomBiz.submitQuestion. The progress dialog opened in check() stays up
 * across this whole chain and is dismissed on each failure path and when the request returns.
 */
package com.android.jsbcmasterapp.policy;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.policy.adapter.PhotoAdapter;
import com.android.jsbcmasterapp.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @Description:提交问题
 */

public class SubmitQuestionActivity extends BaseCompatActivity implements PhotoAdapter.AddOnclickListener {

    private ImageView iv_back;              //返回键
    private EditText et_title;              //本次提问标题
    private EditText et_content;            //本次提问内容
    private TextView tv_submit;             //提交按钮
    private RecyclerView images_recycle;    //相册列表
    private LinearLayout ll_tips;           //相册提示
    private ProgressDialog progressDialog;  //提交请求时提示框
    private ImageView image_state;          //是否公布问题
    private PhotoAdapter photoAdapter;
    /**
     * Shared by reference with PhotoAdapter, so it is changed in place and never reassigned.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private static final int REQUEST_IMAGE = 2;
    /**
     * Cap passed both to the adapter and to the image selector; the grid in initData also uses
     * three columns.
     */
    private int maxNum = 3;
    private String title;
    private String content;
    //读取存储权限requestcode
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Filled in upload order; once its size equals mSelectPath's, the question is submitted.
     */
    private ArrayList<String> urlArrayList = new ArrayList<>();        //七牛上传后返回的所有的图片地址
    /**
     * 1 and 0 are the only values; each tap on image_state flips it, and it is sent unchanged to
     * submitQuestion.
     */
    private int isShow = 1;                                            //是否公布问题
    /**
     * Filled in the order the compress callbacks arrive, which is also the order the files are
     * uploaded.
     */
    private ArrayList<String> compressUrlList = new ArrayList<>();  //压缩之后的所有的图片地址
    /**
     * Token and domain returned by one upload are held here and passed to the next upload in the
     * same chain.
     */
    private String mtoken = "";
    private String mdomainName = "";
    /**
     * Index into compressUrlList of the file being uploaded; it is reset to 0 when compression
     * finishes and advanced after each successful upload.
     */
    private int count = 0;


    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_submit_question");
    }

    @Override
    protected void initViews() {
        iv_back = findViewById(Res.getWidgetID("iv_back"));
        et_title = findViewById(Res.getWidgetID("et_title"));
        et_content = findViewById(Res.getWidgetID("et_content"));
        tv_submit = findViewById(Res.getWidgetID("tv_submit"));
        images_recycle = findViewById(Res.getWidgetID("images_recycle"));
        ll_tips = findViewById(Res.getWidgetID("ll_tips"));
        image_state = findViewById(Res.getWidgetID("image_state"));
        ViewGroup.LayoutParams mLayoutParams = images_recycle.getLayoutParams();
        //相册列表宽度为屏幕宽度的2/3
        mLayoutParams.width = BaseApplication.width * 2 / 3;
        images_recycle.setLayoutParams(mLayoutParams);
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener((v) ->
                finish()
        );
        //提交
        tv_submit.setOnClickListener((v) ->
                        check()
        );
        image_state.setOnClickListener((v) -> {
            // Starting from 1, the first tap shows the "on" image and stores 0; the next tap
            // restores "off" and 1.
            if (isShow == 1) {
                image_state.setImageResource(Res.getMipMapID("on"));
                isShow = 0;
            } else {
                image_state.setImageResource(Res.getMipMapID("off"));
                isShow = 1;
            }
        });
    }

    /**
     * 校验数据
     */
    private void check() {
        // Both fields are trimmed, so input made only of spaces counts as empty and is rejected by
        // the checks below.
        title = et_title.getText().toString().trim();
        content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showLong(this, "请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong(this, "请输入内容");
            return;
        }
        // Opened here and dismissed on the compress error, the upload error, and the submit
        // response, so every exit from the chain closes it.
        progressDialog = ProgressDialog.show(this, null, getString(Res.getStringID("on_upload")));
        //压缩用户选择的图片
        compressImags();
    }

    /**
     * 压缩并上传用户选择的图片
     */
    private void compressImags() {
        //清空上一次压缩和请求的地址
        urlArrayList.clear();
        compressUrlList.clear();
        // With no photos picked, compression and upload are skipped and the question goes out with
        // an empty URL list.
        if (mSelectPath == null || mSelectPath.isEmpty()) {
            submit();
        } else {
            //luban压缩图片
            for (int i = 0; i < mSelectPath.size(); i++) {

                // One compression task is started per selected file, and each runs on its own
                // callback.
                File file = new File(mSelectPath.get(i));
                Luban.with(this)
                        .load(file)
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                String path = file.getAbsolutePath();
                                compressUrlList.add(path);
                                //全部压缩完成之后开始逐张上传
                                if (compressUrlList.size() == mSelectPath.size()) {
                                    count = 0;
                                    uploadImage(compressUrlList.get(0));
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                //当压缩过程出现问题时调用
                                progressDialog.dismiss();
                                ToastUtils.showToast(SubmitQuestionActivity.this, getString(Res.getStringID("imgs_uoload_error")));
                            }
                        }).launch();    //启动压缩
            }
        }
    }

    /**
     * 图片上传七牛
     *
     * @param urlPath
     */
    private void uploadImage(final String urlPath) {
        // Uploads run one at a time: each success callback starts the next file, so only one
        // request is in flight at once.
        MeBiz.getInstance().upLoadImageQiNiu(this, 1, urlPath, mtoken, mdomainName, "", new OnHttpUpLoadQiNiuListener<String>() {
            @Override
            public void onResult(int code, String message, String token, String domainName, String videoShotUrl, String fileUrl) {
                // mtoken is cleared so a later attempt starts with an empty token instead of the
                // last one returned.
                if (code != 200) {
                    //上传失败时停止提交并提示用户
                    mtoken = "";
                    progressDialog.dismiss();
                    ToastUtils.showToast(SubmitQuestionActivity.this, getString(Res.getStringID("imgs_uoload_error")));
                    return;
                }
                count = count + 1;
                urlArrayList.add(fileUrl);
                // With three photos, the first two successes go to the else branch and upload
                // indexes 1 and 2; the third reaches this size match and submits.
                if (urlArrayList.size() == mSelectPath.size()) {
                    progressDialog.dismiss();
                    submit();
                } else if (urlArrayList.size() < mSelectPath.size()) {
                    // The token and domain from this response are stored for the next upload in
                    // the chain.
                    mtoken = token;
                    mdomainName = domainName;
                    uploadImage(compressUrlList.get(count));
                }
            }

            @Override
            public void onProgress(double percent) {
            }
        });
    }

    /**
     * 提交问题
     */
    private void submit() {
        // If no user is logged in, the name and phone are sent as empty strings.
        String name = "";
        String phone = "";
        if (MyApplication.userInfoBean != null) {
            name = MyApplication.userInfoBean.userName;
            phone = MyApplication.userInfoBean.phone;
        }
        HomBiz.getInstance().submitQuestion(this, title, content, urlArrayList, name, phone, isShow, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String message, BaseBean baseBean) {
                progressDialog.dismiss();
                // Only a 200 code broadcasts action 109 and closes the screen; any other code just
                // drops the dialog and leaves the input in place.
                if (code == 200) {
                    //创建提问成功之后发送本地广播
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
                    finish();
                }
            }
        });


    }


    @Override
    protected void initData() {
        photoAdapter = new PhotoAdapter(this, mSelectPath, maxNum);
        photoAdapter.addOnclickListener = this;
        // Three columns match maxNum, and turning off vertical scrolling keeps the grid from
        // scrolling inside the page.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        images_recycle.setLayoutManager(mLayoutManager);
        images_recycle.setAdapter(photoAdapter);

    }

    @Override
    public void addImage() {
        pickImage();
    }

    private void pickImage() {
        // Below API 16 the read-storage check is skipped and the selector opens directly.
        if (Build.VERSION.SDK_INT >= 16) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // When permission is missing, the selector is not opened here;
                // onRequestPermissionsResult calls pickImage again once it is granted.
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                        getString(Res.getStringID("mis_permission_rationale")),
                        REQUEST_STORAGE_READ_ACCESS_PERMISSION);
            } else {
                MultiImageSelector selector = MultiImageSelector.create(this);
                selector.count(maxNum);
                selector.multi();
                // Passes the current selection in, so photos already picked are part of what the
                // selector starts with.
                selector.origin(mSelectPath);
                selector.start(this, REQUEST_IMAGE);
            }
        } else {
            MultiImageSelector selector = MultiImageSelector.create(this);
            selector.count(maxNum);
            selector.multi();
            selector.origin(mSelectPath);
            selector.start(this, REQUEST_IMAGE);
        }
    }

    /**
     * 调用系统相册后回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            ArrayList<String> result = null;
            if (data != null) {
                result = data.getStringArrayListExtra("select_result");
            }
            // The list is cleared and refilled rather than replaced, because PhotoAdapter holds
            // this same instance and notifyDataSetChanged depends on that.
            mSelectPath.clear();
            if (result != null) {
                mSelectPath.addAll(result);
            }
            photoAdapter.notifyDataSetChanged();
            // The tip is hidden after any OK result, even one that returns no photos.
            ll_tips.setVisibility(View.GONE);

        }
    }

    /**
     * 申请权限，需要时先弹框说明原因
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The explanation dialog appears only when the system says a rationale should be shown;
        // Cancel dismisses it without asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(Res.getStringID("mis_permission_dialog_title"))
                    .setMessage(rationale)
                    .setPositiveButton(Res.getStringID("mis_permission_dialog_ok"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SubmitQuestionActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(Res.getStringID("mis_permission_dialog_cancel"), null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // denial and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
