/*
 * Records a reader's action on an article twice: in the local JStatService store under the saved
 * uid, and on the server through HomBiz. The two records carry different fields. Share data goes
 * only into the local map, while articleTags and afromType go only to the server call.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.soltedor.mystat.JStatService;

import java.util.HashMap;
import java.util.Map;

public class BehaviourUtil {

    public static void collectBehaviour(Context context, String newsID, int articleType, long readTime, String articleTags, int status, int articleLength, int scrollLength, int afromType) {
        // Forwards shareType 0 and empty share link and title strings, for actions that are not
        // shares.
        collectBehaviour(context, newsID, articleType, readTime, articleTags, status, articleLength, scrollLength, afromType,0,"","");
    }

    public static void collectBehaviour(Context context, String newsID, int articleType, long readTime, String articleTags, int status, int articleLength, int scrollLength, int afromType,int shareType,String shareData,String shareTitle) {
        Map<String, Object> collHashMap = new HashMap<String, Object>();
        collHashMap.put("globalId", newsID);
        collHashMap.put("userBehavior", status);
        collHashMap.put("articleType", articleType);
        collHashMap.put("readDuration", readTime);
        collHashMap.put("articleLength", articleLength);
        collHashMap.put("readLength", scrollLength);
        collHashMap.put("sharePlatform", shareType);
        collHashMap.put("shareLink", shareData);
        collHashMap.put("shareTitle", shareTitle);
        // The uid is read through Utils.obtainData under the key "uid", with an empty default.
        JStatService.saveBehaviors(context, Utils.obtainData(context, "uid", ""), collHashMap);
        // The server reply is ignored, so a failed upload leaves no trace here and is not retried.
        HomBiz.getInstance().collectUserBehaviour(context, newsID, articleType, readTime, articleTags, status, articleLength, scrollLength, afromType, new OnHttpRequestListener<String>() {
            @Override
            public void onResult(int result, String msg, String str) {

            }
        });
    }
}
