/*
 * Shows and edits the signed-in user's profile: avatar, nickname, province/city/district and
 * birthday, plus a logout action. Each edit builds a small JSONObject that holds only the changed
 * keys and sends it through editPersonInfo. A successful reply is passed to setUserInfo, so the
 * screen is refreshed from the server's copy. Region choices come from a province list cached in
 * MyApplication.Prolist, or fetched when it is not cached, and setAreaData expands that list into
 * the three parallel lists the options picker needs. An avatar change goes from the popup to
 * SysPhotoCropper, then to an upload, then to editPersonInfo with the returned file URL. The
 * isEditName and isEditPic flags decide whether closing the screen reports RESULT_OK.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.UserInfoBean;
import com.android.jsbcmasterapp.model.me.model.AreaBean;
import com.android.jsbcmasterapp.model.me.model.CityBean;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.Configs;
import com.android.jsbcmasterapp.utils.ImageUtils;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.KeyboardWatcher;
import com.android.jsbcmasterapp.utils.OnKeyboardStateChangeListener;
import com.android.jsbcmasterapp.utils.PhotoCropCallBack;
import com.android.jsbcmasterapp.utils.SysPhotoCropper;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.token.TokenUtils;
import com.android.jsbcmasterapp.view.EditTextDialog;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.SelectPicPopupWindow;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for both the photo popup (takePhoto, pickPhoto) and the nickname dialog
 * (sendName), so those views call back into this fragment.
 */
