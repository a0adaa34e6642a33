// Stand-in for me.nereo.multi_image_selector.bean.Image (a fork of MultiImageSelector, not served): one picked
// image or video with the fields the app reads.
package me.nereo.multi_image_selector.bean;

public class Image {
    public String path;
    /** 文件字节数 */
    public long size;
    /** 视频时长（毫秒），图片为 0 */
    public long duration;
    public int width;
    public int height;
    /** 视频缩略图的本地路径 */
    public String videoImg;

    public Image(String path) {
        this.path = path;
    }
}
