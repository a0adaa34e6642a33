package com.android.jsbcmasterapp.view;

/**
 * 轮播图片及其解析出的主色
 */
public class ColorInfo {
    private String imgUrl;
    private int vibrantColor;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVibrantColor(int vibrantColor) {
        this.vibrantColor = vibrantColor;
    }

    public int getVibrantColor() {
        return vibrantColor;
    }
}
