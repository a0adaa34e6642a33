/*
 * Update prompt that cannot be dismissed by back or an outside touch. It shows the version and
 * release notes; the update button switches it into progress mode and starts a DownloadApiRequest,
 * whose callbacks update the size texts and the bar. A complete callback whose sizes match closes
 * the dialog, and a mismatch offers retry or cancel. Skipping or cancelling stops any running
 * request, dismisses the dialog and passes isForce to OnAppUpdateListener. The constructor's
 * context has to be an Activity because download casts it.
 */
package com.android.jsbcmasterapp.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.utils.retrofit.DownloadApiRequest;

import java.math.BigDecimal;

public class DownloadDialog extends Dialog {
    private TextView update_tv;
    private TextView update_text;
    private TextView downloadsize_tv;
    private TextView totalsize_tv;
    private ProgressBar progress;
    private View next_btn;
    private View update_btn;
    private View cancel_btn;
    private View btnline;

    public String update_text_value="";
    /**
     * Shown as the total size until the first download callback. It only takes effect if it is set
     * before onCreate runs.
     */
    public String updateSize="0M";

    public String version;
    public String url;
    public boolean isForce;
    Context context;
    /**
     * Bytes per megabyte used by computerSize: 1,048,576.
     */
    private static final int SIZE_M=1024*1024;
    private DownloadApiRequest downloadApiRequest;
    public DownloadDialog(@NonNull Context context,String version,String update_text_value,String url,boolean isForce) {
        super(context,Res.getStyleID("dialog"));
        this.context=context;
        this.version=version;
        this.update_text_value=update_text_value;
        this.url=url;
        this.isForce=isForce;
    }
    public String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.getLayoutID ("versionupdate_layout"));

        // With both disabled, only the dialog's own buttons can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View item=findViewById(Res.getWidgetID ("item"));
        progress=(ProgressBar)findViewById(Res.getWidgetID  ("progress"));
        progress.setMax(100);

        ViewGroup.LayoutParams layoutParams=item.getLayoutParams();
        // With a width of 1080 and dip2px(80) giving 240 px, the card is 840 px wide.
        layoutParams.width= BaseApplication.width-Utils.dip2px(context,80);
        item.setLayoutParams(layoutParams);
        update_tv=(TextView)findViewById(Res.getWidgetID  ("update_tv"));

        View content_layout =findViewById(Res.getWidgetID  ("content_layout"));
        ViewGroup.LayoutParams layoutParams1=content_layout.getLayoutParams();
        // With a height of 1920 and dip2px(10) giving 30 px, the notes area is 1920 / 4 + 30 = 510
        // px tall.
        layoutParams1.height= BaseApplication.height/4+ Utils.dip2px(context,10);
        content_layout.setLayoutParams(layoutParams1);

        final View downsize_layout=findViewById(Res.getWidgetID  ("downsize_layout"));
        update_text=(TextView)findViewById(Res.getWidgetID  ("update_text"));
        downloadsize_tv=(TextView)findViewById(Res.getWidgetID  ("downloadsize_tv"));
        totalsize_tv=(TextView)findViewById(Res.getWidgetID  ("totalsize_tv"));

        totalsize_tv.setText(updateSize);

        update_tv.setText(String.format(context.getString(Res.getStringID ("version_tv")),version));

        next_btn=findViewById(Res.getWidgetID  ("next_btn"));
        update_btn=findViewById(Res.getWidgetID  ("update_btn"));
        cancel_btn=findViewById(Res.getWidgetID  ("cancel_btn"));
        btnline=findViewById(Res.getWidgetID  ("btnline"));

        update_text.setText(update_text_value);

        // A forced update hides the skip button and its separator, so the user cannot skip. A
        // cancel button still appears once downloading starts.
        if(isForce)
        {
            next_btn.setVisibility(View.GONE);
            btnline.setVisibility(View.GONE);
        }
        else
        {
            next_btn.setVisibility(View.VISIBLE);
            btnline.setVisibility(View.VISIBLE);
        }

        // Switches to download mode: the sizes and progress bar appear, skip and update hide,
        // cancel shows, and only then does the download start.
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downsize_layout.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                next_btn.setVisibility(View.GONE);
                update_btn.setVisibility(View.GONE);
                cancel_btn.setVisibility(View.VISIBLE);
                btnline.setVisibility(View.GONE);
                download();
            }
        });
        // Skip goes through the same path as cancel. Before any download, downloadApiRequest is
        // null, so it only dismisses and notifies.
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDownload();
            }
        });
    }

    /**
     * Each call, including a retry, creates a new request and replaces the previous reference.
     */
    private void download() {

        downloadApiRequest = new DownloadApiRequest();
        downloadApiRequest.download((Activity) context,url, isForce,new DownloadApiRequest.OnDownloadListener() {
            @Override
            public void onDownload(boolean complete, long total, long downloadSize) {
                totalsize_tv.setText(computerSize(total));
                downloadsize_tv.setText(computerSize(downloadSize));
                // Example: 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35. The
                // float division means a total of 0 does not throw.
                progress.setProgress((int) ((downloadSize * 100 * 1.0f) / total));
                if (complete) {
                    // A completed download whose received size differs from the total offers a
                    // retry. A full download dismisses any open confirmation alert and then this
                    // dialog, without calling appUpdateListener.
                    if (total != downloadSize) {
                        retryDialog();
                    } else {
                        if(alertDialog!=null)
                            alertDialog.dismiss();
                        dismiss();
                    }

                }
            }
        });
    }
    /**
     * The button labelled with the ok string is set as the negative button and restarts the
     * download. The one labelled cancel is set as positive and calls cancelDownload.
     */
    private void retryDialog() {
        new AlertDialog.Builder(context)
                .setMessage("下载失败，是否重试？")
                .setIcon(android.R.drawable.ic_dialog_info).setTitle("提示")
                .setCancelable(false)
                .setNegativeButton(Res.getStringID("ok"),

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                download();
                            }
                        }).setPositiveButton(Res.getStringID("cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        cancelDownload();
                    }
                }).show();
    }
    /**
     * Converts bytes to megabytes at one decimal with half-up rounding. 2,621,440 gives "2.5M",
     * and 1,000,000 (0.954) gives "1.0M".
     */
    private String computerSize(long size) {
        BigDecimal b1 = new BigDecimal(size);
        BigDecimal b2 = new BigDecimal(SIZE_M);
        String newSize = b1.divide(b2, 1, BigDecimal.ROUND_HALF_UP) + "M";
        return newSize;
    }
    /**
     * Asks for confirmation with a message that depends on isForce. Ok calls cancelDownload and
     * cancel only closes the alert. The alert is kept in alertDialog so a completed download can
     * dismiss it.
     */
    private void closeDownloadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Res.getStringID("prompt"))
                .setMessage(Res.getStringID(isForce ? "stop_update_force" : "stop_update"))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false);

        alertDialog = builder.setPositiveButton(Res.getStringID("ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelDownload();
            }
        }).setNegativeButton(Res.getStringID("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
        alertDialog.show();

    }
    /**
     * Set only by closeDownloadDialog. It stays null until that method has run.
     */
    AlertDialog alertDialog;

    /**
     * Cancels a running request if one exists, dismisses this dialog and then reports isForce to
     * the listener, if one is set.
     */
    private void cancelDownload() {
        if(downloadApiRequest!=null)
            downloadApiRequest.cancel();
        dismiss();
        if(appUpdateListener!=null)
        {
            appUpdateListener.onAppUpdate(isForce);
        }
    }
    public OnAppUpdateListener appUpdateListener;
    public interface OnAppUpdateListener{
        void onAppUpdate(boolean isforce);
    }
}
