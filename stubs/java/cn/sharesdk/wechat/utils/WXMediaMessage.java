/*
 * 替身: ShareSDK 的 cn.sharesdk.wechat.utils.WXMediaMessage —— 微信发来的消息（标题、描述、媒体对象）。
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
