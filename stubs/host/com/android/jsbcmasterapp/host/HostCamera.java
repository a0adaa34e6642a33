package com.android.jsbcmasterapp.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The device's camera preview, played by the host (registered in robolectric.properties): while previewing, a
 * one-shot preview callback gets the next frame a frame's time later (about 33 ms on the app's clock): the picture
 * that the host's `picture` command names, scaled to the preview size, as NV21 (its grey levels, no colour).
 * No picture, no frames.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    static File picture;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    @Implementation
    protected void setOneShotPreviewCallback(final Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPreviewing() && !isReleased() && picture != null) {
                        HostCamera.super.setOneShotPreviewCallback(null); // 只给一帧
                        callback.onPreviewFrame(frame(), ReflectionHelpers.<Camera>getField(HostCamera.this, "realCamera"));
                    }
                }
            }, 33);
        }
    }

    private byte[] frame() {
        Camera.Size size = getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture.getPath()), w, h, false);
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                nv21[y * w + x] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        for (int i = w * h; i < nv21.length; i++) {
            nv21[i] = (byte) 128;
        }
        return nv21;
    }
}
