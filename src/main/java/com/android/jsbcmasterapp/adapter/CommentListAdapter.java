/*
 * Binds CommentBean items to RecyclerView rows through the inner CommentListHolder, which fills
 * each row and wires its clicks. A like goes through HomBiz and updates the bean and the row's
 * views on status 200. Tapping the row or its reply label opens a CommentDialog. A delete reported
 * by that dialog is forwarded to OnUpdateListener.update. setData swaps in a new list and redraws
 * everything.
 */
package com.android.jsbcmasterapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.model.home.HomBiz;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.CommentDialog;
import com.android.jsbcmasterapp.view.Timeutil;
import com.bumptech.glide.Glide;

import java.util.List;

public class CommentListAdapter extends BaseViewHolderAdapter {
    /**
     * Data source; setData replaces it, and a null list gives zero items.
     */
    public List<CommentBean> list;
    /**
     * Last dialog opened by showComment; a new one is created on every tap.
     */
    public CommentDialog commentDialog;
    public String globalId;
    /**
     * Notified when a comment dialog reports a delete, so the owner can reload.
     */
    public OnUpdateListener updateListener;
    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        return new CommentListHolder(context, LayoutInflater.from(context).inflate(Res.getLayoutID("comment_list_group_item"), null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder does all binding; position indexes list directly.
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class CommentListHolder extends BaseViewHolder {
        public ImageView ic_head;
        public TextView nickname;
        public TextView date;
        public TextView comment;
        public TextView tv_prise;
        public LinearLayout ll_dianzan;
        public ImageView icon_dianzan;
        public TextView to_comment;
        public View itemView;

        public CommentListHolder(Context context, View itemView) {
            super(context, itemView);
            // Kept so refreshUi can attach the row-wide click listener.
            this.itemView =itemView;
            ic_head = (ImageView) getView(itemView, Res.getWidgetID("ic_head"));
            nickname = (TextView) getView(itemView, Res.getWidgetID("nickname"));
            ll_dianzan = (LinearLayout) getView(itemView, Res.getWidgetID("ll_dianzan"));
            icon_dianzan = (ImageView) getView(itemView,Res.getWidgetID("icon_dianzan"));
            tv_prise = (TextView) getView(itemView, Res.getWidgetID("dianzan"));
            date = (TextView) getView(itemView, Res.getWidgetID("date"));
            comment = (TextView) getView(itemView, Res.getWidgetID("comment"));
            to_comment = (TextView) getView(itemView, Res.getWidgetID("to_comment"));
        }

        @Override
        public void refreshUi(int position, BaseBean baseBean) {
            final CommentBean bean = (CommentBean) baseBean;
            Glide.with(context).load(bean.userAvatar)
                    .error(Res.getMipMapID("person_default"))
                    .placeholder(Res.getMipMapID("person_default")).into(ic_head);
            if (!TextUtils.isEmpty(bean.userName)) {
                // A name that Utils.isMobile accepts is masked: the first three characters and
                // everything from index 7 on are kept, with four asterisks between them. An
                // 11-character value therefore keeps 3 plus 4 visible characters. The bean itself
                // is overwritten, so later binds show the masked form.
                if (Utils.isMobile(bean.userName)){
                    bean.userName = bean.userName.substring(0, 3)+"****"+bean.userName.substring(7,bean.userName.length());
                }
                nickname.setText(bean.userName);
            }
            // Zero likes shows no count, leaving only the icon.
            if (bean.likeCount == 0) {
                tv_prise.setText("");
            } else {
                tv_prise.setText(bean.likeCount + "");
            }
            // The 1000L literal makes the multiplication run in long arithmetic before Timeutil
            // formats the result.
            date.setText(Timeutil.getTime(bean.createTimeStamp*1000L));
            comment.setText(bean.commentContent);
            Drawable drawable = context.getResources().getDrawable(Res.getMipMapID("icon_comment"));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            Drawable arrowdrawable = context.getResources().getDrawable(Res.getMipMapID("open"));
            arrowdrawable.setBounds(0, 0, arrowdrawable.getMinimumWidth(), arrowdrawable.getMinimumHeight());
            // With no replies the label is the bare reply string; otherwise the count is prefixed,
            // so 3 replies show 3 followed by that string.
            to_comment.setText(bean.replyCount == 0 ? context.getString(Res.getStringID("replay")) : bean.replyCount + context.getString(Res.getStringID("replay")));
            // The background is cleared or set to the grey rounded shape to match the label, and
            // it is reset on recycled rows either way.
            if (bean.replyCount == 0) {
                to_comment.setBackgroundColor(Color.TRANSPARENT);
            } else {
                to_comment.setBackground(Res.getDrawable("grey_textview_fill_radius_shape"));
            }
            // Both branches set icon and colour so a recycled row does not keep another comment's
            // liked state.
            if (bean.isLiked){
                icon_dianzan.setImageResource(Res.getMipMapID("icon_like_on"));
                tv_prise.setTextColor(Res.getColor("red"));
            }else {
                icon_dianzan.setImageResource(Res.getMipMapID("icon_praise"));
                tv_prise.setTextColor(Res.getColor("prise_gray"));
            }
            // Liking again is refused with a toast; otherwise the request goes out through prise.
            ll_dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.isLiked){
                        ToastUtils.showToast(context,"已点赞");
                    }else {
                        prise(icon_dianzan,tv_prise,bean);
                    }
                }
            });
            // The row and the reply label open the same dialog for this bean.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 弹框评论
                     */
                    showComment(bean);
                }
            });
            to_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 弹框评论
                     */
                    showComment(bean);
                }
            });
        }
    }

    /**
     * Opens a CommentDialog for the bean's item and comment id. A delete inside it is forwarded to
     * updateListener when one is set.
     */
    private void showComment(final CommentBean bean){
            commentDialog = new CommentDialog(context,false);
            commentDialog.globalId = bean.globalId;
            commentDialog.commentId = bean.id;
            commentDialog.setDelete(new CommentDialog.OndeleteListener() {
                @Override
                public void delete() {
                    if (updateListener != null){
                        updateListener.update();
                    }
                }
            });
            commentDialog.show();
        }
        /**
         * Sends the like through HomBiz and always toasts the server message; only status 200
         * updates the passed views and the bean. The views are changed directly, without
         * notifyDataSetChanged, and the updated bean keeps later binds consistent.
         */
        private void prise(final ImageView icon_dianzan, final TextView tv_prise, final CommentBean bean) {
            HomBiz.getInstance().prise(context, bean.globalId, bean.id, 0,
                    new OnHttpRequestListener<BaseBean>() {
                        @Override
                        public void onResult(int status, String msg, BaseBean obj) {
                            ToastUtils.showToast(context, msg);
                            if (status == 200) {
                                icon_dianzan.setImageResource(Res.getMipMapID("icon_like_on"));
                                tv_prise.setTextColor(Res.getColor("red"));
                                bean.isLiked = true;
                                bean.likeCount++;
                                tv_prise.setText(bean.likeCount+"");
                            }
                        }
                    });
        }
        /**
         * Replaces the whole list and redraws every row.
         */
        public void setData(List<CommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    /**
     * Implemented by the owner to refresh the comments after a delete in the dialog.
     */
    public interface OnUpdateListener{
        void update();
    }
}
