package com.android.jsbcmasterapp.user.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.policy.adapter.PhotoAdapter;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 意见反馈：文字 + 可选一张图片；有图片时先上传（MeBiz.upLoadImage），再提交（UserBiz.submitSuggestion）
 */
public class FeedBackFragment extends BaseFragment implements PhotoAdapter.AddOnclickListener {

    private static final int REQUEST_IMAGE = 2;
    private static final int REQUEST_STORAGE = 101;
    private static final int MAX_LENGTH = 500;

    private EditText et_content;
    private TextView tv_count, tv_submit;
    private PhotoAdapter photoAdapter;
    private ArrayList<String> mSelectPath = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        if (view_line != null) {
            view_line.setVisibility(View.VISIBLE);
        }
        return Res.getLayoutID("feedback_fragment_layout");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (tv_title != null) {
            tv_title.setText("意见反馈");
        }
        et_content = (EditText) view.findViewById(Res.getWidgetID("feedback_content"));
        tv_count = (TextView) view.findViewById(Res.getWidgetID("feedback_count"));
        tv_submit = (TextView) view.findViewById(Res.getWidgetID("feedback_submit"));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(Res.getWidgetID("feedback_photos"));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        photoAdapter = new PhotoAdapter(getActivity(), mSelectPath, 1);
        photoAdapter.addOnclickListener = this;
        recyclerView.setAdapter(photoAdapter);

        tv_count.setText("0/" + MAX_LENGTH);
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_count.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void addImage() {
        if (MyApplication.checkPermession(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE)) {
            MultiImageSelector selector = MultiImageSelector.create(getActivity());
            selector.count(1);
            selector.multi();
            selector.origin(mSelectPath);
            selector.start(getActivity(), REQUEST_IMAGE);
        }
    }

    /**
     * 选图返回（由 FeedBackActivity 转发）
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            mSelectPath.clear();
            if (result != null) {
                mSelectPath.addAll(result);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    private void submit() {
        final String content = et_content.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.showToast(getActivity(), "请输入反馈内容");
            return;
        }
        if (content.length() > MAX_LENGTH) {
            ToastUtils.showToast(getActivity(), "反馈内容不能超过" + MAX_LENGTH + "字");
            return;
        }
        tv_submit.setEnabled(false);
        showLoading(getActivity(), "提交中...", true);
        if (mSelectPath.isEmpty()) {
            submitSuggestion(content, "");
            return;
        }
        MeBiz.getInstance().upLoadImage(getActivity(), mSelectPath.get(0), new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int code, String msg, String url) {
                if (getActivity() == null) {
                    return;
                }
                if (code == 200 && JsonUtils.checkStringIsNull(url)) {
                    submitSuggestion(content, url);
                } else {
                    failed(JsonUtils.checkStringIsNull(msg) ? msg : "图片上传失败");
                }
            }
        });
    }

    private void submitSuggestion(String content, String imgUrl) {
        UserBiz.getInstance().submitSuggestion(getActivity(), content, imgUrl, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int code, String msg, BaseBean bean) {
                if (getActivity() == null) {
                    return;
                }
                if (code == 200) {
                    dismissLoading();
                    ToastUtils.showToast(getActivity(), "提交成功，感谢您的反馈");
                    getActivity().finish();
                } else {
                    failed(JsonUtils.checkStringIsNull(msg) ? msg : "提交失败");
                }
            }
        });
    }

    private void failed(String msg) {
        dismissLoading();
        tv_submit.setEnabled(true);
        ToastUtils.showToast(getActivity(), msg);
    }
}
