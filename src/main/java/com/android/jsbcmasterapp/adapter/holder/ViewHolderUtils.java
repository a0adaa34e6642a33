package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

public class ViewHolderUtils {
    /**
     * 根据ViewType构建ViewHolder
     *
     * @param context  Context
     * @param viewType int
     */
    public BaseViewHolder getViewHolderByViewType(Context context, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case 10:
                if (AppSettingConfig.imagePos == 1)
                    viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_leftpic"), null));
                else
                    viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_rightpic"), null));
                break;
            case 11:
                viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_leftpic"), null));
                break;
            case 12:
                viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_rightpic"), null));
                break;
            case 0:
                viewHolder = new NormalNoImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_no_pic"), null));
                break;
            case 90:
                viewHolder = new MixImagesHolder(context, View.inflate(context, Res.getLayoutID("item_mix_images"), null));
                break;
            case 80:
                viewHolder = new ImagesHolder(context, View.inflate(context, Res.getLayoutID("item_average_images"), null));
                break;
            case 40:
            case 50:
                viewHolder = new ImageMiddleHolder(context, View.inflate(context, Res.getLayoutID("item_image_middle"), null));
                break;
            case 110:
                viewHolder = new VideoImageHolder(context, View.inflate(context, Res.getLayoutID("item_video_image"), null));
                break;
            case 120:
                viewHolder = new VideoHolder(context, View.inflate(context, Res.getLayoutID("item_video"), null));
                break;
            case 90003:
                viewHolder = new PublicServiceThreeHolder(context, View.inflate(context, Res.getLayoutID("item_odd_public_service"), null));
                break;
            case 90002:
                viewHolder = new PublicServiceEvenHolder(context, View.inflate(context, Res.getLayoutID("item_even_public_service"), null));
                break;
            case 210:
                viewHolder = new TwoSideNewsHolder(context, View.inflate(context, Res.getLayoutID("item_two_side_content"), null));
                break;
            case 200:
                viewHolder = new TVLiveHolder(context, View.inflate(context, Res.getLayoutID("item_tv_live_broadcast"), null));
                break;
            case 130:
                viewHolder = new InteractiveLiveHolder(context, View.inflate(context, Res.getLayoutID("item_interactive_live_broadcast"), null));
                break;
            case 90001:
                viewHolder = new TopicNewsMoreHolder(context, View.inflate(context, Res.getLayoutID("item_topic_more_news"), null));
                break;
        }
        if (null == viewHolder) {
            if (AppSettingConfig.imagePos == 1)
                viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_leftpic"), null));
            else
                viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_rightpic"), null));
        }
        return viewHolder;
    }
}
