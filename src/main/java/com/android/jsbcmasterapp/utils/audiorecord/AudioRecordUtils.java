package com.android.jsbcmasterapp.utils.audiorecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * 网页调用的录音：开始、结束（到达最长时间自动结束），录成后回调时长和文件路径
 */
public class AudioRecordUtils {
    private final Context context;
    private final int maxSeconds;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioFinishRecorderListener listener;
    private RecorderThread recorderThread;
    private String tempFile;
    private long startTime;

    public interface AudioFinishRecorderListener {
        /**
         * @param recordTime 录音时长（秒）
         * @param tempFile   录音文件路径（WAV）
         * @param isover     是否因到达最长时间而结束
         */
        void onFinished(float recordTime, String tempFile, boolean isover);
    }

    /**
     * @param maxSeconds 最长录音时间（秒）
     */
    public AudioRecordUtils(Context context, int maxSeconds) {
        this.context = context.getApplicationContext();
        this.maxSeconds = maxSeconds;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    private final Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {
            finishRecord(true);
        }
    };

    /**
     * 开始录音（正在录音时忽略）
     */
    public void startReconrd() {
        if (recorderThread != null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        tempFile = new File(dir, "record_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
        recorderThread = new RecorderThread(tempFile);
        startTime = SystemClock.elapsedRealtime();
        recorderThread.startRecording();
        handler.postDelayed(overTimeRunnable, maxSeconds * 1000L);
    }

    /**
     * 结束录音，录成时回调
     *
     * @param isOver 是否因到达最长时间结束
     */
    public void finishRecord(final boolean isOver) {
        if (recorderThread == null) {
            return;
        }
        handler.removeCallbacks(overTimeRunnable);
        final RecorderThread thread = recorderThread;
        recorderThread = null;
        float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        final float recordTime = Math.min(seconds, maxSeconds);
        final String file = tempFile;
        // 等录音线程写完文件后在主线程回调
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean recorded = thread.stopRecording();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && recorded) {
                            listener.onFinished(recordTime, file, isOver);
                        }
                    }
                });
            }
        }).start();
    }
}
