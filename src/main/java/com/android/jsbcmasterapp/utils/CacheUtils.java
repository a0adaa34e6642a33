/*
 * Saves and loads Java-serialized objects as cache files. The Context overloads build the path by
 * prefixing ConstData.CACHE_FOlDER to a cache id, while the path overloads use the given path
 * directly. Writes replace any existing file and print, then drop, any IOException. Reads return
 * null for a null or missing file or on any read or deserialization error.
 */
package com.android.jsbcmasterapp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CacheUtils {
    //缓存类型--列表
    public static final String CACHE_TYPE_NEWSLIST = "newslist_";
    // 缓存类型--详情
    public static final String CACHE_TYPE_NEWSDETAIL = "newsdetail_";

    /**
     * The holder class creates the single instance lazily on the first call.
     */
    public static CacheUtils getInstance(){
        return CacheUtilsInstance.instance;
    }
    private static final class CacheUtilsInstance {
        private static final CacheUtils instance = new CacheUtils();

    }

    /**
     * 以对象保存
     *
     * @param context
     * @param cacheId 缓存列表 cacheId为azid缓存详情为contentID
     * @param obj
     */
    public void writeObjectToFile(Context context, String cacheId, Object obj) {
        // With a null context nothing is written. The context is used only for this check, not for
        // the path.
        if (null != context) {
            cacheId = ConstData.CACHE_FOlDER + cacheId;
            writeObjectToFile(cacheId, obj);
        }
    }

    /**
     * 以对象保存
     *
     * @param path
     * @param obj
     */
    public void writeObjectToFile(String path, Object obj) {
        File file = new File(path);
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            ObjectOutputStream objOut = new ObjectOutputStream(out);
            // obj and everything it references must be Serializable. Otherwise writeObject throws
            // NotSerializableException, an IOException caught below.
            objOut.writeObject(obj);
            objOut.flush();
            objOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件中读取对象
     *
     * @param context
     * @param cacheId 缓存列表 cacheId为azid缓存详情为contentID
     * @return
     */
    public Object readObjectFromFile(Context context, String cacheId) {
        // Builds the same path as the Context write overload, so ids written there are read back
        // here.
        return readObjectFromFile(ConstData.CACHE_FOlDER + cacheId);
    }

    /**
     * 从文件中读取对象
     *
     * @param path 文件路径
     * @return
     */
    public Object readObjectFromFile(String path) {

        return readObjectFromFile(new File(path));

    }

    /**
     * 从文件中读取对象
     *
     * @param file 缓存文件
     * @return
     */
    public Object readObjectFromFile(File file) {
        Object temp = null;
        FileInputStream in = null;
        ObjectInputStream objIn = null;
        if (file == null || !file.exists()) {
            return temp;
        }
        try {
            in = new FileInputStream(file);
            objIn = new ObjectInputStream(in);
            // Callers must cast the result. If a stored class has changed incompatibly since the
            // file was written, readObject fails and null is returned.
            temp = objIn.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            temp = null;
        } finally {
            // Close failures are ignored, since by this point the object has already been read or
            // the read has already failed.
            try {
                if (in != null) {
                    in.close();
                }

                if (objIn != null) {
                    objIn.close();
                }
            } catch (Exception e) {

            }
        }
        return temp;
    }

}
