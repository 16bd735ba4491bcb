/*
 * Shows the activity_gos_shared_list layout and holds no state or logic; DeviceListFragment and
 * PersonalFragment inflate the same layout.
 */
package com.jx.guxing.appkit.DeviceModule;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jx.guxing.appkit.R;

public class MessageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container and returns that view.
        return inflater.inflate(R.layout.activity_gos_shared_list, container, false);
    }
}
