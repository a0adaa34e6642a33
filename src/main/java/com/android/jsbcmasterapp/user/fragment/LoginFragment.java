/*
 * Shows a phone-and-password login form and optional third-party account buttons, and sends either
 * kind of credentials through one login request. initData shows the third-party buttons whose
 * codes appear in HomBiz.loginPlatform, or hides the whole bottom row when that list is null or
 * empty. The form handler and the third-party callback both end in login(). On status 0, login()
 * sends three local broadcasts, sets RESULT_OK and closes the host activity; on status 305 it
 * opens phone binding instead. The register screen can return a phone number through
 * onActivityResult to prefill the phone field.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.activity.common.WebJSActivity;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.user.activity.BindPhoneActivity;
import com.android.jsbcmasterapp.user.activity.ForgetPasswordActivity;
import com.android.jsbcmasterapp.user.activity.RegisterActivity;
import com.android.jsbcmasterapp.utils.BehaviourUtil;
import com.android.jsbcmasterapp.utils.LoginUtil;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.SpanTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面
 */
public class LoginFragment extends BaseFragment {
    private ImageView iv_back;
    private EditText et_phone;
    private EditText et_pwd;
    private TextView tv_login;
    private TextView tv_register;
    private TextView tv_forget_pwd;
    private TextView tv_wechat;//微信
    private TextView tv_qq;//QQ
    private TextView tv_sina;//新浪
    private LinearLayout ll_bottom;
    private SpanTextView tv_content;//文本协议

