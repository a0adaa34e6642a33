/*
 * Shows up to four recommended items as rows, each with a title and the first thumbnail of a
 * NewsListBean, and passes row taps to an optional listener. The caller assigns the public list,
 * and getCount reports zero rows while it is null, so getView is only asked for positions below
 * the capped count.
 */
package com.android.jsbcmasterapp.videodetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.MyBaseAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class VideoRecommentAdapter extends MyBaseAdapter {

    /**
     * Assigned directly by the caller. A null list gives zero rows, and entries past the fourth
     * are never shown.
     */
    public List<NewsListBean> list;

    /**
     * Overwritten on every bind, so these two fields only point at the views of the row bound most
     * recently.
     */
    private ImageView image_icon;

    private TextView tv_title;

    /**
     * Optional. Row taps are ignored while this is null.
     */
    public onCLickListener onCLickListener;
    public VideoRecommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Example: a null list gives 0, seven items give 4, and three items give 3.
        int size=0;
        if(list == null)
        {
            size=0;
        }else if(list.size()>4){
            size=4
                    ;
        }else{
            size=list.size();
        }
        return size;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null){
            view = LayoutInflater.from(context).inflate(Res.getLayoutID("video_recomment_adapter"),null);
        }

        // Final so the click listener below reports the item bound to this row. A recycled view
        // gets a new listener on each bind.
        final NewsListBean recommendArticlesBean = list.get(position);

        image_icon = (ImageView) getView(view,Res.getWidgetID("image_icon"));
        tv_title = (TextView) getView(view,Res.getWidgetID("tv_title"));

        tv_title.setText(recommendArticlesBean.title);

        // Only the first thumbnail URL is used. With none, Glide is still asked to load null, so
        // the view shows the default image instead of keeping a recycled row's picture.
        if(recommendArticlesBean.thumbnailsJson !=null && recommendArticlesBean.thumbnailsJson.size()>0)
        {
            Glide.with(context).load(recommendArticlesBean.thumbnailsJson.get(0))
                    .error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default"))
                    .into(image_icon);
        } else {
            Glide.with(context).load((String) null)
                    .error(Res.getMipMapID("img_default")).placeholder(Res.getMipMapID("img_default"))
                    .into(image_icon);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCLickListener!=null)
                {
                    onCLickListener.click(recommendArticlesBean);
                }
            }
        });

        return view;
    }



    public interface  onCLickListener{
        void click(NewsListBean item);
    }
}
