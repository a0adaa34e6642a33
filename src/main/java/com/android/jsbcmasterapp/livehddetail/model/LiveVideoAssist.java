/*
 * Joins a live video chat room over a secure socket.io connection, sends signed chat messages and
 * hands incoming ones to overridable hooks. enterChatRoom stores the room ids, registers the
 * listeners, connects, emits an authenticate event with the stored token and, 2000 ms later, sends
 * a login-type message. sendMsg checks the network, login state and input before calling
 * sendMsgByType, which builds a JSON payload plus a parallel key=value string that is signed.
 * Incoming events on NODE_CLIENTRECEIVE are moved to the UI thread and dispatched by type in
 * receiveMsg. enterChatRoom must run before any send, and logoutChatRoom, called from onDestroy,
 * detaches the listeners and disconnects.
 */
package com.android.jsbcmasterapp.livehddetail.model;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseAssist;
import com.android.jsbcmasterapp.livehddetail.LiveVideoDetailFragment;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.modules.lives.model.NimMsgUtils;
import com.android.jsbcmasterapp.utils.ChatEncryption;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.NetTools;
import com.android.jsbcmasterapp.utils.ShareUtils;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.google.gson.reflect.TypeToken;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 聊天室
 */
public abstract class LiveVideoAssist extends BaseAssist {
    /**
     * Activity used to post socket callbacks to the UI thread, to read stored token and uid
     * values, and to show toasts.
     */
    AppCompatActivity context;
    /**
     * Set only by enterChatRoom.
     */
    private boolean isLive;
    /**
     * Set only by enterChatRoom and copied into every outgoing message, so sends before entering
     * carry null ids.
     */
    private String roomId;
    private String globalId;
    /**
     * Event name the server uses to push room messages to this client.
     */
    public static final String NODE_CLIENTRECEIVE = "clientreceived";
    /**
     * Event name every outgoing message is emitted on.
     */
    public static final String NODE_CLIENTSEND = "clientsent";
    public LiveVideoDetailFragment liveVideoDetailFragment;
    /**
     * Assigned through setchange.
     */
    public OnChangeContentListener changeContentListener;

    /**
     * Package-private, so concrete subclasses must sit in this package.
     */
    LiveVideoAssist(AppCompatActivity context) {
        this.context = context;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Closing the screen also leaves the chat room.
        logoutChatRoom();
    }

    /**
     * Null until enterChatRoom creates it.
     */
    private Socket mSocket;

    public void logoutChatRoom() {
        // Calling this before enterChatRoom does nothing.
        if (mSocket != null) {
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off("connect_timeout", onConnectError);
            // Removes the same listener instances that enterChatRoom registered, so no room events
            // reach a destroyed screen.
            mSocket.off(NODE_CLIENTRECEIVE, roomMessageListener);
            mSocket.disconnect();
        }
    }

