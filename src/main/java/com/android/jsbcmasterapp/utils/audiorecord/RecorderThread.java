package com.android.jsbcmasterapp.utils.audiorecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音线程：用 AudioRecord 采集 16kHz 单声道 16 位 PCM，写成 WAV 文件
 */
public class RecorderThread extends Thread {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private final String filePath;
    private volatile boolean isRecording;
    private volatile boolean failed;

    public RecorderThread(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        isRecording = true;
        start();
    }

    /**
     * 停止录音并等待文件写完
     *
     * @return 是否录成（录音器未能开始或文件写不了时为 false）
     */
    public boolean stopRecording() {
        isRecording = false;
        try {
            join(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return !failed;
    }

    @Override
    public void run() {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (bufferSize <= 0) {
            bufferSize = SAMPLE_RATE * 2;
        }
        AudioRecord audioRecord = null;
        RandomAccessFile file = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            file = new RandomAccessFile(filePath, "rw");
            file.setLength(0);
            // 先占位 WAV 头，结束时回填长度
            file.write(new byte[44]);
            audioRecord.startRecording();
            byte[] buffer = new byte[bufferSize];
            int dataLength = 0;
            while (isRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    file.write(buffer, 0, read);
                    dataLength += read;
                }
            }
            file.seek(0);
            file.write(wavHeader(dataLength));
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
                audioRecord.release();
            }
            if (file != null) {
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static byte[] wavHeader(int dataLength) {
        int channels = 1;
        int bitsPerSample = 16;
        int byteRate = SAMPLE_RATE * channels * bitsPerSample / 8;
        byte[] h = new byte[44];
        writeString(h, 0, "RIFF");
        writeInt(h, 4, 36 + dataLength);
        writeString(h, 8, "WAVE");
        writeString(h, 12, "fmt ");
        writeInt(h, 16, 16);
        writeShort(h, 20, 1);
        writeShort(h, 22, channels);
        writeInt(h, 24, SAMPLE_RATE);
        writeInt(h, 28, byteRate);
        writeShort(h, 32, channels * bitsPerSample / 8);
        writeShort(h, 34, bitsPerSample);
        writeString(h, 36, "data");
        writeInt(h, 40, dataLength);
        return h;
    }

    private static void writeString(byte[] b, int offset, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[offset + i] = (byte) s.charAt(i);
        }
    }

    private static void writeInt(byte[] b, int offset, int v) {
        b[offset] = (byte) v;
        b[offset + 1] = (byte) (v >> 8);
        b[offset + 2] = (byte) (v >> 16);
        b[offset + 3] = (byte) (v >> 24);
    }

    private static void writeShort(byte[] b, int offset, int v) {
        b[offset] = (byte) v;
        b[offset + 1] = (byte) (v >> 8);
    }
}
