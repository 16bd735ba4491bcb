/*
 * Lists the shares the current user has sent. It fetches them with a GET on the sharing path with
 * sharing_type=0 and shows them through ShareAdapter in type 1 mode. The reply is parsed into
 * ShareBean objects that replace the contents of the list shared with the adapter. The only action
 * handled is the cancel view, which the adapter shows as withdraw on accepted rows. It sends a
 * DELETE for that share, and any DELETE reply on a sharing path reloads the list.
 */
package com.jx.guxing.appkit.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.adaptet.OnAdaptetClick;
import com.jx.guxing.appkit.adaptet.ShareAdapter;
import com.jx.guxing.appkit.bean.ShareBean;
import com.jx.guxing.appkit.utils.MyRecycleViewDivider;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShareFragment extends BaseFragment implements OnAdaptetClick {

    private RecyclerView   recyclerShare;
    private ShareAdapter   shareAdapter;
    /**
     * This is the same object the adapter reads, and it is cleared and refilled in place.
     */
    private List<ShareBean>  mList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_share;
    }

    @Override
    public void onBindView(View view) {
        recyclerShare     = view.findViewById(R.id.recycler_share);
        recyclerShare.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Type 1 gives the sharer's view: the receiver's phone, plus a withdraw action on accepted
        // rows.
        shareAdapter=new ShareAdapter(mList,MyShareFragment.this,1);
        recyclerShare.addItemDecoration(new MyRecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, getResources().getColor(R.color.view_color),1));
        recyclerShare.setAdapter(shareAdapter);
        getData();
    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        doGet("sharing?sharing_type=0" ,  map);
    }

    @Override
    public void onNetGet(String trxcode, String data) {
        super.onNetGet(trxcode, data);
        if (trxcode.contains("sharing")) {
            try {
                // Cleared first, so each reply replaces the rows instead of adding to them.
                mList.clear();
                JSONObject json = new JSONObject(data);
                JSONArray jsonArray = json.getJSONArray("objects");
                for (int i = 0; i < jsonArray.length(); i++) {

                    ShareBean  shareBean=new ShareBean();
                    JSONObject json1 = jsonArray.getJSONObject(i);
                    String did=json1.getString("did");
                    shareBean.setDid(did);

                    // A missing key, or an id or status that cannot be read as an int, throws and
                    // ends the parse at that row.
                    int id=json1.getInt("id");
                    String phone                     = json1.getString("phone");
                    String product_name=json1.getString("product_name");
                    String username =json1.getString("username");
                    int  status =     json1.getInt("status");
                    String  updated_at =  json1.getString("updated_at");
                    shareBean.setStatus(status);
                    shareBean.setUsername(username);
                    shareBean.setUpdated_at(updated_at);
                    shareBean.setProduct_name(product_name);
                    shareBean.setPhone(phone);
                    shareBean.setId(id);

                    mList.add(shareBean);
                }
                LogUtils.e("数据长度:"+mList.size());
                shareAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                // The list was cleared or partly refilled, so the adapter is told of it here too.
                shareAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(int id, int position) {
        switch (id){
            case R.id.tv_share_cancel:
                // The DELETE path is built from the share's id: for example, id 42 gives
                // sharing/42. Any other view id falls through with no action.
                doDelete("sharing/"+mList.get(position).getId());
                break;
        }
    }

    @Override
    public void onItemlongClick(int id, int position) {

    }
    @Override
    public void onNetDelete(String trxcode, String data) {
        super.onNetDelete(trxcode, data);
        // Every delete trxcode built here contains sharing, so each delete reply reloads the list
        // whatever its content.
        if (trxcode.contains("sharing")){
            getData();
        }
    }
}
