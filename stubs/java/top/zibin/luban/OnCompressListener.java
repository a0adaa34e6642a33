// Stand-in for top.zibin.luban.OnCompressListener (Luban image compression, not served).
package top.zibin.luban;

import java.io.File;

/** 压缩回调，均在主线程调用 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
