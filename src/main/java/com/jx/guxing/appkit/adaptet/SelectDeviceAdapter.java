/*
 * RecyclerView adapter that lists devices and marks at most one row as selected. Tapping a row
 * only reports it through onItemClick. The caller then calls select with a position, which stores
 * it and rebinds every row so that only that row shows its check mark. Labels come from the remark
 * or, if that is empty, from the MAC after its first six characters.
 */
package com.jx.guxing.appkit.adaptet;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.bean.DeviceBean;

import java.util.List;

public class SelectDeviceAdapter extends RecyclerView.Adapter<SelectDeviceAdapter.ViewHolder> {

    private List<DeviceBean> deviceList;
    private OnAdaptetClick onAdaptetClick;
    /**
     * Position of the checked row. -1 means none is checked, since positions start at 0.
     */
    private int index = -1;

    public SelectDeviceAdapter(List<DeviceBean> deviceList, OnAdaptetClick onAdaptetClick) {
        this.deviceList = deviceList;
        this.onAdaptetClick = onAdaptetClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_select_device,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {

        // The check is hidden explicitly on every other row because holders are reused, and a
        // reused holder may still show the mark from a row bound earlier.
        if(index == i){
            holder.ivSelect.setVisibility(View.VISIBLE);
        }else {
            holder.ivSelect.setVisibility(View.GONE);
        }

        // An empty or null remark falls back to "设备" plus the MAC from index 6 on, so the MAC
        // needs at least six characters.
        if(TextUtils.isEmpty(deviceList.get(i).getRemark())){
            holder.tvDeviceName.setText("设备"+deviceList.get(i).getMac().substring(6));
        }else {
            holder.tvDeviceName.setText(deviceList.get(i).getRemark());
        }

        holder.flDeviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only reports the row. The check moves only when the caller calls select.
                onAdaptetClick.onItemClick(R.id.fl_device_item,i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelect;
        private TextView tvDeviceName;
        private FrameLayout flDeviceItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            flDeviceItem = itemView.findViewById(R.id.fl_device_item);
        }
    }

    /**
     * After select(2) and then select(0), the full rebind hides the mark on row 2 and shows it on
     * row 0. Calling select(-1), or any position with no row, clears every mark.
     */
    public void select(int num){
        index = num;
        notifyDataSetChanged();
    }
}
