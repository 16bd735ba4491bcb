/*
 * Callback through which the list adapters report a row gesture as a view id plus position.
 */
package com.jx.guxing.appkit.adaptet;

public interface OnAdaptetClick {
    void onItemClick(int resId, int position);
    void onItemlongClick(int resId, int position);
}
