/*
 * Loads config.json from the app assets and turns it into a root ModuleBean. While parsing, it
 * pushes many values into static fields of Urls, AntiTheftUtils and AppSettingConfig, and into
 * stored preferences. It also starts JStatService and registers the social platform keys. The
 * "tabs" and "modules" arrays go through getList and parseJsonArray, which recurse into
 * "subModules" and fill the ModuleConfig lookup maps as they go. Those maps must be filled before
 * isOpenBR and isOpenTY are computed at the end of parseConfig. Any exception makes parseConfig
 * return null.
 */
package com.android.jsbcmasterapp.biz;

import android.content.Context;
import android.text.TextUtils;

import com.android.jsbcmasterapp.model.ExtendBean;
import com.android.jsbcmasterapp.model.ModuleBean;
import com.android.jsbcmasterapp.utils.AppSettingConfig;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.ModuleConfig;
import com.android.jsbcmasterapp.utils.Urls;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.AntiTheftUtils;
import com.soltedor.mystat.JStatService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemBiz {

    /**
     * Start-up count from the config's "AndroidStartUpCount" key, overwritten on each parseConfig
     * call.
     */
    public static int AndroidStartUpCount;

    /**
     * Holder class: the JVM initialises it once, on the first getInstance call, so the single
     * instance is created lazily without explicit locking.
     */
    private static final class SystemBizInstance {
        private static final SystemBiz instance = new SystemBiz();
    }
    public static SystemBiz getInstance() {
        return SystemBizInstance.instance;
    }

    public ModuleBean parseConfig(Context context) {
        ModuleBean moduleBean = null;
        try {
            String data = Utils.readAssets(context, "config.json");
            JSONObject jsonObject = new JSONObject(data);
            moduleBean = new ModuleBean();
            String host = JsonUtils.validStringIsNull(jsonObject, "host");
            // A trailing slash is added only when checkStringIsNull accepts the value and it lacks
            // one; a host "x" is stored as "x/". Otherwise the value is stored exactly as read.
            if (JsonUtils.checkStringIsNull(host) && !host.endsWith("/")) {
                Urls.SERVER = host + "/";
            } else {
                Urls.SERVER = host;
            }
            String apiHost = JsonUtils.validStringIsNull(jsonObject, "apiHost");
            if (JsonUtils.checkStringIsNull(apiHost) && !apiHost.endsWith("/")) {
                Urls.APIHOST = apiHost + "/";
            } else {
                Urls.APIHOST = apiHost;
            }
            Urls.UPHOST = JsonUtils.validStringIsNull(jsonObject, "upHost");
            // Runs only after SERVER, APIHOST and UPHOST are assigned, so it works from this
            // config's hosts.
            Urls.initUrls();
            moduleBean.appId = JsonUtils.validStringIsNull(jsonObject, "appId");
            // appId and appSecret are copied into both AntiTheftUtils and AppSettingConfig, and
            // JStatService.init reads the AppSettingConfig copies, so these assignments must come
            // before that call.
            AntiTheftUtils.appID = moduleBean.appId;
            AppSettingConfig.appID = moduleBean.appId;
            AntiTheftUtils.appSecret = JsonUtils.validStringIsNull(jsonObject, "appSecret");
            AppSettingConfig.appSecret = AntiTheftUtils.appSecret;
            JStatService.init(context, AppSettingConfig.appID, AppSettingConfig.appSecret);
            long tabUpdateTime = JsonUtils.validIntIsNull(jsonObject, "tabUpdateTime");
            // The stored timestamp is seeded from the config only while it still reads 0 (the
            // default when absent), so a value saved later is not overwritten on the next launch.
            if (Utils.obtainLongData(context, "navUpdateTimestamp", 0) == 0) {
                Utils.saveLongData(context, "navUpdateTimestamp", tabUpdateTime);
            }
            AndroidStartUpCount = JsonUtils.validIntIsNull(jsonObject, "AndroidStartUpCount");
            Utils.saveData(context, "appId", moduleBean.appId);
            AppSettingConfig.UMAppKeyAndroid = JsonUtils.validStringIsNull(jsonObject, "UMAppKeyAndroid");
            // debugMode keeps the raw int; DEBUGMODE further down is true only when the same key
            // equals exactly 1.
            AppSettingConfig.debugMode = JsonUtils.validIntIsNull(jsonObject, "debugMode");
            AppSettingConfig.BonreeApmKeyAndroid = JsonUtils.validStringIsNull(jsonObject, "BonreeApmKeyAndroid");
            AppSettingConfig.BorneeApmConfigAddress = JsonUtils.validStringIsNull(jsonObject, "BorneeApmConfigAddress");
            AppSettingConfig.TingyunApmKeyAndroid = JsonUtils.validStringIsNull(jsonObject, "TingyunApmKeyAndroid");
            AppSettingConfig.TingyunApmConfigAddress = JsonUtils.validStringIsNull(jsonObject, "TingyunApmConfigAddress");
            moduleBean.imagePos = JsonUtils.validIntIsNull(jsonObject, "imagePos");
            AppSettingConfig.imagePos = moduleBean.imagePos;
            moduleBean.cellLineStyle = JsonUtils.validIntIsNull(jsonObject, "cellLineStyle");
            AppSettingConfig.cellLineStyle = moduleBean.cellLineStyle;
            AppSettingConfig.DEBUGMODE = JsonUtils.validIntIsNull(jsonObject, "debugMode") == 1;
            moduleBean.bannerStyle = JsonUtils.validIntIsNull(jsonObject, "bannerStyle");
            AppSettingConfig.bannerStyle = moduleBean.bannerStyle;
            moduleBean.corner = JsonUtils.validIntIsNull(jsonObject, "corner");
            AppSettingConfig.corner = moduleBean.corner;
            Utils.saveIntData(context, "GeeTestAppId", JsonUtils.validIntIsNull(jsonObject, "GeeTestAppId"));
            Utils.saveIntData(context, "GeeTestAppKey", JsonUtils.validIntIsNull(jsonObject, "GeeTestAppKey"));
            String sinaAppKey = JsonUtils.validStringIsNull(jsonObject, "sinaAppKey");
            String sinaAppSecret = JsonUtils.validStringIsNull(jsonObject, "sinaAppSecret");
            String weiXinAppId = JsonUtils.validStringIsNull(jsonObject, "weiXinAppId");
            String weiXinAppSecret = JsonUtils.validStringIsNull(jsonObject, "weiXinAppSecret");
            String weixinMiniProgramId = JsonUtils.validStringIsNull(jsonObject, "weiXinMiniProgramId");
            String qqAppKey = JsonUtils.validStringIsNull(jsonObject, "QQAppKey");
            String qqAppSecret = JsonUtils.validStringIsNull(jsonObject, "QQAppSecret");
            // The seven platform keys are passed positionally, so their order must match
            // registerPlatform's parameters.
            Utils.registerPlatform(context, sinaAppKey, sinaAppSecret, weiXinAppId, weiXinAppSecret, weixinMiniProgramId, qqAppKey, qqAppSecret);
            moduleBean.root = JsonUtils.validStringIsNull(jsonObject, "root");
            AppSettingConfig.root = moduleBean.root;
            // Tabs are parsed before modules; only entries under "modules" or "subModules" are
            // registered in ModuleConfig, so tab entries never are.
            List<ModuleBean> tabs = getList(jsonObject, "tabs");
            List<ModuleBean> moduleList = getList(jsonObject, "modules");
            moduleBean.tabs = tabs;
            moduleBean.modules = moduleList;
            String theme = JsonUtils.validStringIsNull(jsonObject, "theme");
            // theme holds JSON object text that is parsed again; when it is absent the colour
            // fields keep whatever they held before.
            if (JsonUtils.checkStringIsNull(theme)) {
                JSONObject jsonObject1 = new JSONObject(theme);
                AppSettingConfig.tabTextColor = JsonUtils.validStringIsNull(jsonObject1, "tabTextColor");
                AppSettingConfig.headerColor = JsonUtils.validStringIsNull(jsonObject1, "headerColor");
                AppSettingConfig.sTextColor = JsonUtils.validStringIsNull(jsonObject1, "sTextColor");
                AppSettingConfig.sLineColor = JsonUtils.validStringIsNull(jsonObject1, "sLineColor");
                AppSettingConfig.sTabTextColor = JsonUtils.validStringIsNull(jsonObject1, "sTabTextColor");
                AppSettingConfig.textColor = JsonUtils.validStringIsNull(jsonObject1, "textColor");
                AppSettingConfig.bottomColor = JsonUtils.validStringIsNull(jsonObject1, "bottomColor");
            }
            // Requires the "bonreeapm" module to have been registered in modulesMap by the module
            // parsing above and a non-empty key, which is why this comes last.
            AppSettingConfig.isOpenBR = ModuleConfig.modulesMap.get("bonreeapm") != null && JsonUtils.checkStringIsNull(AppSettingConfig.BonreeApmKeyAndroid);
            AppSettingConfig.isOpenTY = ModuleConfig.modulesMap.get("tingyunapm") != null && JsonUtils.checkStringIsNull(AppSettingConfig.TingyunApmKeyAndroid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return moduleBean;
    }

    /**
     * Reads the field as a string and parses it as a JSON array; a value that is not array text
     * raises JSONException to the caller.
     */
    public  List<ModuleBean> getList(JSONObject jsonObject, String field) throws JSONException {
        String data = JsonUtils.validStringIsNull(jsonObject, field);
        JSONArray jsonArray = new JSONArray(data);
        return parseJsonArray(jsonArray, field);
    }

    /**
     * Keeps an entry only if it has a moduleName, a nodeType above 0, or sits under a "subModules"
     * parent. Nested "subModules" arrays are parsed recursively with that parent name, so any
     * child entry is kept.
     */
    private List<ModuleBean> parseJsonArray(JSONArray jsonArray, String parentName) throws JSONException {
        List<ModuleBean> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String moduleName = JsonUtils.validStringIsNull(jsonObject, "moduleName");
            String nodeTypeStr = JsonUtils.validStringIsNull(jsonObject, "nodeType");
            int nodeType = 0;
            if (JsonUtils.checkStringIsNull(nodeTypeStr)) {
                // Integer.parseInt throws NumberFormatException for text such as "a", which
                // escapes this method and is caught only by parseConfig.
                nodeType = Integer.parseInt(nodeTypeStr);
            }
            if (JsonUtils.checkStringIsNull(moduleName) || nodeType > 0 || parentName.equals("subModules")) {
                ModuleBean moduleBean = new ModuleBean();
                JSONArray jsonArray1 = jsonObject.optJSONArray("subModules");
                // An absent or empty subModules array leaves moduleBean.subModules untouched.
                if (jsonArray1 != null && jsonArray1.length() != 0) {
                    moduleBean.subModules = parseJsonArray(jsonArray1, "subModules");
                }
                if (!TextUtils.isEmpty(moduleName)) {
                    // Splits at the first underscore only: "news_big_2" gives moduleName "news"
                    // and style "big_2". With no underscore, style comes from the "style" key.
                    int n = moduleName.indexOf("_");
                    if (n != -1) {
                        moduleBean.moduleName = moduleName.substring(0, n);
                        moduleBean.style = moduleName.substring(n + 1);
                    } else {
                        moduleBean.moduleName = moduleName;
                        moduleBean.style = JsonUtils.validStringIsNull(jsonObject, "style");
                    }
                }
                moduleBean.nodeType = nodeType;
                String extend = JsonUtils.validStringIsNull(jsonObject, "extend");
                // extend is JSON object text; only its globalId is copied into the ExtendBean.
                if (JsonUtils.checkStringIsNull(extend)) {
                    JSONObject jsonObject1 = new JSONObject(extend);
                    moduleBean.extend = (new ExtendBean()).setGlobalId(JsonUtils.validStringIsNull(jsonObject1, "globalId"));
                }
                if ((parentName.equals("modules") || parentName.equals("subModules")) && !TextUtils.isEmpty(moduleBean.moduleName)) {
                    // The bean is put into the map before its remaining fields are set, but the
                    // map holds the same object, so later assignments are visible there. A
                    // repeated moduleName replaces the earlier entry.
                    ModuleConfig.modulesMap.put(moduleBean.moduleName, moduleBean);
                }
                moduleBean.defaultSelect = JsonUtils.validIntIsNull(jsonObject, "defaultSelect");
                moduleBean.title = JsonUtils.validStringIsNull(jsonObject, "title");
                moduleBean.vcClassName = JsonUtils.validStringIsNull(jsonObject, "vcClassName");
                moduleBean.modelName = JsonUtils.validStringIsNull(jsonObject, "modelName");
                moduleBean.articleType = JsonUtils.validIntIsNull(jsonObject, "articleType");
                // Maps articleType to view class and model names only for non-zero types that have
                // a class name; a repeated articleType keeps the last entry parsed.
                if ((parentName.equals("modules") || parentName.equals("subModules")) && moduleBean.articleType != 0 && !TextUtils.isEmpty(moduleBean.vcClassName)) {
                    ModuleConfig.classNames.put(moduleBean.articleType, moduleBean.vcClassName);
                    ModuleConfig.modelNames.put(moduleBean.articleType, moduleBean.modelName);
                }
                list.add(moduleBean);
            }
        }
        return list;
    }

}
