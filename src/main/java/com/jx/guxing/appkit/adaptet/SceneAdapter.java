/*
 * RecyclerView adapter that lists scenes by scene_name from a list the caller keeps by reference.
 * A row tap goes to onItemClick and a long press goes to onItemlongClick, both with R.id.fl_item
 * and the position. So here the method called, not the id, tells the gestures apart, unlike the
 * device list.
 */
package com.jx.guxing.appkit.adaptet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.bean.SceneBean;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.ViewHolder> {

    private List<SceneBean>sceneList;
    private Context context;
    private OnAdaptetClick onAdaptetClick;

    public SceneAdapter(Context context,List<SceneBean>list,OnAdaptetClick onAdaptetClick) {
        sceneList = list;
        this.context = context;
        this.onAdaptetClick = onAdaptetClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItemGroup;
        private TextView tvItemName;

        public ViewHolder(View itemView) {
            super(itemView);
            llItemGroup = itemView.findViewById(R.id.ll_item_group);
            tvItemName = itemView.findViewById(R.id.tv_item_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_scene, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position used by both listeners below is the one given to this bind.
        holder.tvItemName.setText(sceneList.get(position).getScene_name());

        holder.llItemGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdaptetClick.onItemClick(R.id.fl_item,position);
            }
        });
        holder.llItemGroup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onAdaptetClick.onItemlongClick(R.id.fl_item,position);
                // Returning true consumes the long press, so onItemClick is not also called for
                // the same gesture.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return sceneList.size();
    }
}
