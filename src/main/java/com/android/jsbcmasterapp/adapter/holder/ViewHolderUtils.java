/*
 * Turns a show-type constant into a list item holder by inflating the matching item layout and
 * wrapping it in the holder class that binds it. Each call inflates a new view with no parent, so
 * every call returns a new holder. Standard-image items, and any view type without its own case,
 * get NormalImageHolder. Its picture side follows AppSettingConfig.imagePos: 1 picks the
 * left-picture layout and any other value picks the right one.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.ViewTypeConst;
import com.android.jsbcmasterapp.utils.AppSettingConfig;

public class ViewHolderUtils {
    /**
     * 根据ViewType构建ViewHolder
     *
     * @param context  Context
     * @param viewType int
     */
    public BaseViewHolder getViewHolderByViewType(Context context, int viewType) {
        // Stays null for any view type that matches no case, which hands it to the fallback after
        // the switch.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case ViewTypeConst.JSBCShowTypeStandardImage:
                // imagePos 1 gives item_normal_leftpic; 0, 2 or any other value gives
                // item_normal_rightpic.
                if (AppSettingConfig.imagePos == 1)
                    viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_leftpic"), null));
                else
                    viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_rightpic"), null));
                break;
            case ViewTypeConst.JSBCShowTypeStandardImageLeft:
                // The explicit left and right types ignore imagePos.
                viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_leftpic"), null));
                break;
            case ViewTypeConst.JSBCShowTypeStandardImageRight:
                viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_rightpic"), null));
                break;
            case ViewTypeConst.JSBCShowTypePureText:
                viewHolder = new NormalNoImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_no_pic"), null));
                break;
            case ViewTypeConst.JSBCShowTypeThreeImages:
                viewHolder = new MixImagesHolder(context, View.inflate(context, Res.getLayoutID("item_mix_images"), null));
                break;
            case ViewTypeConst.JSBCShowTypeThreeSmallImages:
                viewHolder = new ImagesHolder(context, View.inflate(context, Res.getLayoutID("item_average_images"), null));
                break;
            // Both middle-image types share one holder and one layout.
            case ViewTypeConst.JSBCShowTypeImageMiddle:
            case ViewTypeConst.JSBCShowTypeImageMiddleStandard:
                viewHolder = new ImageMiddleHolder(context, View.inflate(context, Res.getLayoutID("item_image_middle"), null));
                break;
            // The two video types use different holders: VideoImageHolder sizes its player to the
            // screen width less 30dp, while VideoHolder (the JSBCShowTypeBoardcastVideo case) uses
            // the full screen width.
            case ViewTypeConst.JSBCShowTypeVideoExc:
                viewHolder = new VideoImageHolder(context, View.inflate(context, Res.getLayoutID("item_video_image"), null));
                break;
            case ViewTypeConst.JSBCShowTypeBoardcastVideo:
                viewHolder = new VideoHolder(context, View.inflate(context, Res.getLayoutID("item_video"), null));
                break;
            case ViewTypeConst.JSBCSHOWTYPE_PUBLIC_SERVICE_ODD:
                viewHolder = new PublicServiceThreeHolder(context, View.inflate(context, Res.getLayoutID("item_odd_public_service"), null));
                break;
            case ViewTypeConst.JSBCSHOWTYPE_PUBLIC_SERVICE_EVEN:
                viewHolder = new PublicServiceEvenHolder(context, View.inflate(context, Res.getLayoutID("item_even_public_service"), null));
                break;
            case ViewTypeConst.JSBCShowTypeTwoSideNews:
                viewHolder = new TwoSideNewsHolder(context, View.inflate(context, Res.getLayoutID("item_two_side_content"), null));
                break;
            case ViewTypeConst.JSBCShowTypeTVLive:
                viewHolder = new TVLiveHolder(context, View.inflate(context, Res.getLayoutID("item_tv_live_broadcast"), null));
                break;
            case ViewTypeConst.JSBCShowTypeInterfaceLiveVideo:
                viewHolder = new InteractiveLiveHolder(context, View.inflate(context, Res.getLayoutID("item_interactive_live_broadcast"), null));
                break;
            case ViewTypeConst.JSBCSHOWTYPE_SPECIAL_TOPIC_MORE_NEWS:
                viewHolder = new TopicNewsMoreHolder(context, View.inflate(context, Res.getLayoutID("item_topic_more_news"), null));
                break;
        }
        // The fallback repeats the JSBCShowTypeStandardImage choice, so an unknown type is shown
        // as standard image news and the method never returns null.
        if (null == viewHolder) {
            if (AppSettingConfig.imagePos == 1)
                viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_leftpic"), null));
            else
                viewHolder = new NormalImageHolder(context, View.inflate(context, Res.getLayoutID("item_normal_rightpic"), null));
        }
        return viewHolder;
    }
}
