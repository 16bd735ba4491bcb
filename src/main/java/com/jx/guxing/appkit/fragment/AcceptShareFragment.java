/*
 * Lists the shares the current user has received. It fetches them with a GET on the sharing path
 * with sharing_type=1 and shows them through ShareAdapter in type 2 mode. Each GET reply is parsed
 * into ShareBean objects that replace the contents of the list shared with the adapter. Tapping
 * accept or cancel on a pending row sends a PUT that sets that share's status. Every PUT reply
 * then triggers a fresh GET, so the list shows the server's stored state.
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

public class AcceptShareFragment extends BaseFragment implements OnAdaptetClick {
    /**
     * Shared with the adapter by reference. onNetGet clears and refills this same object, so the
     * adapter sees the change.
     */
    private List<ShareBean> mList=new ArrayList<>();

    private RecyclerView  recyclerShare;
    private ShareAdapter  shareAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_share;
    }

    @Override
    public void onBindView(View view) {
        recyclerShare =     view.findViewById(R.id.recycler_share);
        recyclerShare.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Type 2 gives the receiver's view: the sharer's phone, plus accept and cancel on pending
        // rows.
        shareAdapter=new ShareAdapter(mList,this,2);
        recyclerShare.addItemDecoration(new MyRecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL, getResources().getColor(R.color.view_color),1));
        recyclerShare.setAdapter(shareAdapter);
        getData();

    }
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        doGet("sharing?sharing_type=1" ,  map);
    }

    @Override
    public void onNetGet(String trxcode, String data) {
        super.onNetGet(trxcode, data);
        // Matches any request path containing this text, and getData's path is the only GET sent
        // here.
        if (trxcode.contains("sharing")) {
            try {
                // Cleared before parsing, so a reply replaces the old rows instead of adding to
                // them.
                mList.clear();
                JSONObject json = new JSONObject(data);
                JSONArray jsonArray = json.getJSONArray("objects");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ShareBean  shareBean=new ShareBean();
                    JSONObject json1 = jsonArray.getJSONObject(i);
                    String did=json1.getString("did");
                    shareBean.setDid(did);

                    // getInt and getString throw if the key is missing or cannot be converted,
                    // which stops the parse at that row.
                    int id=json1.getInt("id");

                    String phone  = json1.getString("phone");

                    String product_name=json1.getString("product_name");

                    String username =json1.getString("username");
                    shareBean.setUsername(username);

                    int  status =     json1.getInt("status");
                    String  updated_at =  json1.getString("updated_at");

                    shareBean.setStatus(status);
                    shareBean.setProduct_name(product_name);
                    shareBean.setPhone(phone);
                    shareBean.setId(id);
                    shareBean.setUpdated_at(updated_at);

                    mList.add(shareBean);
                }
                shareAdapter.notifyDataSetChanged();
                LogUtils.e("数据长度:"+mList.size());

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
            case R.id.tv_share_state:
                 // Accept sends status 1 for the share at the position the adapter captured when
                 // it bound the row.
                 status(1,mList.get(position).getId());
                break;
            case R.id.tv_share_cancel:
                // The cancel button sends status 2, which the adapter then shows as refused.
                status(2,mList.get(position).getId());
                break;
        }
    }

    @Override
    public void onItemlongClick(int id, int position) {

    }
    @Override
    public void onNetPut(String trxcode, String data) {
        super.onNetPut(trxcode, data);
        // Reloads after every PUT reply without reading it, so the list shows whatever status the
        // server now stores.
        getData();
    }

    /**
     * The body is an empty JSON object. The share id and the new status travel in the path and the
     * query: for example, status(1, 42) sends a PUT to sharing/42?status=1.
     */
    public void status(int status,int id){
        JSONObject object=new JSONObject();
        doPut("sharing/"+id+"?status="+status,object.toString());
    }
}