public class PersonalInformationFragment extends BaseFragment implements SelectPicPopupWindow.PhotoChooseListener,
        EditTextDialog.SendNameListener {
    private ImageView iv_back;
    private RelativeLayout rl_change_image;
    private ImageView iv_head;
    private RelativeLayout rl_nick_name;
    private TextView tv_nick_name;
    private RelativeLayout rl_area;
    private TextView tv_area;
    private RelativeLayout rl_date;
    private TextView tv_date;
    private TextView tv_exit;

    /**
     * Created in initListener and used by takePhoto, pickPhoto, the permission result and
     * onActivityResult, so each of those must run after initListener.
     */
    private SysPhotoCropper sysPhotoCropper;
    private SelectPicPopupWindow picPopupWindow;
    private EditTextDialog editTextDialog;
    private KeyboardWatcher keyboardWatcher;

    /********************************
     * 省市区三级联动
     ***************************************/
    private List<ProvinceBean> options1Items = new ArrayList<>();
    /**
     * options2Items.get(i) holds the cities of options1Items.get(i), and
     * options3Items.get(i).get(c) holds the districts of that city. The picker and showAreaDialog
     * index all three lists with the same positions, so the lists must stay aligned.
     */
    private ArrayList<ArrayList<CityBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<AreaBean>>> options3Items = new ArrayList<>();

    private String headUrl;
    private Bitmap bitmap = null;
    /**
     * Request codes checked in onActivityResult: 0 for a nickname result and 1 for an area result.
     */
    private final int EDITNICKNAME = 0;
    private final int EDITAREA = 1;
    /**
     * Index of the province preselected when the picker opens; setAreaData sets it, and it stays 0
     * if no province name matches.
     */
    private int selectArea = 0;
    // 姓名是否更改
    private boolean isEditName = false;
    // 头像是否更改
    private boolean isEditPic = false;
    /**
     * Passed to every upload as they are; both start empty, and the token and domain name handed
     * back by the upload callback are not stored here.
     */
    private String mtoken = "";
    private String mdomainName = "";

    /**
     * Besides returning the content layout ID, inflates the title and back layouts into the bar's
     * center and right slots.
     */
    @Override
    protected int getLayoutId() {
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        return Res.getLayoutID("activity_personal_information");
    }

    /**
     * The order matters: initListener attaches listeners to the views found by initViews, and the
     * callbacks started in initData write into those same views.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        initData();
    }

    private void initViews(View view) {
        // Stops the soft keyboard from opening by itself when this screen appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        iv_back = (ImageView) view.findViewById(Res.getWidgetID("iv_back"));
        rl_change_image = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_change_image"));
        iv_head = (ImageView) view.findViewById(Res.getWidgetID("iv_head"));
        rl_nick_name = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_nick_name"));
        tv_nick_name = (TextView) view.findViewById(Res.getWidgetID("tv_nick_name"));
        rl_area = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_area"));
        tv_area = (TextView) view.findViewById(Res.getWidgetID("tv_area"));
        rl_date = (RelativeLayout) view.findViewById(Res.getWidgetID("rl_date"));
        tv_date = (TextView) view.findViewById(Res.getWidgetID("tv_date"));
        tv_exit = (TextView) view.findViewById(Res.getWidgetID("tv_exit"));
        tv_title.setText("个人信息");
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_line
                .getLayoutParams();
        // Turns the divider line into a 10 dp band, converted to pixels for the current screen
        // density.
        params.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(params);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });

        rl_change_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPic();
            }
        });

        rl_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialog = new EditTextDialog(getActivity());
                editTextDialog.setSendNameListener(PersonalInformationFragment.this);
                editTextDialog.show();
            }
        });

        rl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaDialog();
            }
        });

        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDate();
            }
        });

        // Built here, before any click can reach takePhoto or pickPhoto, because both of them use
        // it.
        sysPhotoCropper = new SysPhotoCropper(getActivity(), new PhotoCropCallBack() {
            @Override
            public void onPhotoCropped(Uri path) {
                BitmapFactory.Options options = ImageUtils.getOptions();
                try {
                    // Adjusts the decode options with the value 360000 before decoding the cropped
                    // image into the bitmap field.
                    ImageUtils.resetOptions(options, 360000);
                    bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(path), null, options);
                } catch (FileNotFoundException e1) {
                    // A missing file is only logged; the upload below still runs with the same
                    // path.
                    e1.printStackTrace();
                }
                // The local path of the cropped file is what gets uploaded, not the decoded
                // bitmap.
                headUrl = path.getPath();
                uploadImage(headUrl);
            }

            @Override
            public void onFailed(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs in this order: drop the token, notify the login action, clear the
                // cached alias and user bean, broadcast action 109, mark the result OK, broadcast
                // action 112, then close the activity.
                TokenUtils.getInstance().clearToken(getActivity());
                LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).sendBroadcast(new Intent("com.android.jsbcmasterapp.userlogin.action"));
                MyApplication.setUserAlias(null);
                MyApplication.userInfoBean = null;
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                        .putExtra("action", 109));
                getActivity().setResult(Activity.RESULT_OK);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                        .putExtra("action", 112));
                getActivity().finish();
            }
        });
        // Whenever the keyboard is reported hidden, closes any nickname dialog that was opened, so
        // hiding the keyboard ends that edit.
        keyboardWatcher = KeyboardWatcher.get().init(getActivity(), getActivity().getWindow().getDecorView(), new OnKeyboardStateChangeListener() {
            @Override
            public void onKeyboardStateChange(boolean isShow, int keyboardSize) {
                if (!isShow && editTextDialog != null) {
                    editTextDialog.dismiss();
                }
            }
        });
    }

    private void initData() {
        getUserData();
        // Reuses the province list cached on MyApplication when it is non-null; options1Items then
        // refers to that same list object, not a copy. Otherwise getAddress loads the list and
        // fills the cache.
        if (MyApplication.Prolist != null && MyApplication.Prolist.size() >= 0) {
            options1Items = MyApplication.Prolist;
            setAreaData();
        } else {
            getAddress();
        }
    }

    private void showAreaDialog() {
        OptionsPickerView pickerView = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Builds the label by joining the chosen names with no separator and collects the
                // three IDs. Each level falls back to an empty name and ID 0 when its list is
                // empty. For example, positions (2, 0, 1) give the text of options1Items.get(2),
                // then options2Items.get(2).get(0).name, then
                // options3Items.get(2).get(0).get(1).name.
                String text = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                text += options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2).name : "";

                // Both deeper levels test options2Items.size(). setAreaData adds one entry to
                // options2Items and one to options3Items for each province, so the two outer sizes
                // are equal.
                text += options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3).name : "";
                int optionsId1 = options1Items.size() > 0 ?
                        options1Items.get(options1).id : 0;
                int optionsId2 = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(option2).id : 0;
                int optionsId3 = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(option2).size() > 0 ?
                        options3Items.get(options1).get(option2).get(options3).id : 0;
                // 返回的分别是三个级别的选中位置
                JSONObject jsonObject = new JSONObject();
                try {

                    // Only the three IDs are sent to the server; the human-readable label is never
                    // part of the request.
                    jsonObject.put("provinceId", optionsId1);
                    jsonObject.put("cityId", optionsId2);
                    jsonObject.put("districtId", optionsId3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The label is written as soon as the request is started, so it shows whatever the
                // server replies. A successful reply then goes through setUserInfo, which replaces
                // the label with the server's address if that address is non-empty.
                editPersonInfo(jsonObject);
                tv_area.setText(text);
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .build();
        // The picker expects these three lists to be aligned by position, which setAreaData
        // guarantees.
        pickerView.setPicker(options1Items, options2Items, options3Items);
        pickerView.setSelectOptions(selectArea);
        pickerView.show();
    }

    private void chooseDate() {
        Calendar calendar = Calendar.getInstance();
        // Opens on today's date with no date-set listener; the chosen date is read from the
        // DatePicker inside the custom OK button instead.
        final DatePickerDialog mDialog = new DatePickerDialog(getActivity(), null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clearing focus first commits any value still being typed into the picker's
                // fields before that value is read.
                View focusView = mDialog.getCurrentFocus();
                if (focusView != null) {
                    focusView.clearFocus();
                }
                DatePicker datePicker = mDialog.getDatePicker();
                int year = datePicker.getYear();
                // getMonth is zero-based, hence the + 1.
                int month = datePicker.getMonth() + 1;
                int day = datePicker.getDayOfMonth();
                // The month is zero-padded but the day is not. For example, year 2001, month index
                // 2 and day 5 give "2001/03/5", which is shown as is and passed with the pattern
                // yyyy/MM/dd.
                String date = new StringBuffer().append(year).append("/")
                        .append(month < 10 ? "0" + month : month).append("/").append(day).toString();
                long dateLong = Utils.changeDate2Stamp(date, "yyyy/MM/dd");
                // 当前时间
                long currentTimeMillis = System.currentTimeMillis();
                // Only dates strictly before now are accepted, and the value sent as birthday is
                // the stamp divided by 1000. Any other choice shows a toast and changes nothing.
                if(currentTimeMillis > dateLong){
                    tv_date.setText(date);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("birthday", dateLong/1000);
                        editPersonInfo(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getActivity(),"日期选择不对",Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Cancel only closes the dialog.
        mDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        mDialog.show();
    }

    // 上传头像
    private void uploadImage(String url) {
        // Uploads the local file with type 1 and an empty extra argument. On code 200 the returned
        // fileUrl is saved as userPortrait through editPersonInfo.
        MeBiz.getInstance().upLoadImageQiNiu(getActivity(), 1, url, mtoken, mdomainName, "", new OnHttpUpLoadQiNiuListener<String>() {
            @Override
            public void onResult(int code, String msg, String token, String domainName, String videoShotUrl, String fileUrl) {
                if (code == 200) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("userPortrait", fileUrl);
                        editPersonInfo(jsonObject);
                        // Set as soon as the profile update is started, before its reply arrives,
                        // so onBackPress reports RESULT_OK even if that update does not succeed.
                        isEditPic = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other code shows the server message and leaves the profile unchanged.
                    ToastUtils.showLong(getActivity(), msg);
                }
            }

            @Override
            public void onProgress(double percentage) {

            }
        });
    }

    /**
     * 修改个人信息
     *
     * @param jsonObject
     */
    public void editPersonInfo(final JSONObject jsonObject) {

        // Sends only the keys present in jsonObject. A reply with code 200 and data refreshes the
        // displayed fields through setUserInfo; every other reply is dropped with no message. The
        // success dialog appears only when the request carried a non-empty userPortrait, so name,
        // area and birthday edits get no confirmation.
        UserBiz.getInstance().editUserInfo(getActivity(), jsonObject, new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int code, String msg, UserInfoBean data) {
                if (code == 200 && data != null) {
                    setUserInfo(data);
                    try {
                        String userPortrait = JsonUtils.validStringIsNull(jsonObject, "userPortrait");
                        if (!TextUtils.isEmpty(userPortrait)) {
                            GeneralNoticeSingleDialog generalNoticeSingleDialog = new GeneralNoticeSingleDialog(getActivity(), Res.getString("edit_headImg_success"));
                            // The sure action is empty; the dialog only informs the user.
                            generalNoticeSingleDialog.onSureClickListener = new GeneralNoticeSingleDialog.OnSureClickListener() {
                                @Override
                                public void onSure() {

                                }
                            };
                            generalNoticeSingleDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取地址
     */
    private void getAddress() {
        // The reply code is ignored. Any non-null list is cached on MyApplication and expanded
        // here, while a null list leaves the three picker lists empty.
        MeBiz.getInstance().getAddress(getActivity(), new OnHttpRequestListener<List<ProvinceBean>>() {
            @Override
            public void onResult(int code, String msg, List<ProvinceBean> data) {
                if (data != null) {
                    MyApplication.Prolist = data;
                    options1Items = MyApplication.Prolist;
                    setAreaData();
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        // Falls back to the cached MyApplication.userInfoBean when the reply has no data. If both
        // are null, the fields keep their layout defaults.
        MeBiz.getInstance().getUserInfo(getActivity(), new OnHttpRequestListener<UserInfoBean>() {
            @Override
            public void onResult(int code, String msg, UserInfoBean data) {
                if (data != null) {
                    setUserInfo(data);
                } else if (MyApplication.userInfoBean != null) {
                    setUserInfo(MyApplication.userInfoBean);
                }
            }
        });
    }

    /**
     * Updates a view only when its value is non-empty, so an empty value in a reply never clears
     * what is already shown.
     */
    private void setUserInfo(UserInfoBean data) {
        if (Configs.isLogin(getActivity())) {
            if (data != null) {
                // The nickname falls back to the phone number passed through
                // Utils.hideFourNumberToStar, but only when the stored int "platform" (default 0)
                // equals 1. Otherwise an empty userName leaves the old text in place.
                if (!TextUtils.isEmpty(data.userName)) {
                    tv_nick_name.setText(data.userName);
                } else if (Utils.obtainIntData(getActivity(), "platform", 0) == 1
                        && !TextUtils.isEmpty(data.phone)) {
                    tv_nick_name.setText(Utils.hideFourNumberToStar(data.phone));
                }
                // 保存头像图片地址
                Utils.saveData(getActivity().getApplicationContext(), "user_photo", data.userPortrait);
                // The portrait URL is saved under "user_photo" above even when it is empty or
                // null, but the image is loaded only when the URL is non-empty.
                if (!TextUtils.isEmpty(data.userPortrait)) {
                    ImageLoader.getInstance().displayImage(data.userPortrait, iv_head, MyApplication.initDisplayImageOptions(getActivity()));
                }
                if (!TextUtils.isEmpty(data.birthday)) {
                    tv_date.setText(data.birthday);
                }
                if (!TextUtils.isEmpty(data.address)) {
                    tv_area.setText(data.address);
                }
            }
        }else{
            // Passes a string resource ID, so the TextView looks up the text itself.
            tv_nick_name.setText(Res.getStringID("unlogin"));
        }
    }

    // 地址计算
    private void setAreaData() {
        // Returns at once when there are no provinces. Otherwise each call appends to
        // options2Items and options3Items, one entry per province, in the same order as
        // options1Items.
        if (options1Items == null || options1Items.size() == 0) {
            return;
        }
        for (int i = 0; i < options1Items.size(); i++) {
            String name = options1Items.get(i).name;
            // Stores the index of the province named "江苏省" as the picker's starting position; if
            // several provinces match, the last one wins.
            if (name.equals("江苏省")) {
                selectArea = i;
            }
        }

        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<CityBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AreaBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < options1Items.get(i).cityList.size(); c++) {//遍历该省份的所有城市
                String CityName = options1Items.get(i).cityList.get(c).name;
                CityList.add(options1Items.get(i).cityList.get(c));//添加城市
                ArrayList<AreaBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (options1Items.get(i).cityList.get(c).areaList == null
                        || options1Items.get(i).cityList.get(c).areaList.size() == 0) {
                    // A city with a null or empty district list gets a single AreaBean with an
                    // empty name, so every city added here has at least one third-level entry at
                    // position 0.
                    AreaBean areaBean = new AreaBean();
                    areaBean.name = "";
                    City_AreaList.add(areaBean);
                } else {
                    City_AreaList.addAll(options1Items.get(i).cityList.get(c).areaList);
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * A new popup is made on each click and anchored to the avatar; it calls back into this
     * fragment's takePhoto or pickPhoto.
     */
    private void selectPic() {
        picPopupWindow = new SelectPicPopupWindow(getActivity());
        picPopupWindow.showPopupWindow(iv_head);
        picPopupWindow.setPhotoChooseListener(this);
    }

    @Override
    public void takePhoto() {
        picPopupWindow.dismiss();
        // If the camera check fails, nothing opens here. MyApplication.checkPermession is given
        // request code 103, and onRequestPermissionsResult opens the camera once permission is
        // granted.
        if (checkCameraPermession()) {
            sysPhotoCropper.cropForCamera();
        }
    }

    @Override
    public void pickPhoto() {
        picPopupWindow.dismiss();
        // The gallery path goes straight to the cropper with no permission check in this code.
        sysPhotoCropper.cropForGallery();
    }

    private boolean checkCameraPermession() {
        boolean res = MyApplication.checkPermession(getActivity(), Const.PERMESSION_CAMERA, 103);
        return res;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens the camera whenever the first result is granted, without checking requestCode, so
        // any granted request that reaches this fragment starts the camera.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sysPhotoCropper.cropForCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early, so neither the cropper nor the superclass sees
        // them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The cropper is offered every OK result before the switch checks codes 0 and 1.
        sysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data);
        switch (requestCode) {
            case EDITNICKNAME:
                if (data != null) {
                    String name = data.getStringExtra("name");
                    tv_nick_name.setText(name);
                }
                break;
            case EDITAREA:
                if (data != null) {
                    String area = data.getStringExtra("area");
                    tv_nick_name.setText(area);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void sendName(String name) {
        // Called by EditTextDialog with the new name. The name is shown and isEditName is set at
        // once, without waiting for the server reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", name);
            editPersonInfo(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isEditName = true;
        tv_nick_name.setText(name);
    }

    @Override
    public void onBackPress() {
        // Reports RESULT_OK only if a name or avatar edit was started; area and birthday edits set
        // neither flag.
        if (isEditName || isEditPic) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        // Broadcasts action 112 on every back press, as logout also does, before closing the
        // activity.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.android.jsbcmasterapp.localbroadcast_action")
                .putExtra("action", 112));
        getActivity().finish();
        super.onBackPress();
    }

}
