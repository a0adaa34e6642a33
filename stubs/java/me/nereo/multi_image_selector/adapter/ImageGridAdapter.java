// Stand-in for me.nereo.multi_image_selector.adapter.ImageGridAdapter (a fork of MultiImageSelector, not served).
// The app only reads the fork's static list of the images chosen in the last selection; the grid itself is
// replaced by the platform picker (see MultiImageSelectorActivity).
package me.nereo.multi_image_selector.adapter;

import java.util.ArrayList;

import me.nereo.multi_image_selector.bean.Image;

public class ImageGridAdapter {
    /** 最近一次选择的结果（路径、大小、宽高，视频另有时长和缩略图） */
    public static ArrayList<Image> mSelectedImages = new ArrayList<>();
}
