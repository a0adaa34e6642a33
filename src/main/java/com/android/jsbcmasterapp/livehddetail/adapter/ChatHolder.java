/*
 * View holder for one chat row: the constructor looks up the row's widgets once by resource name,
 * and refreshUi fills them from a CommentBean on each bind. Both chat layouts must carry the same
 * widget ids, because the same lookups run for either layout.
 */
package com.android.jsbcmasterapp.livehddetail.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.view.LzxwMultiImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatHolder extends BaseViewHolder {
    public LzxwMultiImageView.OnImageLoadListener imageLoadListener;
    TextView title_tv, msg_tv,time_tv;

    View msg_layout;
    ImageView userimage;
    LzxwMultiImageView imgs_imageview;
    private List<CommentBean> list;


    public ChatHolder(Context context, View itemView, List<CommentBean> list) {
        super(context, itemView);
        msg_layout = getView(itemView, Res.getWidgetID("msg_layout"));
        time_tv = (TextView) getView(itemView,Res.getWidgetID("time_tv"));
        userimage = (ImageView) getView(itemView, Res.getWidgetID("userimage"));
        imgs_imageview = (LzxwMultiImageView) getView(itemView,Res.getWidgetID("imgs_imageview"));
        title_tv = (TextView) getView(itemView, Res.getWidgetID("title_tv"));
        msg_tv = (TextView) getView(itemView, Res.getWidgetID("msg_tv"));
        this.list = list;
    }


    @Override
    public void refreshUi(int position, BaseBean bean) {
        // The cast requires every bound bean to be a CommentBean, which ChatAdapter passes from
        // its list.
        CommentBean comment = (CommentBean) bean;
        title_tv.setText(comment.userName);
        msg_tv.setText(comment.commentContent);
        // When JsonUtils.checkStringIsNull accepts the avatar URL, it is loaded with Universal
        // Image Loader using the app's display options; otherwise the bundled person_default image
        // is decoded and shown, which also replaces a recycled row's old avatar.
        if (JsonUtils.checkStringIsNull(comment.userAvatar)) {
            ImageLoader.getInstance().displayImage(comment.userAvatar, userimage, MyApplication.initDisplayImageOptions(context));
        } else {
            userimage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), Res.getMipMapID("person_default")));
        }//设置头像
        changeImgs(comment);
        ViewGroup.LayoutParams lp = msg_layout.getLayoutParams();
        msg_layout.setLayoutParams(lp);
    }

    private void changeImgs(final CommentBean comment) {
    }
}
