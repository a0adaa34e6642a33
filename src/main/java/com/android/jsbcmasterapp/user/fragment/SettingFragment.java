/*
 * Shows and edits app settings: reading text size, whether videos autoplay on entry, the app
 * version, and the size of the cache folder, which can be emptied after confirmation. The
 * text-size label is derived once from the stored textprogress value and is later updated by
 * TextSizeSetDialog through onTextSizeChange. The autoplay switch keeps the video_remind
 * preference and MyApplication.automaticallPlay in step, and fileLen holds the cache size from the
 * last refreshCache so the clear dialog can report it.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.SpUtil;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.TextSizeSetDialog;

import java.io.File;

public class SettingFragment extends BaseFragment implements TextSizeSetDialog.OnTextSizeChangeListener {

    private ImageView iv_back;
    private RelativeLayout rl_textsize;
    private TextView tv_size;
    private ImageView image_state;
    private RelativeLayout clear_cache;
    private TextView tv_file_size;
    private TextView tv_version;
    /**
     * Cache folder size from the most recent refreshCache; read by the clear confirmation toast.
     */
    private long fileLen;

    /**
     * Besides returning the content layout id, this inflates the title and back layouts into the
     * base class bar as side effects.
     */
    @Override
    protected int getLayoutId() {
        View titleView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null);
        addBarCenter(titleView);
        View titleRightView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null);
        addBarRight(titleRightView);
        return Res.getLayoutID("activity_setting");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        initData();
    }

    private void initViews(View view) {
        iv_back = view.findViewById(Res.getWidgetID("iv_back"));
        rl_textsize = view.findViewById(Res.getWidgetID("rl_textsize"));
        tv_size = view.findViewById(Res.getWidgetID("tv_size"));
        image_state = view.findViewById(Res.getWidgetID("image_state"));
        clear_cache = view.findViewById(Res.getWidgetID("clear_cache"));
        tv_file_size = view.findViewById(Res.getWidgetID("tv_file_size"));
        tv_version = view.findViewById(Res.getWidgetID("tv_version"));

        tv_title.setText("设置");
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
        params.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(params);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rl_textsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextSizeSetDialog dialog = new TextSizeSetDialog(getActivity());
                // The fragment registers itself so the size label the dialog reports lands in
                // tv_size through onTextSizeChange.
                dialog.onTextSizeChangeListener = SettingFragment.this;
                dialog.show();
            }
        });
        image_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the stored value and writes the same value to
                // MyApplication.automaticallPlay, so the running app sees the change without
                // rereading preferences; the off icon marks 1.
                if (SpUtil.getInstance(getActivity()).getIntegerValue("video_remind") == 0) {//0:为进入应用播放视频 1：为进入应用不播放视频
                    image_state.setImageResource(Res.getMipMapID("off"));
                    SpUtil.getInstance(getActivity()).setValue("video_remind", 1);
                    MyApplication.automaticallPlay  = 1;
                } else {
                    image_state.setImageResource(Res.getMipMapID("on"));
                    SpUtil.getInstance(getActivity()).setValue("video_remind", 0);
                    MyApplication.automaticallPlay = 0;
                }
            }
        });
        clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCash();
            }
        });
    }

    @Override
    public void onTextSizeChange(String textSize) {
        tv_size.setText(textSize);
    }

    private void initData() {
        // Defaults to 33 when nothing is stored, which resetProgress shows as the second label.
        int textProgress = Utils.obtainIntData(getActivity(), "textprogress", 33);
        resetProgress(textProgress);

        if (SpUtil.getInstance(getActivity()).getIntegerValue("video_remind") == 0) {//0:为进入应用播放视频 1：为进入应用不播放视频
            image_state.setImageResource(Res.getMipMapID("on"));
        } else {
            image_state.setImageResource(Res.getMipMapID("off"));
        }
        tv_version.setText("V" + Utils.obtainCurrentVersion(getActivity()));
        refreshCache();
    }

    /**
     * Buckets the progress into four labels: below 16 gives index 0, 16–49 gives 1, 50–87 gives 2,
     * and 88 and above gives 3; for example, 50 gives index 2. The textsize array needs at least
     * four entries.
     */
    private void resetProgress(int progress) {
        String[] textSizes = Res.getStringArray("textsize");
        if (progress < 16) {
            tv_size.setText(textSizes[0]);
        } else if (progress >= 16 && progress < 50) {
            tv_size.setText(textSizes[1]);
        } else if (progress >= 50 && progress < 88) {
            tv_size.setText(textSizes[2]);
        } else {
            tv_size.setText(textSizes[3]);
        }
    }

    /**
     * Measures ConstData.CACHE_FOlDER and stores the result in fileLen before formatting it for
     * display.
     */
    private void refreshCache() {
        String path = ConstData.CACHE_FOlDER;
        File file = new File(path);
        fileLen = Utils.getFileSizes(file);
        tv_file_size.setText(Utils.formetFileSize(fileLen));
    }


    /**
     * On confirm, the toast text is built from fileLen before deletion, so it reports the size
     * being freed. The folder is then emptied and re-measured inside the click callback, between
     * showLoading and dismissLoading. Cancel, or tapping outside the dialog, only closes it.
     */
    private void clearCash() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(Res.getStringID("prompt")).setMessage(Res.getStringID("clear_confirm")).setCancelable(true);
        builder.setPositiveButton(Res.getStringID("ok"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showLoading(getActivity(), Res.getStringID("checking"));
                Toast.makeText(getActivity(), getString(Res.getStringID("clear_success")) + Utils.formetFileSize(fileLen) + "缓存!", Toast.LENGTH_SHORT).show();
                Utils.deleteFolderFile(ConstData.CACHE_FOlDER, false);// 这里只是设置不删除该文件
                refreshCache();
                dismissLoading();
            }
        }).setNegativeButton(Res.getStringID("cancel"), null).show();
    }
}
