/*
 * Data holder for one photo: its url with its width and height.
 */
package com.android.jsbcmasterapp.policy.bean;

//照片
public class PhotoBean {

    public String url;
    public int width;
    public int height;
}
