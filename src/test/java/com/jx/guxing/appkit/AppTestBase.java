package com.jx.guxing.appkit;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jx.guxing.appkit.http.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cloud.CloudServer;
import okhttp3.Dispatcher;

/**
 * Starts the cloud stand-in from the seed for each test and points the app at it, as the start
 * command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudServer.start("stubs/cloud/seed.json");
        System.setProperty("gizwits.api", cloud.baseUrl());
    }

    @After
    public void stopCloud() {
        System.clearProperty("gizwits.api");
        cloud.stop();
    }

    /** Runs the main looper until no app request is in flight and nothing is left to run. */
    protected void settle() throws InterruptedException {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("requests still running");
    }

    /** Runs the main looper until the condition holds (stand-in callbacks come from other threads). */
    protected void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }

    /** Whether a toast with this text was shown (the weather search may toast at any time). */
    protected boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /** The cloud's list under key whose field equals value, or null. */
    protected JSONObject find(String key, String field, Object value) throws Exception {
        JSONArray list = cloud.state().getJSONArray(key);
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(value).equals(String.valueOf(list.getJSONObject(i).get(field)))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }
}
