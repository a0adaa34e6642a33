/*
 * Carries the state of one payment flow as public mutable fields that other code reads and writes
 * directly, with no accessors or validation. The constructor guarantees a non-null pluginInfo and
 * an empty pluginItems list. Most other object fields start null, and text fields start either
 * null or empty, so readers must know which default a field has before dereferencing it.
 * getChannel derives a channel code solely from pluginInfo's type and ignores channelType. The
 * isPluginLoaded flag is static, so every instance shares it.
 */
package com.unionpay.mobile.android.model;

import com.unionpay.mobile.android.plugin.PluginInfo;
import com.unionpay.mobile.android.views.order.OrderLayoutConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PayParams {
    public static boolean isPluginLoaded;

    public String version = "1.8";
    public String orderId = null;
    public boolean isCancelled = false;

    public String tn = null;
    public JSONArray payloadArray = null;
    public JSONObject respJson = null;
    public JSONObject extraJson = null;
    public String url = null;
    public String pluginId = null;
    /**
     * Starts as an empty string while pluginId starts null, so the two need different emptiness
     * checks.
     */
    public String pluginPath = "";
    public HashMap<String, String> headerMap = null;
    public List<DisplayItem> pluginItems = null;

    public String merchantName = null;
    public String merchantId = null;
    public JSONArray bankArray = null;
    public String bankName = null;
    public JSONObject bankJson = null;
    public JSONObject cardJson = null;
    public JSONObject userJson = null;
    public String userToken = null;

    public JSONArray menuArray = null;
    public String titleText = "";
    public String subtitleText = "";
    public JSONObject configJson = null;
    public JSONArray listArray = null;
    public String hintText = "";
    public boolean isLoading = false;
    public JSONObject dataJson = null;
    public JSONArray dataArray = null;
    public PluginInfo pluginInfo = null;
    public boolean isVisible = false;
    public boolean isEnabled = false;
    public boolean isSupported = false;
    /**
     * Defaults to "0", a value getChannel never returns; getChannel does not read this field.
     */
    public String channelType = "0";
    public int resultCode = 0;
    public String resultMsg = "";
    public String sessionId = null;
    public String appId = null;
    public String appKey = "";
    public String appSecret = "";

    public JSONArray couponArray = null;

    public boolean isRetry = false;

    public String payMode = null;
    public String payExtra = null;
    public JSONArray orderArray = null;
    public JSONObject orderJson = null;
    public JSONObject refundJson = null;
    public JSONObject queryJson = null;
    public List<DisplayItem> items = null;

    public JSONArray historyArray = null;
    public JSONArray recordArray = null;

    public String errorCode = null;
    public String errorMsg = "";
    public String notifyMsg = "";
    public int retryCount = 0;
    public String signData = "";
    public String signKey = "";
    public String signType = "";

    public JSONObject riskJson = null;
    public JSONObject extInfoJson = null;
    public String transId = null;
    public int transStatus = 0;
    public String transDate = "";
    public String transTime = null;
    public String transAmount = null;
    public String transCurrency = null;
    public String transRemark = null;
    public JSONObject transJson = null;
    public JSONObject payerJson = null;
    public boolean isSandbox = false;
    public boolean isDebug = false;
    public boolean isOffline = false;
    public boolean isAutoClose = false;

    public JSONObject cacheJson = null;
    public String cacheKey = null;
    public String cacheValue = null;
    public String cacheTag = null;
    public String cacheFile = null;
    public String cacheDir = null;
    public String cachePath = null;
    public boolean isCacheEnabled = false;
    public int cacheSize = 0;
    public int cacheLimit = 0;

    /**
     * Copied from the OrderLayoutConfig defaults when each instance is built, so later changes to
     * those static values do not reach existing objects.
     */
    public int viewWidth = OrderLayoutConfig.defaultViewWidth;
    public int viewHeight = OrderLayoutConfig.defaultViewHeight;

    public String callbackUrl = null;
    public String returnUrl = null;
    public String notifyUrl = null;
    public JSONObject extraParams = null;

    public boolean isRegistered = false;
    public String bindPhone = null;
    public String bindEmail = null;
    public String bindCard = null;
    public boolean isBound = false;

    /**
     * Creates a fresh PluginInfo so getChannel and other readers start with a non-null plugin
     * record. pluginItems gets an empty list with room for one entry, while items stays null.
     */
    public PayParams() {
        this.pluginInfo = new PluginInfo();
        this.pluginItems = new ArrayList<>(1);
    }

    public final String getChannel() {
        String channel;
        // Type 2 or 3 gives "2"; any other type, or a null pluginInfo, gives "1", e.g. type 3
        // gives "2" and type 1 gives "1". The null check matters because the public field can be
        // set to null after construction.
        if (this.pluginInfo != null && (this.pluginInfo.type == 2 || this.pluginInfo.type == 3)) {
            channel = "2";
        } else {
            channel = "1";
        }
        return channel;
    }
}
