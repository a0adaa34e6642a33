/*
 * Binds one cell of a three-column image grid to a NewsListBean. The constructor looks up the
 * image and title views once. Each refreshUi call sets the cell's margins from its column and
 * sizes the image from the screen width and the bean's ratio. It then shows the image and title
 * and routes the bean when the cell is clicked.
 */
package com.android.jsbcmasterapp.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.BaseApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ItemColorFilterImageView;
import com.android.jsbcmasterapp.utils.NewsHolderUtil;
import com.android.jsbcmasterapp.utils.NoDoubleListener;
import com.android.jsbcmasterapp.utils.Utils;

public class MainGridHolder extends BaseViewHolder {

    private ItemColorFilterImageView iv_image;

    private TextView tv_title;

    public MainGridHolder(Context ctx, View view) {
        super(ctx, view);
        iv_image = (ItemColorFilterImageView) view.findViewById(Res.getWidgetID("iv_image"));
        tv_title = (TextView) view.findViewById(Res.getWidgetID("tv_title"));
    }

    @Override
    public void refreshUi(final int position, final BaseBean baseBean) {
        final NewsListBean bean = (NewsListBean) baseBean;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_image.getLayoutParams();
        int dividerWith = Utils.dip2px(context, 5);
        // position % 3 gives the column. With d = 5 dp, the left, middle and right cells get side
        // margins of 2d+d, d+d and d+2d, which adds up to 8d = 40 dp: the same 40 dp subtracted
        // from the screen width below.
        if (position % 3 == 0) {
            params.setMargins(dividerWith * 2, dividerWith * 2, dividerWith, 0);
        } else if (position % 3 == 1) {
            params.setMargins(dividerWith, dividerWith * 2, dividerWith, 0);
        } else {
            params.setMargins(dividerWith, dividerWith * 2, dividerWith * 2, 0);
        }
        if (bean.ratio != 0) {// 有配图比例
            // Each cell is a third of the remaining width. On a 1080 px screen where 40 dp is 120
            // px, that is (1080-120)/3 = 320 px, and a ratio of 1.5 makes it 480 px tall; the
            // integer division happens before the ratio is applied.
            params.width = (BaseApplication.width - Utils.dip2px(context, 40)) / 3;
            params.height = (int) ((BaseApplication.width - Utils.dip2px(context, 40)) / 3 * bean.ratio);
        } else {
            // A zero ratio falls back to a square cell of the same width.
            params.width = (BaseApplication.width - Utils.dip2px(context, 40)) / 3;
            params.height = (BaseApplication.width - Utils.dip2px(context, 40)) / 3;
        }
        iv_image.setLayoutParams(params);

        NewsHolderUtil.showImage(context, iv_image, bean, true);
        tv_title.setText(bean.title);
        // The listener is set again on each refresh so it captures the bean bound now.
        itemView.setOnClickListener(new NoDoubleListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bean.Route(MainGridHolder.this.context, bean);

            }
        });
    }
}
