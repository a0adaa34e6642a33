/*
 * Binds a phone number to the user whose userId arrives in the fragment arguments: the user enters
 * a phone, requests an SMS code, then submits phone, code and an optional password. The code
 * request takes one of two paths, chosen by the validateCodeType setting. One goes straight to the
 * server, the other runs a Geetest custom flow that first fetches challenge parameters and then
 * sends the dialog result via RequestAPI2. Either path, on success, starts a 60-second countdown
 * driven by a main-thread Handler and starts TimeSerVice. The get-code button's text, background
 * and enabled state are shared by that countdown, the phone TextWatcher and initData.
 * MyApplication.time is read as the countdown carried over from an earlier screen.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.me.GeetBean;
import com.android.jsbcmasterapp.service.TimeSerVice;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.user.geetest.MyGT3ConfigBean;
import com.android.jsbcmasterapp.user.geetest.MyGT3Listener;
import com.android.jsbcmasterapp.user.geetest.RequestAPI2;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.geetest.sdk.GT3GeetestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneFragment extends BaseFragment {
    private ImageView iv_back;
    private EditText et_phone, et_code, et_pwd, et_invite;
    private TextView tv_get_code, tv_submit;
    /**
     * Seconds left in the resend countdown; it is set to 60 when a code is sent, or copied from
     * MyApplication.time.
     */
    private int time = 60;
    private MyGT3ConfigBean gt3ConfigBean;
    private GT3GeetestUtils gt3GeetestUtils;
    /**
     * The success value from the Geetest first-step response; it is set only in initGT and passed
     * on by both code-request paths, so it keeps its default of 0 until a custom flow has fetched
     * parameters.
     */
    private int success;
    private String userId;
    /**
     * Created during field initialization, so its messages run on the main thread and may touch
     * views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Each tick shows the remaining seconds, decrements and re-posts itself one
                    // second later. Starting from 60, it shows 60 down to 1 and reaches the else
                    // branch about 60 seconds later. It also stops once the activity is gone or
                    // finishing.
                    if (time > 0 && getActivity() != null && !getActivity().isFinishing()) {
                        tv_get_code.setText("重新获取(" + time + "s)");
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                        tv_get_code.setEnabled(false);
                        time--;
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // When the countdown ends, the button is re-enabled only if the current
                        // input is a valid mobile number.
                        if (!TextUtils.isEmpty(et_phone.getText().toString()) && Utils.isMobile(et_phone.getText().toString())) {
                            tv_get_code.setText("获取验证码");
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                            tv_get_code.setEnabled(true);
                        } else {
                            tv_get_code.setText("获取验证码");
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                            tv_get_code.setEnabled(false);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected int getLayoutId() {
        // Besides returning the content layout, this adds the title view to the bar's center and
        // the back view to its right, so it has to run before the inherited tv_title and view_line
        // are used in initViews.
        View barCenter = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(barCenter);
        View barRight = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null);
        addBarRight(barRight);
        return Res.getLayoutID("activity_bind_phone");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        initData();
    }

    private void initViews(View view) {
        // The fragment must be created with arguments, since getArguments() is dereferenced
        // directly to read userId.
        userId = getArguments().getString("userId");
        iv_back = view.findViewById(Res.getWidgetID("iv_back"));
        et_phone = view.findViewById(Res.getWidgetID("et_phone"));
        et_code = view.findViewById(Res.getWidgetID("et_code"));
        tv_get_code = view.findViewById(Res.getWidgetID("tv_get_code"));
        et_pwd = view.findViewById(Res.getWidgetID("et_pwd"));
        et_invite = view.findViewById(Res.getWidgetID("et_invite"));
        tv_submit = view.findViewById(Res.getWidgetID("tv_submit"));

        tv_title.setText("绑定手机号");
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
        params.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(params);
        // The Geetest helper is created here because onDestroy destroys it unconditionally.
        initSdk();
    }

    private void initSdk() {
        gt3GeetestUtils = new GT3GeetestUtils(getActivity());
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tv_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Utils.isMobile(et_phone.getText().toString().trim())) {
                    Toast.makeText(getActivity().getApplicationContext(), Res.getStringID("phone_error"), Toast.LENGTH_SHORT).show();
                } else {
                    if (!NetTools.getInstance().isNetworkAvailable(getActivity())) {
                        Toast.makeText(getActivity().getApplicationContext(), Res.getStringID("no_net"), Toast.LENGTH_LONG).show();
                    } else {
                        // A stored validateCodeType of 2 selects the Geetest custom flow, and any
                        // other value, including the default 1, requests the code directly.
                        if (Utils.obtainIntData(getActivity(), "validateCodeType", 1) == 2) {// 自定义
                            customVerity();
                        } else {
                            getCode();
                        }
                    }
                }
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button can be enabled only for an 11-character valid mobile number while no
                // countdown runs; otherwise it is disabled, and a running countdown keeps control
                // of the button.
                if (s.toString().length() == 11) {
                    if (Utils.isMobile(s.toString()) && MyApplication.time == 0) {
                        tv_get_code.setText("获取验证码");
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_able"));
                        tv_get_code.setEnabled(true);
                    } else {
                        if (MyApplication.time == 0) {// 倒计时进行中不重置按钮
                            tv_get_code.setText("获取验证码");
                            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                            tv_get_code.setEnabled(false);
                        }
                    }
                } else {
                    if (MyApplication.time == 0) {// 倒计时进行中不重置按钮
                        tv_get_code.setText("获取验证码");
                        tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
                        tv_get_code.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initData() {
        // If a countdown from an earlier screen is still running, it resumes from
        // MyApplication.time instead of restarting at 60. Otherwise the button starts disabled
        // until a valid number is typed.
        if (MyApplication.time > 0 && getActivity() != null && !getActivity().isFinishing()) {
            time = MyApplication.time;
            tv_get_code.setText("重新获取(" + time + ")");
            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
            tv_get_code.setEnabled(false);
            handler.sendEmptyMessage(0);
        } else {
            tv_get_code.setText("获取验证码");
            tv_get_code.setBackgroundResource(Res.getDrawableID("get_code_unable"));
            tv_get_code.setEnabled(false);
        }
    }

    private void bindPhone() {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        // Only the phone and the code are required, so an empty password is sent as is.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(getActivity(), "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(getActivity(), "请输入验证码");
            return;
        }
        UserBiz.getInstance().bindPhone(getActivity(), 1, phone, pwd, code, userId,
                new OnHttpRequestListener<BaseBean>() {
                    @Override
                    public void onResult(int resultCode, String data, BaseBean bean) {
                        // The result may arrive after the fragment has left its activity, so
                        // nothing is shown then.
                        if (getActivity() == null) {
                            return;
                        }
                        ToastUtils.showLong(getActivity(), data);
                        // Binding succeeds on result code 0, unlike the code request, which checks
                        // for 200.
                        if (resultCode == 0) {
                            getActivity().finish();
                        }
                    }
                });
    }

    private void customVerity() {
        // Each tap builds a fresh config and listener. onButtonClick fetches the challenge
        // parameters through initGT, onDialogResult hands the user's answer to RequestAPI2, and
        // onSuccess starts the countdown.
        gt3ConfigBean = new MyGT3ConfigBean();
        gt3ConfigBean.setListener(new MyGT3Listener() {
            @Override
            public void onButtonClick() {
                super.onButtonClick();
                initGT();
            }

            @Override
            public void onDialogResult(String result) {
                super.onDialogResult(result);
                // This sends the SMS-code request to BINDPHONE_SMSCODE with the success value that
                // initGT stored, the phone and the type value 3, passing the same config and
                // helper on to RequestAPI2.
                new RequestAPI2(this, getActivity(), userId,
                        Urls.BINDPHONE_SMSCODE, success, et_phone.getText().toString().trim(),
                        3, gt3ConfigBean, gt3GeetestUtils).execute(result);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (!TextUtils.isEmpty(result)) {
                    if (!TextUtils.isEmpty(result)) {
                        time = 60;
                        handler.sendEmptyMessage(0);
                        // TimeSerVice is started alongside the local countdown, as in getCode.
                        getActivity().startService(new Intent(getActivity(), TimeSerVice.class));
                    }
                }
            }
        });
        // The config must be passed to init before startCustomFlow begins the flow.
        gt3GeetestUtils.init(gt3ConfigBean);
        gt3GeetestUtils.startCustomFlow();
    }

    // 初始化极验GT
    private void initGT() {
        UserBiz.getInstance().getGeetGet(getActivity(), et_phone.getText().toString().trim(),
                new OnHttpRequestListener<GeetBean>() {
                    @Override
                    public void onResult(int resultCode, String data, GeetBean bean) {
                        // Only a 200 response is parsed. The parsed JSON becomes the first-step
                        // data for the helper, and getGeetest then continues the challenge with
                        // it; a parse failure is only logged, so the challenge does not go on.
                        if (resultCode == 200) {
                            try {
                                JSONObject json = new JSONObject(data);
                                success = JsonUtils.validIntIsNull(json, "success");
                                gt3ConfigBean.setApi1Json(json);
                                gt3GeetestUtils.getGeetest();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void getCode() {
        // This path sends the same request type 3 to BINDPHONE_SMSCODE without a challenge,
        // passing null and an empty string where the custom path supplies challenge data.
        UserBiz.getInstance().obtainGeetestCode(getActivity(), userId, Urls.BINDPHONE_SMSCODE,
                success, 3, et_phone.getText().toString().trim(), null, "",
                new OnHttpRequestListener<String>() {
                    @Override
                    public void onResult(int resultCode, String data, String bean) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The server's message is shown whatever the outcome, and only code 200
                        // starts the countdown.
                        ToastUtils.showLong(getActivity(), data);
                        if (resultCode == 200) {
                            time = 60;
                            handler.sendEmptyMessage(0);
                            getActivity().startService(new Intent(getActivity(), TimeSerVice.class));
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The Geetest helper is released before the base class finishes tearing down.
        gt3GeetestUtils.destory();
        super.onDestroy();
    }
}
