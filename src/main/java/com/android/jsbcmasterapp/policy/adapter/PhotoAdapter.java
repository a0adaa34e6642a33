package com.android.jsbcmasterapp.policy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 已选图片列表：显示缩略图（可删除），不足 maxNum 张时最后一格为“添加”
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> paths;
    private int maxNum;
    public AddOnclickListener addOnclickListener;

    public PhotoAdapter(Context context, ArrayList<String> paths, int maxNum) {
        this.context = context;
        this.paths = paths;
        this.maxNum = maxNum;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(Res.getLayoutID("policy_photo_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position >= paths.size()) {
            // 添加图片
            holder.image.setImageDrawable(null);
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.tv_delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addOnclickListener != null) {
                        addOnclickListener.addImage();
                    }
                }
            });
            return;
        }
        final String path = paths.get(position);
        holder.tv_add.setVisibility(View.GONE);
        holder.tv_delete.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, holder.image,
                MyApplication.initDisplayImageOptions(context));
        holder.itemView.setOnClickListener(null);
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paths.remove(path);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = paths == null ? 0 : paths.size();
        return size < maxNum ? size + 1 : size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView tv_add, tv_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(Res.getWidgetID("photo_image"));
            tv_add = (TextView) itemView.findViewById(Res.getWidgetID("photo_add"));
            tv_delete = (TextView) itemView.findViewById(Res.getWidgetID("photo_delete"));
        }
    }

    public interface AddOnclickListener {
        void addImage();
    }
}
