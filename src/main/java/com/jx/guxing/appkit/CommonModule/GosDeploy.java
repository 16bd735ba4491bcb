package com.jx.guxing.appkit.CommonModule;

/**
 * Deployment settings of the app.
 */
public class GosDeploy {

    /**
     * The Gizwits application id sent with every cloud request.
     */
    public static String setAppID() {
        return "YOUR_APP_ID";
    }
}
