/*
 * Callback through which InputDialog hands back the non-empty text the user confirmed.
 */
package com.jx.guxing.appkit.dialog;

public interface DialogCallk {

    void getData(String content);
}
