/*
 * Hosts two tab fragments, the user's own shares and shares accepted from others, switched by a
 * radio group into the fl_fragment container. Each fragment is added the first time its tab is
 * chosen and after that is only hidden or shown, so a tab keeps its view state while the other is
 * visible. mFragment tracks the fragment on screen, and position holds the chosen tab index.
 */
package com.jx.guxing.appkit.DeviceModule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.jx.guxing.appkit.CommonModule.GosBaseActivity;
import com.jx.guxing.appkit.R;
import com.jx.guxing.appkit.fragment.AcceptShareFragment;
import com.jx.guxing.appkit.fragment.BaseFragment;
import com.jx.guxing.appkit.fragment.MyShareFragment;

import java.util.ArrayList;
import java.util.List;

//分享，授权
public class ShareActivity extends GosBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Held per activity instance. bindView builds the list on each create.
     */
    private List<BaseFragment> mBaseFragments;
    private BaseFragment mFragment;
    private RadioGroup rgTab;
    /**
     * Index into mBaseFragments: 0 for rb_my_share, 1 for rb_accept_shape.
     */
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment manager restores no tabs after a recreate, because bindView adds fresh ones.
        super.onCreate(null);
        setContentView(R.layout.activity_share);
        bindView();
    }

    private void bindView() {
        findViewById(R.id.tv_add).setOnClickListener(this);
        rgTab = findViewById(R.id.rg_tab);

        mBaseFragments = new ArrayList<>();
        mBaseFragments.add(new MyShareFragment());//我的分享
        mBaseFragments.add(new AcceptShareFragment());//接受的分享

        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rgTab = findViewById(R.id.rg_tab);
        rgTab.setOnCheckedChangeListener(this);
        // Checking the first tab fires onCheckedChanged, which adds MyShareFragment, so the
        // listener must be set before this call.
        rgTab.check(R.id.rb_my_share);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add://添加分享
                Intent intent = new Intent();
                intent.setClass(this, AddShareActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_my_share:
                position = 0;
                break;
            // Any id not listed leaves position unchanged, so the same fragment is chosen again
            // and replaceFragment does nothing.
            case R.id.rb_accept_shape:
                position = 1;
                break;
        }
        BaseFragment currentFragment = getFragment();
        replaceFragment(mFragment, currentFragment);
    }

    private void replaceFragment(BaseFragment lastFragment, BaseFragment currentFragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Reselecting the visible tab does nothing. Otherwise the old fragment is hidden and the
        // new one is added the first time or shown later, all in one committed transaction.
        if (lastFragment != currentFragment) {
            mFragment = currentFragment;
            if (lastFragment != null) {
                transaction.hide(lastFragment);
            }
            if (!currentFragment.isAdded()) {
                if (currentFragment != null)
                    transaction.add(R.id.fl_fragment, currentFragment).commit();
            } else {
                if (currentFragment != null)
                    transaction.show(currentFragment).commit();
            }

        }

    }

    private BaseFragment getFragment() {
        return mBaseFragments.get(position);
    }


}
