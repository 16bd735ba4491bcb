/*
 * Shows a list of group names in a RecyclerView and forwards taps to the caller's OnAdaptetClick.
 * The list is kept by reference, not copied, so the caller changes it and then notifies the
 * adapter to refresh.
 */
package com.jx.guxing.appkit.adaptet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.bean.GroupBean;

import java.util.List;

/**
 * Group picker. A row tap reports tv_group_name with the row's position through onItemClick.
 */
public class GroupSelectAdapter extends RecyclerView.Adapter<GroupSelectAdapter.ViewHolder> {

    private List<GroupBean> groupList;
    private Context context;
    private OnAdaptetClick onAdaptetClick;

    public GroupSelectAdapter(Context context, List<GroupBean> list, OnAdaptetClick onAdaptetClick) {
        groupList = list;
        this.context = context;
        this.onAdaptetClick = onAdaptetClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGroupName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_group_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvGroupName.setText(groupList.get(position).getGroup_name());
        // Only the name text takes the tap, not the whole row. The view id passed lets one
        // OnAdaptetClick tell this view apart from others.
        holder.tvGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the third row reports 2, an
                // index into the caller's list.
                onAdaptetClick.onItemClick(R.id.tv_group_name, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }
}
