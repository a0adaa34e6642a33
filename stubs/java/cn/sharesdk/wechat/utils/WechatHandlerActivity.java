/*
 * 替身: ShareSDK 的 cn.sharesdk.wechat.utils.WechatHandlerActivity —— 接收微信客户端回调的 Activity（app 的 wxapi.WXEntryActivity 继承它）。
 * 用微信 OpenSDK（已提供的库）从 Intent 里解出"微信请求获取消息"/"微信请求显示消息"，转成本包的 WXMediaMessage 交给子类，然后结束自己。
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            int type = extras.getInt("_wxapi_command_type", 0);
            if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
                onGetMessageFromWXReq(new WXMediaMessage());
            } else if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                onShowMessageFromWXReq(convert(new ShowMessageFromWX.Req(extras).message));
            }
        }
        finish();
    }

    private static WXMediaMessage convert(com.tencent.mm.opensdk.modelmsg.WXMediaMessage wx) {
        if (wx == null) return null;
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = wx.title;
        msg.description = wx.description;
        if (wx.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            com.tencent.mm.opensdk.modelmsg.WXAppExtendObject src = (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) wx.mediaObject;
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = src.extInfo;
            obj.filePath = src.filePath;
            msg.mediaObject = obj;
        }
        return msg;
    }

    /** 微信请求本应用提供消息 */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** 微信请求本应用显示消息 */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
