package com.jx.guxing.appkit.view;

import java.util.List;

/**
 * Told when a drag on a MyWheelView settles on a different item.
 */
public interface IWheelViewSelectedListener {
    void wheelViewSelectedChanged(MyWheelView myWheelView, List<String> data, int position);
}
