/*
 * Keeps the stored access token usable by checking its expiry and, when needed, refreshing it or
 * authenticating again with stored credentials. Parsed tokens, expiries, uid, role and platform
 * are saved through Utils. A singleton Observable coalesces concurrent requests: each waiting
 * listener is added as an observer, one HTTP call runs at a time, and its result status is
 * broadcast to all observers as a string. The flow runs checkExpireAndRequest, then
 * checkRefreshExpire, then refreshToken or reGetToken, then the HTTP call, then parseToken, then
 * notifyObserver.
 */
package com.android.jsbcmasterapp.utils.retrofit.token;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.ApiRequest;

import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenUtils extends Observable {

    /**
     * Window in milliseconds (one minute) before expiry in which a token already counts as about
     * to expire.
     */
    public static final int CHECK_TOKEN_TIME = 60*1000;

    /**
     * Shared by the refresh and re-auth paths. While it is true, any further call of either kind
     * only registers its listener and waits for the request already in flight.
     */
    boolean isRequesting;

    /**
     * Waiting callers are told the outcome through update, with the status as a decimal string:
     * "0" on success, otherwise the error or server code. onResult is called directly only when no
     * request is needed.
     */
    public interface OnTokenListener extends Observer {
        void onResult(int status, String result, Object object);
        @Override
        void update(Observable o, Object arg);
    }

    private static final class TokenUtilsInstance {
        private static final TokenUtils instance = new TokenUtils();
    }

    public static TokenUtils getInstance(){
        return TokenUtilsInstance.instance;
    }

    public void notifyObserver(String status){
        // Must come first, because Observable.notifyObservers does nothing unless the changed flag
        // is set.
        setChanged();
        notifyObservers(status);
    }

    /**
     * Returns true when a request was started or joined, in which case the result arrives later
     * through listener.update. Returns false after calling onResult(0, ...) right away, either
     * because the check is turned off or because the access token has more than a minute left.
     */
    public boolean checkExpireAndRequest(final Context context, boolean checkAuthExpire, final OnTokenListener listener){
        boolean isRequest = false;
       if(checkAuthExpire){
           long local_token_expire = Utils.obtainLongData(context, "token_expire", 0);
           int expired = checkIsExpire(local_token_expire);
           // An expired token (-1) and one about to expire (0) take the same path; only a token
           // with more than a minute left skips the request.
           if (-1 == expired) {
               checkRefreshExpire(context, listener);
               isRequest = true;
           } else if (0 == expired) {
               checkRefreshExpire(context, listener);
               isRequest = true;
           } else {
               listener.onResult(0, null, null);
           }
       }else {
           listener.onResult(0, null, null);
       }
        return isRequest;
    }

    /**
     * Uses the cheaper refresh call when the refresh token has more than a minute left. Otherwise
     * it falls back to a full re-authentication with the stored credentials.
     */
    private void checkRefreshExpire(Context context, OnTokenListener listener){
        long local_refresh_token_expire = Utils.obtainLongData(context, "token_refresh_expire", 0);
        int expired = checkIsExpire(local_refresh_token_expire);
        if(1 == expired){
            refreshToken(context, listener);
        }else {
            reGetToken(context, listener);
        }
    }

    /**
     * Every caller becomes an observer, but only the first one that arrives while idle starts the
     * HTTP call. The callback clears the flag before notifying, so an observer can start a new
     * request from inside update.
     */
    public void refreshToken(final Context context, final OnTokenListener listener){
        addObserver(listener);
        if(!isRequesting){
            isRequesting = true;
            refreshToken(context, new OnHttpRequestListener<String>() {
                @Override
                public void onResult(int status, String msg, String data) {
                    isRequesting = false;
                    notifyObserver(String.valueOf(status));
                }
            });
        }
    }

    public void reGetToken(final Context context, final OnTokenListener listener){
        addObserver(listener);
        if(!isRequesting){
            isRequesting = true;
            reGetToken(context, new OnHttpRequestListener<String>() {
                @Override
                public void onResult(int status, String msg, String data) {
                    isRequesting = false;
                    notifyObserver(String.valueOf(status));
                }
            });
        }
    }

    /**
     *
     * @param expire
     * @return -1：已经失效   0：快要失效  1：还未失效
     */
    public static int checkIsExpire(long expire){
        // Example: with expire equal to the adjusted now + 90000, the remaining 90000 is more than
        // 60000, giving 1. With now + 30000 the result is 0. With expire at or before now the
        // result is -1. An expire of 0 (never saved, or cleared) skips the clock and stays -1.
        int expired = -1;
        if(expire > 0){
            // Adds BaseApplication.serverTimeDiff to the local clock, so the stored expiry is
            // compared against that adjusted time.
            long nowtime = System.currentTimeMillis()+ BaseApplication.serverTimeDiff;
            long currentMiillis = expire-nowtime;
            if(currentMiillis>CHECK_TOKEN_TIME){
                expired = 1;
            }else if(currentMiillis>0 && currentMiillis<=CHECK_TOKEN_TIME){
                expired = 0;
            }else {
                expired = -1;
            }
        }
        return expired;
    }

    public void reGetToken(final Context context, final OnHttpRequestListener<String> listener){
        String phone = Utils.obtainData(context, "phone", null);
        String password = Utils.obtainData(context, "password", null);
        // If no platform was ever saved, it defaults to anonymous, so the request uses the device
        // UUID as credentials.
        int platform = Utils.obtainIntData(context, "platform", Configs.PLATFORM_ANONYMOUS);
        String appId = Utils.obtainData(context, "appId", null);
        authToken(context, platform, phone, password, BaseApplication.imei, appId, listener);
    }

    /**
     * The parameter UUID hides the class of the same name, which is why the class is written fully
     * qualified on the next line.
     */
    public void authToken(final Context context, final int platform, final String phone, final String password, String UUID, String appId, final OnHttpRequestListener<String> listener){
        JSONObject jsonObject = new JSONObject();
        try {
            UUID uuid = java.util.UUID.randomUUID();
            // The random UUID is used only when no device id was passed, e.g. an empty
            // BaseApplication.imei.
            UUID = TextUtils.isEmpty(UUID)?uuid.toString():UUID;
            jsonObject.put("platform", platform);
            // Anonymous logins send the UUID as credentials; every other platform sends the stored
            // phone.
            jsonObject.put("credentials", Configs.PLATFORM_ANONYMOUS == platform?UUID:phone);
            jsonObject.put("password", password);
            jsonObject.put("uuid", UUID);
            jsonObject.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.AUTH_TOKEN, jsonObject, true, false, null, new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int error, String msg) {
                if(null != listener) {
                    listener.onResult(error, null, null);
                }
            }

            @Override
            public void onSuccess(int status, String content) {
                try {
                    // parseToken turns server code 200 into 0. Any parse exception, including a
                    // malformed token, is routed to onFailure(-1).
                    status = parseToken(context, content, platform);
                    if(null != listener) {
                        listener.onResult(status, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * Exchanges the stored refresh token for a new token pair. The refresh token is passed to
     * postJsonCall, and the status reaches the listener the same way as in authToken.
     */
    public void refreshToken(final Context context, final OnHttpRequestListener<String> listener){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("a", "a");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest.getInstace().postJsonCall(context, Urls.REFRESH_TOKEN, jsonObject, true, false, Utils.obtainData(context, "refresh_token", null), new ApiRequest.OnResponeListener() {
            @Override
            public void onFailure(int error, String msg) {
                if(null != listener) {
                    listener.onResult(error, null, null);
                }
            }

            @Override
            public void onSuccess(int status, String content) {
                try {
                    // Platform -1 tells parseToken to keep the platform already stored, because a
                    // refresh doesn't change how the user logged in.
                    status = parseToken(context, content, -1);
                    if(null != listener) {
                        listener.onResult(status, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, null);
                }
            }
        });
    }

    /**
     * Stores both tokens and their claims only when the response code is 200, then returns 0. Any
     * other code is returned unchanged and nothing is stored, e.g. 401 returns 401.
     */
    public int parseToken(Context context, String result, int platform) throws JSONException {
        JSONObject root = new JSONObject(result);
        int status = JsonUtils.validIntIsNull(root, "code");
        if(200 == status) {
            TokenBean tokenBean = parseToken(root, "accessToken");
            TokenBean refreshBean = parseToken(root, "refreshToken");
            Utils.saveData(context, "token", tokenBean.token);
            Utils.saveLongData(context, "token_expire", tokenBean.exp);
            Utils.saveData(context, "uid", tokenBean.uid);
            Utils.saveData(context, "role", tokenBean.role);

            Utils.saveData(context, "refresh_token", refreshBean.token);
            Utils.saveLongData(context, "token_refresh_expire", refreshBean.exp);
            // Skipped when called from refreshToken, which passes -1.
            if(-1 != platform){
                Utils.saveIntData(context, "platform", platform);
            }
        }
        return 200 == status? 0 : status;
    }

    /**
     * Treats the token as a JWT: the second dot-separated segment is decoded into JSON claims. A
     * token with no dot throws ArrayIndexOutOfBoundsException rather than JSONException, which the
     * callers' general catch still handles.
     */
    private TokenBean parseToken(JSONObject root, String key) throws JSONException {
        TokenBean tokenBean = new TokenBean();
        tokenBean.token = JsonUtils.validStringIsNull(root.getJSONObject("data"), key);
        String token = tokenBean.token;
        String[] arr = token.split("\\.");
        token = Utils.getUidFromBase64(arr[1]);
        JSONObject json = new JSONObject(token);
        tokenBean.role = JsonUtils.validStringIsNull(json, "http://schemas.microsoft.com/ws/2008/06/identity/claims/role");
        // The claim is in seconds; multiplying gives milliseconds to match
        // System.currentTimeMillis, e.g. 3600 becomes 3600000.
        tokenBean.exp = JsonUtils.validLongIsNull(json, "exp")*1000;
        tokenBean.uid = JsonUtils.validStringIsNull(json, "uid");
        return tokenBean;
    }

    /**
     * Setting both expiries to 0 makes the next checkExpireAndRequest see both tokens as expired
     * (-1), so it goes straight to reGetToken.
     */
    public void clearToken(Context context){
        Utils.saveData(context, "token", null);
        Utils.saveData(context, "uid", null);
        Utils.saveData(context, "role", null);
        Utils.saveLongData(context, "token_expire", 0);

        Utils.saveData(context, "refresh_token", null);
        Utils.saveLongData(context, "token_refresh_expire", 0);

        Utils.saveData(context, "platform", null);
        Utils.saveData(context, "username", null);
        Utils.saveData(context, "user_photo", null);
    }
}
