/*
 * Finds the activity this app's package declares for MAIN with the LAUNCHER category and starts it
 * by class name, so the run follows whatever the manifest names instead of a fixed class. After
 * settle() it prints the home header fields, every tab title in titleLayout and each device name
 * laid out in the grid.
 */
package com.jx.guxing.appkit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The way to start the app here (see README): the manifest's launcher activity against the cloud
 * stand-in, printing what the screen shows. Not part of the default test run; asserts nothing.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException if the package
        // declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // Waiting here lets replies to the start-up requests reach the screen before its text is
        // printed.
        settle();
        System.out.println("== " + launcher.activityInfo.name + " (cloud stand-in " + cloud.baseUrl() + ")");
        System.out.println("home:    " + text(activity, R.id.tv_name) + " | " + text(activity, R.id.tv_time)
                + " | address: " + text(activity, R.id.tv_address) + " | weather: " + text(activity, R.id.tv_weather));
        StringBuilder tabs = new StringBuilder();
        LinearLayout titleLayout = activity.findViewById(R.id.titleLayout);
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            tabs.append("[").append(((TextView) titleLayout.getChildAt(i)).getText()).append("] ");
        }
        System.out.println("tabs:    " + tabs);
        RecyclerView grid = activity.findViewById(R.id.gridview);
        // Only grid children that are laid out are printed, so devices scrolled out of view do not
        // appear.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("device:  " + ((TextView) grid.getChildAt(i).findViewById(R.id.tvDeviceName)).getText());
        }
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the view is absent.
     */
    private static CharSequence text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
