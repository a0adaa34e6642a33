/*
 * List adapter that shows recommended articles as rows with an image, a title and a source. The
 * caller assigns the public recommendArticles list; the row count follows its size, and a null
 * list gives zero rows. Each row loads the first thumbnail with Glide, and a tap hands the row's
 * bean to its Route method.
 */
package com.android.jsbcmasterapp.newsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.MyBaseAdapter;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class  RelatedRecommendAdapter extends MyBaseAdapter {

    /**
     * Set directly by the caller; getView indexes into it by position, so it must not shrink
     * without the list being refreshed.
     */
    public List<NewsListBean> recommendArticles;

    /**
     * These view fields are overwritten on every getView call, so they only ever hold the views of
     * the row bound most recently.
     */
    private ItemColorFilterImageView news_image;
    private TextView news_title,comefrom;

    @Override
    public int getCount() {
        return recommendArticles ==null? 0: recommendArticles.size();
    }

    public RelatedRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing one is inflated, with no parent attached.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(Res.getLayoutID("item_news_image"), null);
        }

        // The child views are looked up again on every bind because no holder is stored on the
        // row.
        news_image = getView(convertView, Res.getWidgetID("news_image"));
        news_title = getView(convertView, Res.getWidgetID("news_title"));
        comefrom = getView(convertView, Res.getWidgetID("comefrom"));
        final NewsListBean recommendArticlesBean = recommendArticles.get(position);
        if (recommendArticlesBean.thumbnailsJson!=null
                && recommendArticlesBean.thumbnailsJson.size()>0) {
            Glide.with(context)
                    .load(recommendArticlesBean.thumbnailsJson.get(0))
                    .error(Res.getMipMapID("img_default"))
                    .placeholder(Res.getMipMapID("img_default"))
                    .into(news_image);
        } else {
            // Loading null still issues a Glide request into the view. A recycled row therefore
            // drops the previous row's picture and shows the default image.
            Glide.with(context)
                    .load((String) null)
                    .error(Res.getMipMapID("img_default"))
                    .placeholder(Res.getMipMapID("img_default"))
                    .into(news_image);
        }
        news_title.setText(recommendArticlesBean.title);
        comefrom.setText(recommendArticlesBean.articleFrom);

        // A new listener replaces the old one on each bind, so a tap always routes the bean of the
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recommendArticlesBean.Route(context, recommendArticlesBean);
            }
        });
        return convertView;
    }

}
