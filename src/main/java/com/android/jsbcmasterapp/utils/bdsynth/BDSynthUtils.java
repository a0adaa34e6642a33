package com.android.jsbcmasterapp.utils.bdsynth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 新闻朗读：用系统 TextToSpeech 朗读一段文字（调用方按页分段传入），
 * 段内再按句子切分依次朗读，以支持暂停后从当前句继续；开始和读完时在主线程回调
 */
public class BDSynthUtils {
    private static final String SENTENCE_END = "。！？；!?;\n";

    private static BDSynthUtils instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private boolean isReady;
    private int maxLength = 3000;

    /** 当前朗读的句子 */
    private final List<String> sentences = new ArrayList<>();
    private int currentIndex;
    private int session;
    private boolean started;
    private boolean isPaused;
    private boolean pendingSpeak;
    private OnBDSynthListener listener;

    public interface OnBDSynthListener {
        /**
         * @param status 0 开始朗读，1 朗读完成
         */
        void onBDSynth(int status);
    }

    public static synchronized BDSynthUtils getInstance() {
        if (instance == null) {
            instance = new BDSynthUtils();
        }
        return instance;
    }

    /**
     * 初始化语音合成引擎
     */
    public void initTTs(Context context) {
        if (tts != null) {
            return;
        }
        tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                synchronized (BDSynthUtils.this) {
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setLanguage(Locale.CHINA);
                        maxLength = Math.max(100, TextToSpeech.getMaxSpeechInputLength());
                        isReady = true;
                        if (pendingSpeak) {
                            pendingSpeak = false;
                            speakFrom(currentIndex);
                        }
                    } else {
                        isReady = false;
                        tts = null;
                        if (pendingSpeak) {
                            pendingSpeak = false;
                            notifyStatus(session, 1);
                        }
                    }
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                synchronized (BDSynthUtils.this) {
                    int[] id = parseId(utteranceId);
                    if (id == null || id[0] != session) {
                        return;
                    }
                    currentIndex = id[1];
                    if (!started) {
                        started = true;
                        notifyStatus(session, 0);
                    }
                }
            }

            @Override
            public void onDone(String utteranceId) {
                synchronized (BDSynthUtils.this) {
                    int[] id = parseId(utteranceId);
                    if (id == null || id[0] != session || isPaused) {
                        return;
                    }
                    currentIndex = id[1] + 1;
                    if (id[1] >= sentences.size() - 1) {
                        notifyStatus(session, 1);
                    }
                }
            }

            @Override
            public void onError(String utteranceId) {
                onDone(utteranceId);
            }
        });
    }

    /**
     * 朗读一段文字，替换正在朗读的内容
     */
    public synchronized void speak(String text, OnBDSynthListener listener) {
        session++;
        if (tts != null) {
            tts.stop();
        }
        this.listener = listener;
        sentences.clear();
        sentences.addAll(split(text));
        currentIndex = 0;
        started = false;
        isPaused = false;
        if (sentences.isEmpty()) {
            notifyStatus(session, 0);
            notifyStatus(session, 1);
            return;
        }
        if (tts == null) {
            // 引擎不可用：直接结束，界面随之关闭
            notifyStatus(session, 1);
            return;
        }
        if (!isReady) {
            pendingSpeak = true;
            return;
        }
        speakFrom(0);
    }

    /**
     * 暂停（记住当前句）
     */
    public synchronized void pause() {
        if (tts != null && !isPaused) {
            isPaused = true;
            pendingSpeak = false;
            tts.stop();
        }
    }

    /**
     * 从暂停的句子继续
     */
    public synchronized void resume() {
        if (isPaused) {
            isPaused = false;
            if (currentIndex >= sentences.size()) {
                notifyStatus(session, 1);
            } else if (isReady) {
                speakFrom(currentIndex);
            } else {
                pendingSpeak = true;
            }
        }
    }

    /**
     * 停止朗读，不再回调
     */
    public synchronized void stop() {
        session++;
        listener = null;
        sentences.clear();
        currentIndex = 0;
        isPaused = false;
        pendingSpeak = false;
        if (tts != null) {
            tts.stop();
        }
    }

    private void speakFrom(int index) {
        for (int i = index; i < sentences.size(); i++) {
            tts.speak(sentences.get(i), TextToSpeech.QUEUE_ADD, new Bundle(), session + "_" + i);
        }
    }

    private void notifyStatus(final int forSession, final int status) {
        final OnBDSynthListener l = listener;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 已被新的朗读或停止取代则不回调
                if (forSession == session) {
                    l.onBDSynth(status);
                }
            }
        });
    }

    private static int[] parseId(String utteranceId) {
        if (utteranceId == null) {
            return null;
        }
        int sep = utteranceId.indexOf('_');
        if (sep < 0) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(utteranceId.substring(0, sep)), Integer.parseInt(utteranceId.substring(sep + 1))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 按句末标点切分，单句不超过引擎的最大长度
     */
    private List<String> split(String text) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c);
            if (SENTENCE_END.indexOf(c) >= 0 || sb.length() >= maxLength) {
                addSentence(list, sb);
            }
        }
        addSentence(list, sb);
        return list;
    }

    private static void addSentence(List<String> list, StringBuilder sb) {
        String s = sb.toString().trim();
        if (s.length() > 0) {
            list.add(s);
        }
        sb.setLength(0);
    }
}
