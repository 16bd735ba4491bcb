/*
 * RecyclerView adapter that lists the devices of a group, labelled by verbose_name. It uses its
 * own item layout but looks up the same view ids as the group list. Like the group list, each row
 * reports a row tap, a delete tap and an edit tap as distinct ids with the position through
 * OnAdaptetClick.onItemClick. The list is held by reference from the caller.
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
import com.jx.guxing.appkit.bean.GroupDeviceBean;

import java.util.List;

public class GroupDeviceAdapter extends RecyclerView.Adapter<GroupDeviceAdapter.ViewHolder> {

    private List<GroupDeviceBean>deviceList;
    private Context context;
    private OnAdaptetClick onAdaptetClick;

    public GroupDeviceAdapter(Context context, List<GroupDeviceBean> list,OnAdaptetClick onAdaptetClick) {
        deviceList = list;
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
                .inflate(R.layout.recycler_item_group_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvGroupName.setText(deviceList.get(position).getVerbose_name());

        // A row tap reports R.id.fl_item rather than the id of the view it is attached to. Delete
        // and edit report their own ids, so the receiver can tell all three apart.
        holder.llItemGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdaptetClick.onItemClick(R.id.fl_item, position);
            }
        });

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
        // The row count follows the caller's list, so changes to it show only after the caller
        // notifies the adapter.
        return deviceList.size();
    }
}
