/*
 * RecyclerView adapter that lists devices from the caller's list. The list is held by reference,
 * so the caller changes it and then calls the notify methods. Each row shows the device remark, or
 * a name built from the MAC. It picks an icon from the product key. Taps and long presses go to
 * the OnAdaptetClick callback as a view id plus the row position.
 */
package com.jx.guxing.appkit.adaptet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.bean.DeviceBean;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    private List<DeviceBean> deviceList;
    private Context context;
    private OnAdaptetClick onAdaptetClick;

    public DeviceAdapter(Context context, List<DeviceBean> list, OnAdaptetClick onAdaptetClick) {
        deviceList = list;
        this.context = context;
        this.onAdaptetClick = onAdaptetClick;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llLeft;
        private TextView tvDeviceName;
        private ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            llLeft = itemView.findViewById(R.id.llLeft);
            ivIcon = itemView.findViewById(R.id.imgLeft);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rc_item_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With an empty or null remark, the label is "设备" plus the MAC from index 6 on. For
        // example, "ACCF23A1B2C3" gives "设备A1B2C3". The MAC must be non-null and at least six
        // characters long, or substring throws.
        if(TextUtils.isEmpty(deviceList.get(position).getRemark())){
            holder.tvDeviceName.setText("设备"+deviceList.get(position).getMac().substring(6));
        }else {
            holder.tvDeviceName.setText(deviceList.get(position).getRemark());
        }

        // getProduct_key must not be null, since equals is called on it. For the third key, and
        // for any key not listed, setBackgroundResource is not called at all.
        if(deviceList.get(position).getProduct_key().equals("YOUR_PRODUCT_KEY_CONTROL")){
            holder.ivIcon.setBackgroundResource(R.mipmap.ic_rgb);
        }else if(deviceList.get(position).getProduct_key().equals("YOUR_PRODUCT_KEY_CONTROL_CW")){
            holder.ivIcon.setBackgroundResource(R.mipmap.ic_deng);
        }else if(deviceList.get(position).getProduct_key().equals("YOUR_THIRD_PRODUCT_KEY")){

        }

        // Both gestures go through onItemClick and are told apart only by id: a tap reports
        // llLeft, a long press reports tvDeviceName. The position is the one passed to this bind.
        holder.llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdaptetClick.onItemClick(R.id.llLeft, position);
            }
        });
        holder.llLeft.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onAdaptetClick.onItemClick(R.id.tvDeviceName, position);
                // Returning true consumes the long press, so no ordinary click is reported after
                // it.
                return true;
            }
        });
    }


    @Override
    public int getItemCount() {
        return deviceList.size();
    }
}
