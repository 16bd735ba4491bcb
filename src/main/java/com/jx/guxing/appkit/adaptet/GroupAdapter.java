/*
 * RecyclerView adapter that lists groups by group_name from a list the caller owns and keeps
 * changing by reference. Each row has three tap targets: the whole row, a delete text and an edit
 * text. Each target reports its own view id together with the row position through
 * OnAdaptetClick.onItemClick. The caller branches on that id to decide what the tap means.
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
import com.jx.guxing.appkit.bean.GroupBean;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    private List<GroupBean>groupList;
    private Context context;
    private OnAdaptetClick onAdaptetClick;

    public GroupAdapter(Context context, List<GroupBean> list, OnAdaptetClick onAdaptetClick) {
        groupList = list;
        this.context = context;
        this.onAdaptetClick = onAdaptetClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItemGroup;
        private TextView tvGroupName;
        private TextView tvItemDelete;
        private TextView tvItemEdit;


        public ViewHolder(View itemView) {
            super(itemView);
            llItemGroup = itemView.findViewById(R.id.ll_item_group);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            tvItemDelete = itemView.findViewById(R.id.tv_item_group_delete);
            tvItemEdit = itemView.findViewById(R.id.tv_item_group_edit);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_group, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvGroupName.setText(groupList.get(position).getGroup_name());
        // The listener sits on ll_item_group but reports R.id.fl_item, so the receiver must match
        // fl_item for a row tap.
        holder.llItemGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdaptetClick.onItemClick(R.id.fl_item, position);
            }
        });

        // Delete and edit report their own view ids. Each listener captures the position given to
        // this bind.
        holder.tvItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdaptetClick.onItemClick(R.id.tv_item_group_delete, position);
            }
        });
        holder.tvItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdaptetClick.onItemClick(R.id.tv_item_group_edit, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list directly. An empty list shows no rows; a null
        // list throws here.
        return groupList.size();
    }
}
