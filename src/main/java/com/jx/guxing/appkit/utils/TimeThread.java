/*
 * Runs a background loop that keeps a TextView showing the current hour and minute until the
 * thread is interrupted.
 */
package com.jx.guxing.appkit.utils;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the current time in a TextView once started, and again every second, on the UI thread.
 */
public class TimeThread extends Thread {

    private final TextView textView;

    public TimeThread(TextView textView) {
        this.textView = textView;
        // As a daemon, this loop alone does not keep the JVM from exiting.
        setDaemon(true);
    }

    @Override
    public void run() {
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        while (!isInterrupted()) {
            // The text is set through post because only the UI thread may change views. The
            // formatter is used only inside these posts, so all formatting happens on that one
            // thread.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(format.format(new Date()));
                }
            });
            // An interrupt ends the loop either at the loop check or during the sleep.
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