    @Override
    protected int getLayoutId() {
        // Besides returning the content layout id, this inflates the title and back layouts and
        // hands them to the base fragment's bar slots as a side effect.
        View view = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(view);
        View view1 = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null);
        addBarRight(view1);
        return Res.getLayoutID("activity_login");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: widgets must be bound before listeners are attached and before
        // initData changes the visibility of the third-party buttons.
        initViews(view);
        initListener();
        initData();
    }

    private void initData() {
        // Platform codes are 3 for WeChat, 2 for QQ and 4 for Weibo, the same values thirdLogin
        // later sends as accountType; any other code is ignored. For example, [2, 3] makes QQ and
        // WeChat visible, and Weibo keeps the visibility the layout gives it.
        if (HomBiz.loginPlatform != null && HomBiz.loginPlatform.size() > 0) {
            for (int i = 0; i < HomBiz.loginPlatform.size(); i++) {
                if (HomBiz.loginPlatform.get(i) == 3) {
                    tv_wechat.setVisibility(View.VISIBLE);
                } else if (HomBiz.loginPlatform.get(i) == 2) {
                    tv_qq.setVisibility(View.VISIBLE);
                } else if (HomBiz.loginPlatform.get(i) == 4) {
                    tv_sina.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        iv_back = view.findViewById(Res.getWidgetID("iv_back"));
        et_phone = view.findViewById(Res.getWidgetID("et_phone"));
        et_pwd = view.findViewById(Res.getWidgetID("et_pwd"));
        tv_login = view.findViewById(Res.getWidgetID("tv_login"));
        tv_register = view.findViewById(Res.getWidgetID("tv_register"));
        tv_forget_pwd = view.findViewById(Res.getWidgetID("tv_forget_pwd"));
        tv_wechat = view.findViewById(Res.getWidgetID("tv_wechat"));
        tv_qq = view.findViewById(Res.getWidgetID("tv_qq"));
        tv_sina = view.findViewById(Res.getWidgetID("tv_sina"));
        ll_bottom = view.findViewById(Res.getWidgetID("ll_bottom"));
        tv_content = view.findViewById(Res.getWidgetID("tv_content"));

        // tv_title and view_line are not declared here, so they come from the base fragment; this
        // only restyles them for the login screen.
        tv_title.setText("登录");
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
        // The divider height is set to 10dp, converted to pixels for the current screen density.
        layoutParams.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(layoutParams);

        // Cases 1 and 3 line up with the list positions of the two clickable spans built by
        // createSpanTexts, privacy policy then user agreement. Each case opens WebJSActivity on a
        // fixed page path appended to the "javascript" server base.
        tv_content.setText(createSpanTexts(), new SpanTextView.SpanClickListener() {
            @Override
            public void OnClickListener(int clickType) {
                switch (clickType) {
                    case 1:
                        getActivity().startActivity(new Intent(getActivity(), WebJSActivity.class)
                                .putExtra("url", Urls.serverMap.get("javascript") + "info/privacy/index.html"));
                        break;
                    case 3:
                        getActivity().startActivity(new Intent(getActivity(), WebJSActivity.class)
                                .putExtra("url", Urls.serverMap.get("javascript") + "info/agreement/index.html"));
                        break;
                }
            }
        });
    }

    /**
     * The order of the four spans is significant, because the click types handled in initViews
     * match positions in this list.
     */
    private List<SpanTextView.BaseSpanModel> createSpanTexts() {
        List<SpanTextView.BaseSpanModel> spans = new ArrayList<>();
        SpanTextView.TextSpanModel span1 = new SpanTextView.TextSpanModel();
        span1.setContent("登录即代表同意本应用");
        spans.add(span1);

        SpanTextView.ClickSpanModel span2 = new SpanTextView.ClickSpanModel();
        span2.setContent("《隐私政策》");
        spans.add(span2);

        SpanTextView.TextSpanModel span3 = new SpanTextView.TextSpanModel();
        span3.setContent("和");
        spans.add(span3);

        SpanTextView.ClickSpanModel span4 = new SpanTextView.ClickSpanModel();
        span4.setContent("《软件许可及用户服务协议》");
        spans.add(span4);
        return spans;
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        tv_login.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Both inputs are trimmed, so whitespace alone counts as empty. The checks run in
                // a fixed order: empty phone, then empty password, then phone format. Only input
                // that passes all three reaches login, with accountType 1 and an empty nickname
                // and avatar.
                String phone = et_phone.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showLong(getActivity(), "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showLong(getActivity(), "请输入密码");
                    return;
                }
                if (!Utils.isMobile(phone)) {
                    Toast.makeText(getActivity(), getString(Res.getStringID("phone_error")), Toast.LENGTH_SHORT).show();
                } else {
                    login(1, phone, pwd, "", "");
                }
            }
        });

        tv_register.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Request code 0 is the one onActivityResult uses to copy the registered phone
                // number into the phone field.
                startActivityForResult(new Intent(getActivity(), RegisterActivity.class), 0);
                redirectTransition();
            }
        });

        tv_forget_pwd.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
                redirectTransition();
            }
        });

        tv_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each third-party button checks for a network first and shows the "no_net" toast
                // without starting authorization when there is none.
                if (NetTools.getInstance().getNetworkState(getActivity()) != NetTools.NET_NONE) {
                    thirdLogin(Wechat.NAME, 3);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), Res.getStringID("no_net"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetTools.getInstance().getNetworkState(getActivity()) != NetTools.NET_NONE) {
                    thirdLogin(QQ.NAME, 2);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), Res.getStringID("no_net"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetTools.getInstance().getNetworkState(getActivity()) != NetTools.NET_NONE) {
                    thirdLogin(SinaWeibo.NAME, 4);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), Res.getStringID("no_net"), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param accountType 登录类型
     * @param account     登录账号
     * @param password    登录密码
     * @param nickName    第三方 昵称
     * @param headImg     第三方 头像
     */
    private void login(final int accountType, String account, String password, String nickName, String headImg) {
        // Uses the same request for password and third-party login. The device imei and the stored
        // "appId" (default "") are sent with every call, and the listener decides what happens
        // next from the returned status.
        MeBiz.getInstance().login(getActivity(), accountType, account, password, BaseApplication.imei,
                Utils.obtainData(getActivity(), "appId", ""), nickName, headImg, headImg, new OnHttpRequestListener<String>() {
                    @Override
                    public void onResult(int status, String message, String extraMessage) {
                        // The loading indicator is dismissed first, whatever the status.
                        dismissLoading();
                        if (status == 0) {
                            // Success path: record a behaviour event, broadcast actions 109 and
                            // 114, set RESULT_OK, broadcast action 112, then finish. setResult
                            // must come before finish so the calling screen receives RESULT_OK.
                            BehaviourUtil.collectBehaviour(getActivity(), "", 0, 0,
                                    "", 1, 0, 0, 0);
                            LocalBroadcastManager.getInstance(getActivity()).
                                    sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 109));
                            LocalBroadcastManager.getInstance(getActivity()).
                                    sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 114));
                            getActivity().setResult(Activity.RESULT_OK);
                            LocalBroadcastManager.getInstance(getActivity())
                                    .sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action").putExtra("action", 112));
                            getActivity().finish();
                        } else if (status == 305) {
                            // Status 305 sends the user to phone binding, and extraMessage carries
                            // the user id for that screen. onActivityResult below only handles
                            // request code 0, so this request code 1 result is not acted on here.
                            Intent intent = new Intent(getActivity(), BindPhoneActivity.class);
                            intent.putExtra("userId", extraMessage);//userId（data.userId）
                            startActivityForResult(intent, 1);
                            redirectTransition();
                        } else {
                            // Any other status shows the server's message as a long toast.
                            ToastUtils.showLong(getActivity(), message);
                        }
                    }
                });
    }

    /**
     * 第三方登录
     *
     * @param platName    指定要授权平台
     * @param accountType 2-qq登录 3-微信登录 4-微博登录
     */
    private void thirdLogin(String platName, final int accountType) {
        LoginUtil loginUtil = new LoginUtil();
        loginUtil.otherLogin(platName, new LoginUtil.OnLoginListener() {
            @Override
            public void onLogin(Platform platform, int action) {
                // The authorization callback can arrive after the fragment is detached or its
                // activity is finishing, so it returns early rather than use a null or dying
                // activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (action == 0) {//授权失败
                    new GeneralNoticeSingleDialog(getActivity(), getString(Res.getStringID("third_login_error"))).show();
                } else {
                    if (platform != null && platform.getDb() != null) {
                        String userId = platform.getDb().getUserId();
                        String iconPath = platform.getDb().getUserIcon();
                        String nickname = platform.getDb().getUserName();
                        // Nicknames are cut to their first 8 characters, so a 10-character name
                        // "abcdefghij" is sent as "abcdefgh". The platform user id becomes the
                        // account, with an empty password.
                        nickname = nickname.length() > 8 ? nickname.substring(0, 8) : nickname;
                        login(accountType, userId, "", nickname, iconPath); //提交授权 信息至服务器
                    } else {
                        // Authorization succeeded but there is no platform data, so only the
                        // loading indicator is cleared and no login request is sent.
                        dismissLoading();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 0 (register) is used. If the returned intent is null, the
        // phone field is left unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0://注册
                    if (data == null) {
                        return;
                    }
                    String phone = data.getStringExtra("phone");
                    et_phone.setText(phone);
                    break;
            }
        }
    }
}
