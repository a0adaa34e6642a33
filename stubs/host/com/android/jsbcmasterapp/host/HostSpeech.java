package com.android.jsbcmasterapp.host;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The device's speech engine, played by the host (registered in robolectric.properties): it reports ready soon
 * after it is made, as a device's engine does once bound, and speaks what it is given one utterance after another,
 * taking time on the app's clock (five characters a second), with onStart and onDone for each; stop() drops what is
 * queued and cuts the utterance being spoken (onStop). What it was given stays readable (getSpokenTextList).
 */
@Implements(TextToSpeech.class)
public class HostSpeech extends ShadowTextToSpeech {
    static final long MILLIS_PER_CHAR = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Deque<String[]> queue = new ArrayDeque<>();
    private String speaking;
    private boolean busy;

    @Override
    @Implementation
    protected void __constructor__(Context context, final TextToSpeech.OnInitListener listener, String engine,
                                   String packageName, boolean useFallback) {
        super.__constructor__(context, listener, engine, packageName, useFallback);
        new Handler(Looper.getMainLooper()).post(new Runnable() { // 与朗读分开：stop() 不会撤掉它
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInit(TextToSpeech.SUCCESS);
                }
            }
        });
    }

    @Override
    @Implementation
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        if (super.speak(text, queueMode, params, null) != TextToSpeech.SUCCESS) { // 只记下，进度由本引擎报
            return TextToSpeech.ERROR;
        }
        if (queueMode == TextToSpeech.QUEUE_FLUSH) {
            cut();
        }
        queue.add(new String[]{utteranceId, text.toString()});
        if (!busy) {
            busy = true;
            handler.post(this::next);
        }
        return TextToSpeech.SUCCESS;
    }

    /** Speaks the next queued utterance: onStart now, onDone when its time is up. */
    private void next() {
        final String[] u = queue.poll();
        speaking = u == null ? null : u[0];
        busy = u != null;
        if (u == null) {
            return;
        }
        UtteranceProgressListener l = getUtteranceProgressListener();
        if (l != null) {
            l.onStart(u[0]);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                UtteranceProgressListener l = getUtteranceProgressListener();
                if (l != null) {
                    l.onDone(u[0]);
                }
                next();
            }
        }, u[1].length() * MILLIS_PER_CHAR);
    }

    @Override
    @Implementation
    protected int stop() {
        super.stop();
        cut();
        return TextToSpeech.SUCCESS;
    }

    private void cut() {
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        busy = false;
        UtteranceProgressListener l = getUtteranceProgressListener();
        if (speaking != null && l != null) {
            l.onStop(speaking, true);
        }
        speaking = null;
    }
}
