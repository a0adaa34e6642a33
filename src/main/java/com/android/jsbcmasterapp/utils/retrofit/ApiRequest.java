package com.android.jsbcmasterapp.utils.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.config.KeyStoreUtil;
import com.android.jsbcmasterapp.utils.retrofit.config.SSLSocketClient;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;

import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.util.Observable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求（Retrofit + OkHttp）。
 * 令牌（TokenUtils 保存的 token）放在 Authorization 头中（Bearer）；
 * checkAuthExpire 为 true 时先由 TokenUtils 检查令牌是否过期，过期则刷新或重新获取后再发请求。
 * 回调都在主线程：HTTP 2xx 回调 onSuccess(httpCode, 原始响应)，其他情况回调 onFailure。
 */
public class ApiRequest {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** 上传文件的表单字段名 */
    public static final String UPLOAD_PART_NAME = "file";

    private static final int TIMEOUT = 15;

    public interface OnResponeListener {
        void onSuccess(int code, String body);

        void onFailure(int code, String msg);
    }

    private static final class ApiRequestInstance {
        private static final ApiRequest instance = new ApiRequest();
    }

    public static ApiRequest getInstace() {
        return ApiRequestInstance.instance;
    }

    private Context appContext;
    private ApiService apiService;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ApiRequest() {
    }

    /**
     * 初始化
     *
     * @param baseUrl 服务器地址（接口均使用完整地址，这里只作为基础地址）
     */
    public void init(Context context, String baseUrl) {
        appContext = context.getApplicationContext();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS);
        SSLSocketFactory socketFactory = SSLSocketClient.getSSLSocketFactory(appContext);
        X509TrustManager trustManager = bundledTrust(appContext);
        if (socketFactory != null && trustManager != null) {
            // 与 SSLSocketClient 一致：用 assets 里的证书 (https.cer) 校验服务器证书
            builder.sslSocketFactory(socketFactory, trustManager);
        }
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    // ---------------------------------------------------------------- GET

    public void getCall(Context context, String url, OnResponeListener listener) {
        getCall(context, url, true, listener);
    }

    public void getCall(final Context context, final String url, boolean checkAuthExpire, final OnResponeListener listener) {
        checkToken(context, checkAuthExpire, new Runnable() {
            @Override
            public void run() {
                String token = authorization(context, null);
                enqueue(apiService.getCall(url, token), listener);
            }
        });
    }

    // ---------------------------------------------------------------- POST JSON

    public void postJsonCall(Context context, String url, JSONObject body, boolean checkAuthExpire, OnResponeListener listener) {
        postJsonCall(context, url, body, true, checkAuthExpire, null, listener);
    }

    /**
     * @param isAddToken      是否带上令牌
     * @param checkAuthExpire 是否先检查令牌过期（获取/刷新令牌的请求本身为 false）
     * @param token           指定令牌（如刷新令牌），为 null 时使用保存的 token
     */
    public void postJsonCall(final Context context, final String url, JSONObject body, final boolean isAddToken,
                             boolean checkAuthExpire, final String token, final OnResponeListener listener) {
        final RequestBody requestBody = RequestBody.create(JSON, body == null ? "{}" : body.toString());
        checkToken(context, checkAuthExpire, new Runnable() {
            @Override
            public void run() {
                String auth = isAddToken ? authorization(context, token) : null;
                enqueue(apiService.postJsonCall(url, requestBody, auth), listener);
            }
        });
    }

    // ---------------------------------------------------------------- 上传

    public void upload(String url, String filePath, OnResponeListener listener) {
        upload(url, new File(filePath), listener);
    }

    public void upload(String url, File file, OnResponeListener listener) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody fileBody = RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData(UPLOAD_PART_NAME, file.getName(), fileBody);
        enqueue(apiService.upload(url, part, authorization(appContext, null)), listener);
    }

    // ---------------------------------------------------------------- 内部

    /** Authorization 头的值，没有令牌时为 null（不发送该头） */
    private String authorization(Context context, String token) {
        if (token == null && context != null) {
            token = Utils.obtainData(context, "token", null);
        }
        return TextUtils.isEmpty(token) ? null : "Bearer " + token;
    }

    /** 由 assets 里的证书 (https.cer) 得到的证书校验 */
    private static X509TrustManager bundledTrust(Context context) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(KeyStoreUtil.getKeyStore(context));
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 需要时先检查（刷新/获取）令牌，然后发送请求 */
    private void checkToken(Context context, boolean checkAuthExpire, final Runnable send) {
        if (!checkAuthExpire || context == null) {
            send.run();
            return;
        }
        TokenUtils.getInstance().checkExpireAndRequest(context, true, new TokenUtils.OnTokenListener() {
            boolean sent;

            @Override
            public void onResult(int status, String result, Object object) {
                if (!sent) {
                    sent = true;
                    send.run();
                }
            }

            @Override
            public void update(Observable o, Object arg) {
                // 令牌获取结束（成功或失败）后发送，只发送一次
                o.deleteObserver(this);
                if (!sent) {
                    sent = true;
                    send.run();
                }
            }
        });
    }

    private void enqueue(Call<String> call, final OnResponeListener listener) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (listener == null) return;
                if (response.isSuccessful()) {
                    String body = response.body();
                    listener.onSuccess(response.code(), body == null ? "" : body);
                } else {
                    String msg = response.message();
                    try {
                        if (response.errorBody() != null) {
                            String error = response.errorBody().string();
                            if (!TextUtils.isEmpty(error)) msg = error;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onFailure(response.code(), msg);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (listener != null) listener.onFailure(-1, t == null ? null : t.getMessage());
            }
        });
    }
}
