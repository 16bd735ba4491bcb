/*
 * Binds a list of share records to RecyclerView rows, one row per record, in one of two modes
 * chosen by the type passed to the constructor. In type 1 the phone is labelled as the receiver's,
 * and accepted shares offer a withdraw action. In type 2 it is labelled as the sharer's, and
 * pending shares offer accept and cancel actions. Taps are not handled here: they go to the
 * OnAdaptetClick callback with the tapped view id and the row position, and the owner decides what
 * request to send. The list is held by reference, so the owner refills it in place and calls
 * notifyDataSetChanged.
 */
package com.jx.guxing.appkit.adaptet;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.bean.ShareBean;

import java.util.List;

public class ShareAdapter  extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    /**
     * This is the same list object the owning fragment fills. getItemCount reads its size on every
     * call, so it must not be null.
     */
    private List<ShareBean> shareList;
    private OnAdaptetClick onAdaptetClick;
    /**
     * Expected to be 1 or 2. Any other value leaves the phone text unset and leaves pending and
     * accepted rows showing whatever the recycled row showed before.
     */
    private int  type;

    public ShareAdapter(List<ShareBean> list, OnAdaptetClick onAdaptetClick, int type){
      this.   shareList=list;
        this.onAdaptetClick=onAdaptetClick;
        this.type=type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent, while the parent still supplies the layout params.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recycler_item_my_share, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Only pending rows take state clicks, so a recycled row drops the one it was given before.
        viewHolder.tvShareState.setOnClickListener(null);
        viewHolder.tvDeviceName.setText("设备名称"+shareList.get(i).getProduct_name());
        if (type==1){
            viewHolder.tvSharePhone.setText("接收人人号码:"+shareList.get(i).getPhone());
        }else if (type==2){
            viewHolder.tvSharePhone.setText("分享人号码:"+shareList.get(i).getPhone());
        }

        viewHolder.tvShareTime.setText("分享时间:"+shareList.get(i).getUpdated_at());

        // Statuses outside 0 to 3 match no branch, so the state and cancel views keep the text,
        // colour and visibility of the row's previous bind.
        if (shareList.get(i).getStatus() == 0) {
            /**
             * 分享状态 0 未接受, 1已接受, 2拒绝 3取消
             */
            //0 未接受
            if (type==1){
                // The sharer sees a pending share as not yet accepted, and no action is offered.
                viewHolder.tvShareState.setText("未接受");
                viewHolder.tvShareState.setTextColor(Color.parseColor("#65b72e"));
                viewHolder.tvShareCancel.setVisibility(View.GONE);
                viewHolder.tvShareState.setBackgroundResource(R.drawable.shape_edit_white);

            }else if (type==2){
                // For the receiver, the state view becomes an accept button, and the cancel view
                // is shown beside it.
                viewHolder.tvShareState.setText("接受");
                viewHolder.tvShareState.setTextColor(Color.parseColor("#65b72e"));
                viewHolder.tvShareCancel.setVisibility(View.VISIBLE);
                // The listener captures position i at bind time. The owner uses that index to look
                // up the record in its own list.
                viewHolder.tvShareState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdaptetClick.onItemClick(R.id.tv_share_state,i);
                    }
                });
                viewHolder.tvShareCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdaptetClick.onItemClick(R.id.tv_share_cancel,i);
                    }
                });
            }



        } else if (shareList.get(i).getStatus() == 1) {
            if (type==1){
                viewHolder.tvShareCancel.setVisibility(View.VISIBLE);
                // The cancel view is relabelled as withdraw but reports the same tv_share_cancel
                // id as the pending-row cancel, so the owner tells the two apart by its own mode.
                viewHolder.tvShareCancel.setText("撤回");
                viewHolder.tvShareState.setText("已接受");
                viewHolder.tvShareState.setTextColor(Color.parseColor("#4aa9d1"));
                viewHolder.tvShareState.setBackgroundResource(R.drawable.shape_edit_white);
                viewHolder.tvShareCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdaptetClick.onItemClick(R.id.tv_share_cancel,i);
                    }
                });
            }else if (type==2){
                viewHolder.tvShareCancel.setVisibility(View.GONE);
                viewHolder.tvShareState.setText("已接受");
                viewHolder.tvShareState.setTextColor(Color.parseColor("#4aa9d1"));
                viewHolder.tvShareState.setBackgroundResource(R.drawable.shape_edit_white);
            }
            //1已接受
        }
        else if (shareList.get(i).getStatus() == 2) {
            // Refused and cancelled rows get the same look in both modes, and the cancel view is
            // hidden.
            viewHolder.tvShareCancel.setVisibility(View.GONE);
            viewHolder.tvShareState.setText("已拒绝");
            viewHolder.tvShareState.setTextColor(Color.parseColor("#f93f4c"));
            viewHolder.tvShareState.setBackgroundResource(R.drawable.shape_edit_white);
            //2拒绝
        } else if (shareList.get(i).getStatus() == 3) {
            viewHolder.tvShareCancel.setVisibility(View.GONE);
            viewHolder.tvShareState.setText("已取消");
            viewHolder.tvShareState.setTextColor(Color.parseColor("#666666"));
            viewHolder.tvShareState.setBackgroundResource(R.drawable.shape_edit_white);
            //3取消
        }

    }

    @Override
    public int getItemCount() {
        return shareList.size();
    }

    /**
     * Looks up the five row views once per inflated row, so that binding never calls findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDeviceName;
        private TextView tvSharePhone;
        private TextView tvShareTime;
        private TextView tvShareState;
        private TextView  tvShareCancel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvShareState     = itemView.findViewById(R.id.tv_share_state);
            tvDeviceName     = itemView.findViewById(R.id.tv_device_name);
            tvShareTime      = itemView.findViewById(R.id.tv_share_time);
            tvSharePhone     = itemView.findViewById(R.id.tv_share_phone);
            tvShareCancel    = itemView.findViewById(R.id.tv_share_cancel);
        }
    }
}
