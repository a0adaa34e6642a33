/*
 * 替身: ShareSDK 的 cn.sharesdk.wechat.utils.WXAppExtendObject —— 微信 App 扩展消息的媒体对象。
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
}
