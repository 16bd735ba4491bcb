/*
 * RecyclerView adapter that lists devices for a scene from a list the caller keeps by reference.
 * It needs no Context, since inflation uses the parent's context. Each row shows the remark or a
 * MAC-based name. A row tap reports R.id.fl_device_item with the position through onItemClick.
 */
package com.jx.guxing.appkit.adaptet;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.bean.DeviceBean;

import java.util.List;

public class SceneDeviceAdapter extends RecyclerView.Adapter<SceneDeviceAdapter.ViewHolder> {

    private List<DeviceBean> deviceList;
    private OnAdaptetClick onAdaptetClick;

    public SceneDeviceAdapter(List<DeviceBean>deviceList,OnAdaptetClick onAdaptetClick) {
        this.deviceList = deviceList;
        this.onAdaptetClick = onAdaptetClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_scene_device,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        // With an empty or null remark, the label is "设备" plus the MAC from index 6 on. A MAC
        // shorter than six characters makes substring throw.
        if(TextUtils.isEmpty(deviceList.get(i).getRemark())){
            holder.tvDeviceName.setText("设备"+deviceList.get(i).getMac().substring(6));
        }else {
            holder.tvDeviceName.setText(deviceList.get(i).getRemark());
        }

        // The id reported is fl_device_item, although the listener is set on ll_item_device.
        holder.llItemDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdaptetClick.onItemClick(R.id.fl_device_item,i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return deviceList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDeviceName;
        private LinearLayout llItemDevice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            llItemDevice = itemView.findViewById(R.id.ll_item_device);
        }
    }
}