    private final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
        }
    }};

    /**
     * Hands every hostname check to the platform's default HTTPS verifier.
     */
    HostnameVerifier myHostnameVerifier = new HostnameVerifier() {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... objects) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... objects) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    };

    /**
     * 连接聊天室服务器并进行认证，2秒后发送进入房间消息
     */
    protected void enterChatRoom(String roomId, String globalId, boolean isLive) {
        this.roomId = roomId;
        this.globalId = globalId;
        this.isLive = isLive;
        try {
            IO.Options options = new IO.Options();
            // Sets both the library-wide defaults and this socket's own options to the default
            // SSLContext and the verifier above.
            IO.setDefaultSSLContext(SSLContext.getDefault());
            IO.setDefaultHostnameVerifier(myHostnameVerifier);
            options.sslContext = SSLContext.getDefault();
            options.hostnameVerifier = myHostnameVerifier;
            options.secure = true;
            // A malformed server URL throws here and is swallowed by the catch below, leaving
            // mSocket null.
            mSocket = IO.socket(Urls.NODE_SERVER, options);
            mSocket.on(Socket.EVENT_CONNECT, onConnect);
            mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.on("connect_timeout", onConnectError);
            mSocket.on(NODE_CLIENTRECEIVE, roomMessageListener);
            // connect() returns without waiting for the handshake, so the authenticate emit below
            // is issued before the connection is known to be up.
            mSocket.connect();

            mSocket.connected();
            String token = Utils.obtainData(context, "token", "");
            JSONObject object = new JSONObject();
            object.put("token", token);
            mSocket.emit("authenticate", object);
            // The Handler binds to the calling thread's Looper, so this method must be called from
            // a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Login message with empty text and time "0", delayed 2000 ms to give
                    // authentication time to finish first.
                    sendMsgByType(NimMsgUtils.MSG_TYPE_LOGIN, "", "0");
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the unsigned key=value string of the most recent outgoing message and is overwritten
     * on each send.
     */
    public String message = "";

    /**
     * Returns the emitted JSON string, or null if any step throws, including when mSocket is still
     * null.
     */
    private String sendMsgByType(int type, String messageStr, String time) {
        JSONObject jsonObject = new JSONObject();
        RequestParams requestParams = new RequestParams();
        try {
            // Cleared first because the field is reused across sends.
            message = "";
            jsonObject.put("globalId", globalId);
            // Each JSON field is mirrored, in the same order and without URL encoding, into the
            // string that gets signed, e.g. globalId "g1", roomId "r9", type 1 gives
            // "globalId=g1&roomId=r9&type=1&userId=…".
            message += "globalId=" + globalId;
            jsonObject.put("roomId", roomId);
            message += "&roomId=" + roomId;
            jsonObject.put("type", type);
            message += "&type=" + type;
            // Falls back to uid "111" when none is stored.
            jsonObject.put("userId", Utils.obtainData(context, "uid", "111"));
            message += "&userId=" + Utils.obtainData(context, "uid", "111");
            // Without a logged-in user bean, placeholder name and portrait values are sent.
            jsonObject.put("userName", MyApplication.userInfoBean == null ? "00000000000" : MyApplication.userInfoBean.userName);
            message += "&userName=" + (MyApplication.userInfoBean == null ? "00000000000" : MyApplication.userInfoBean.userName);
            jsonObject.put("uuid", MyApplication.imei);
            message += "&uuid=" + MyApplication.imei;
            jsonObject.put("time", time);
            message += "&time=" + time;
            jsonObject.put("userPortrait", MyApplication.userInfoBean == null ? ShareUtils.DEFAULT_SHARE_IMG : MyApplication.userInfoBean.userPortrait);
            message += "&userPortrait=" + (MyApplication.userInfoBean == null ? ShareUtils.DEFAULT_SHARE_IMG : MyApplication.userInfoBean.userPortrait);
            jsonObject.put("message", messageStr);
            message += "&message=" + messageStr;
            // Server-adjusted time in whole seconds. For example, 10500 ms now plus a 700 ms
            // offset gives 11200 / 1000 = 11, because integer division truncates.
            long tt = (System.currentTimeMillis() + MyApplication.serverTimeDiff) / 1000l;
            jsonObject.put("tt", ChatEncryption.transformTT(tt));
            // The sign covers the message string and the same tt value, so the string must list
            // exactly the values put into the JSON.
            jsonObject.put("sign", ChatEncryption.transformUrl(message, tt));
            String str = jsonObject.toString();
            // Emitted as a JSON string rather than a JSONObject.
            mSocket.emit(NODE_CLIENTSEND, str);
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    Ack ack = new Ack() {
        @Override
        public void call(Object... args) {
            ToastUtils.showToast(context, args.toString());
        }
    };

    private Emitter.Listener roomMessageListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the first event argument is used, converted to text.
                    String result = args[0].toString();
                    receiveMsg(result);
                    System.out.println("roomMessageListener:");
                }
            });
        }
    };

    /**
     * Malformed JSON is caught and ignored, and types without a case fall through the switch
     * untouched.
     */
    public void receiveMsg(String receiveBean) {
        try {
            JSONObject jsonObject = new JSONObject(receiveBean);
            int type = JsonUtils.validIntIsNull(jsonObject, "type");
            switch (type) {
                case NimMsgUtils.MSG_TYPE_TEXT:
                    String userid = JsonUtils.validStringIsNull(jsonObject, "userid");
                    String message = JsonUtils.validStringIsNull(jsonObject, "message");
                    // Hooks receive the full raw JSON along with the extracted text, so they can
                    // read other fields themselves.
                    receiveTextMsg(receiveBean, message, true);
                    break;
                case NimMsgUtils.MSG_TYPE_GRAPHYC:
                    String graphicMessage = JsonUtils.validStringIsNull(jsonObject, "message");
                    receiveGraphicMsg(receiveBean, graphicMessage);
                    break;
                case NimMsgUtils.MSG_TYPE_PEOPLE://在线人数
                    // The online count stays a string, as sent.
                    String peopleNum = JsonUtils.validStringIsNull(jsonObject, "message");
                    receivePeopleNum(peopleNum);
                    break;
                case NimMsgUtils.MSG_TYPE_CHANGE_LIVE://实况列表
                    String liveListJson = JsonUtils.validStringIsNull(jsonObject, "message");
                    ArrayList<VideoLiveBean> commandArticleBeans = HomBiz.gson.fromJson(liveListJson, new TypeToken<ArrayList<VideoLiveBean>>() {
                    }.getType());
                    if (commandArticleBeans != null && !commandArticleBeans.isEmpty()) {

                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hook that subclasses override. It runs on the UI thread when invoked from
     * roomMessageListener.
     */
    protected void receiveTextMsg(String object, String message, boolean isreceive) {
        // 接收聊天室消息
    }

    protected void receivePeopleNum(String people) {

    }

    protected void receiveGraphicMsg(String object, String imgurl) {
    }

    public interface OnChangeContentListener {
        public void changeContent(Fragment fragment, int type);
    }

    public void setchange(OnChangeContentListener onChangeContentListener) {
        this.changeContentListener = onChangeContentListener;
    }

    /**
     * The second argument is written into the message's time field, not its type, which is always
     * MSG_TYPE_TEXT.
     */
    public void sendMsg(EditText mContentEditText, String type) {
        Utils.hideSoftKeyboard(context);
        if (NetTools.getInstance().getNetworkState(context) == NetTools.NET_NONE) {
            ToastUtils.toast(context, Res.getStringID("no_net"));
            return;
        }
        // When the user is not logged in, nothing is sent and no toast is shown.
        if (Configs.isLogin(context)) {
            String message = mContentEditText.getText().toString();
            // Whitespace-only input such as "  " trims to empty and only raises a toast. Otherwise
            // the untrimmed text is sent.
            if (!"".equals(message.trim())) {
                sendMsgByType(NimMsgUtils.MSG_TYPE_TEXT, message, type);
                // The input is cleared once sendMsgByType returns.
                mContentEditText.setText(null);
            } else {
                ToastUtils.toast(context, "请输入评论内容");
            }
        }
    }
}
