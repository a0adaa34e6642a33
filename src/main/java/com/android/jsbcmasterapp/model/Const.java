/*
 * Shared constants: storage paths under external storage, board type ids and their string keys,
 * preference-style keys, and permission request codes paired with their permission arrays.
 */
package com.android.jsbcmasterapp.model;

import android.Manifest;
import android.os.Environment;

public class Const {

    /**
     * Built once, when the class is first loaded, from the external storage directory; the two
     * paths below are derived from it.
     */
    public static final String APP_FILE_ROOT = Environment
            .getExternalStorageDirectory()
            + "/jstvmaster";

    public static final String APP_IMAGES = APP_FILE_ROOT + "/images";
    public static final String APP_TEMP = APP_FILE_ROOT + "/temp";

    /**
     * The numeric list, flow and grid types (1, 2, 3) match the three string board types below in
     * the same order.
     */
    public static final int LISTTYPE = 1;
    public static final int FLOWTYPE = 2;
    public static final int GRIDTYPE = 3;

    public static final String LIST = "JSBCBoardTypeList";
    public static final String FLOW = "JSBCBoardTypeFlow";
    public static final String GRID = "JSBCBoardTypeGrid";
    public static final String POLICY = "JSBCBoardTypePolicy";
    public static final String SET_NOPIC = "nopic";
    public static final String START_IMAGE_INDEX = "start_image_index";
    public static final String TEXTPROGRESS = "textprogress";


    public static final String SET_REMIND = "video_remind";

    public static final String NAVUPDATETIME = "nav_update_time";


    /**
     * 101 and 103 are different, so a permission result callback can tell the storage request from
     * the camera request.
     */
    public static final int PERMESSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 101;//读写外部存储卡权限requestcode
    public static final int PERMESSION_REQUEST_CODE_CAMERA = 103;//相机权限requestcode

    public static final String[] PERMESSION_WRITE_EXTERNAL_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] PERMESSION_CAMERA = {
            Manifest.permission.CAMERA
    };

}
