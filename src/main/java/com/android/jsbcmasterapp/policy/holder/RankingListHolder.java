/*
 * Binds one RankingBean into a ranking row. The constructor resolves all six views by resource
 * name once, and refreshUi then fills them. The first three positions show a medal image and later
 * ones a numeric rank, followed by the department name, the two counts and the score as a rating
 * bar. The displayed rank comes from the row position, not from the bean's order field, so it
 * matches the list order.
 */
package com.android.jsbcmasterapp.policy.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.policy.bean.RankingBean;
import com.willy.ratingbar.ScaleRatingBar;

//投诉排名
public class RankingListHolder extends BaseViewHolder {

    private TextView tv_ranking, tv_department, tv_accepted, tv_solved;
    private ImageView iv_ranking;
    private ScaleRatingBar ratingBar;

    public RankingListHolder(Context context, View contentView) {
        super(context, contentView);
        tv_ranking = (TextView) contentView.findViewById(Res.getWidgetID("tv_ranking"));
        iv_ranking = (ImageView) contentView.findViewById(Res.getWidgetID("iv_ranking"));
        tv_department = (TextView) contentView.findViewById(Res.getWidgetID("tv_department"));
        tv_accepted = (TextView) contentView.findViewById(Res.getWidgetID("tv_accepted"));
        tv_solved = (TextView) contentView.findViewById(Res.getWidgetID("tv_solved"));
        ratingBar = (ScaleRatingBar) contentView.findViewById(Res.getWidgetID("ratingBar"));
    }

    @Override
    public void refreshUi(int position, BaseBean bean) {
        RankingBean rankingBean = (RankingBean) bean;

        // Position is zero-based: 0, 1 and 2 get the first, second and third icons. Each branch
        // sets the visibility of both the image and the number, so a row bound earlier at another
        // position does not keep the wrong one showing.
        if (position == 0) {
            iv_ranking.setBackgroundResource(Res.getMipMapID("icon_first"));
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
        } else if (position == 1) {
            iv_ranking.setBackgroundResource(Res.getMipMapID("icon_second"));
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
        } else if (position == 2) {
            iv_ranking.setBackgroundResource(Res.getMipMapID("icon_third"));
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
        } else {
            // Example: position 3 shows "4" and hides the medal image.
            tv_ranking.setText(String.valueOf(position + 1));
            tv_ranking.setVisibility(View.VISIBLE);
            iv_ranking.setVisibility(View.GONE);
        }
        tv_department.setText(rankingBean.deptName);
        // The counts go through String.valueOf because setText with an int would be read as a
        // string resource id.
        tv_accepted.setText(String.valueOf(rankingBean.handling));
        tv_solved.setText(String.valueOf(rankingBean.handled));
        // The int score is passed to a float rating, so it always shows whole values.
        ratingBar.setRating(rankingBean.score);
    }
}
