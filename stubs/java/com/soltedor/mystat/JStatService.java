/*
 * 替身: 统计 SDK（com.soltedor.mystat）的入口 JStatService。不上报：init 记下 appId/appSecret，
 * saveBehaviors 把每条行为（用户 id、时间戳和调用方给的字段）按顺序存进内存列表，getBehaviors 取回。
 */
package com.soltedor.mystat;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JStatService {
    private static String appId;
    private static String appSecret;
    private static final List<Map<String, Object>> behaviors = new ArrayList<>();

    public static synchronized void init(Context context, String appId, String appSecret) {
        JStatService.appId = appId;
        JStatService.appSecret = appSecret;
    }

    public static synchronized void saveBehaviors(Context context, String uid, Map<String, Object> behavior) {
        Map<String, Object> record = new HashMap<>(behavior);
        record.put("uid", uid);
        record.put("appId", appId);
        record.put("time", System.currentTimeMillis());
        behaviors.add(record);
    }

    public static synchronized List<Map<String, Object>> getBehaviors() {
        return new ArrayList<>(behaviors);
    }
}
