package com.android.jsbcmasterapp.host;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Arrays;

/**
 * The device's microphone, played by the host (registered in robolectric.properties, in place of Robolectric's
 * AudioRecord shadow): from startRecording on, reads get silence at the rate the app asked for, as many samples as
 * the app's clock has let pass (a read waits a little for them, as a blocking read waits for the hardware).
 */
@Implements(AudioRecord.class)
public class HostMicrophone {
    @RealObject
    private AudioRecord record;
    private long started;
    private long given;

    /** A tenth of a second of samples, as a device's smallest buffer. */
    @Implementation
    protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
        return sampleRate / 10 * frameBytes(channelCount, audioFormat);
    }

    /** Bytes of one sample of every channel (8- or 16-bit PCM). */
    private static int frameBytes(int channelCount, int audioFormat) {
        return channelCount * (audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        started = SystemClock.uptimeMillis();
        given = 0;
        return AudioRecord.SUCCESS;
    }

    @Implementation
    protected int native_read_in_byte_array(byte[] data, int offset, int size, boolean blocking) {
        int frame = frameBytes(record.getChannelCount(), record.getAudioFormat());
        long due = (SystemClock.uptimeMillis() - started) * record.getSampleRate() / 1000 * frame - given;
        int n = (int) Math.min(size / frame * frame, due);
        if (n <= 0) {
            try {
                Thread.sleep(10); // 等主线程让时钟走
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return 0;
        }
        Arrays.fill(data, offset, offset + n, (byte) 0);
        given += n;
        return n;
    }
}
