// Stand-in for demo.android.com.devlib.view.subscaleview.ImageSource (the app maker's own devlib, not served): a
// wrapper that hands on to the served com.davemorrissey.labs.subscaleview.ImageSource.
package demo.android.com.devlib.view.subscaleview;

public class ImageSource {
    final com.davemorrissey.labs.subscaleview.ImageSource source;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    /** 文件路径或 uri 字符串 */
    public static ImageSource uri(String uri) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(uri));
    }
}
