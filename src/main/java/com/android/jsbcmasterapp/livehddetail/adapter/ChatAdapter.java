/*
 * Chat list adapter for CommentBean messages: getItemViewType sends messages whose uid equals
 * MyApplication.getUid("") to the type 1 layout and all others to type 0, and both layouts use
 * ChatHolder. New messages arrive as JSON strings through addNewMsg, which appends them to list
 * and redraws.
 */
package com.android.jsbcmasterapp.livehddetail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseViewHolder;
import com.android.jsbcmasterapp.base.BaseViewHolderAdapter;
import com.android.jsbcmasterapp.model.home.CommentBean;
import com.android.jsbcmasterapp.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatAdapter extends BaseViewHolderAdapter {
    public int ChatIsNetEase;//聊天是网易列表1 还是极光列表 0

    public ChatAdapter(Context context) {
        super(context);
    }

    /**
     * May be null; getItemCount then reports 0, and addNewMsg creates the list on first use. The
     * same reference is passed to every holder.
     */
    public List<CommentBean> list;

    @SuppressLint("InflateParams")
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 or 1, so one of the two cases always runs.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 0://他人
                holder = new ChatHolder(context, View.inflate(context, Res.getLayoutID("chatinfo_other_item"), null), list);
                break;
            case 1://自己
                holder = new ChatHolder(context, View.inflate(context, Res.getLayoutID("chatinfo_me_item"), null), list);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.refreshUi(position, list.get(position));
    }

    @Override
    public int getItemCount() {
        return this.list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {

        String uid = list.get(position).uid;
        // A null uid is treated as another user rather than being compared.
        if (uid != null) {
            if (list.get(position).uid.equals(MyApplication.getUid(""))) {
                return 1; //自己
            } else {
                return 0;//他人
            }
        } else {
            return 0;//他人
        }


    }

    /**
     * Maps userName, message, userId and userPortrait into a new CommentBean and appends it at the
     * end; a string that is not valid JSON is printed and adds nothing.
     */
    public void addNewMsg(String msg, boolean isTeacher) {
        try {
            CommentBean commentBean = new CommentBean();
            JSONObject object = new JSONObject(msg);
            commentBean.userName = JsonUtils.validStringIsNull(object, "userName");
            commentBean.commentContent = JsonUtils.validStringIsNull(object, "message");
            commentBean.uid = JsonUtils.validStringIsNull(object, "userId");
            // A teacher message without a userId is credited to the current uid: for example,
            // {"userName":"A","message":"hi"} with isTeacher true becomes a type 1 item.
            if (TextUtils.isEmpty(commentBean.uid) && isTeacher) {
                commentBean.uid = MyApplication.getUid("");
            }
            String imgs = JsonUtils.validStringIsNull(object, "photourls");
            if (JsonUtils.checkStringIsNull(imgs)) {
                JSONArray objects = new JSONArray(imgs);
                for (int i = 0; i < objects.length(); i++) {
                    JsonUtils.checkStringIsNull(objects.getString(i));
                }
            }
            commentBean.userAvatar = JsonUtils.validStringIsNull(object, "userPortrait");
            if (this.list == null) this.list = new ArrayList<>();
            this.list.add(commentBean);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addNewMsg(List<String> msg, boolean isTeacher) {
    }
}
