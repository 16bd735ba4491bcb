/*
 * Puts equal spacing around each RecyclerView item.
 */
package com.jx.guxing.appkit.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves leftRight pixels beside and topBottom pixels above and below every item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int leftRight;
    private final int topBottom;

    public SpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets half the value, so neighbours add up to the full amount. leftRight 20 and
        // topBottom 10 give 10 px beside each item and 5 px above and below, so rows are 10 px
        // apart. Odd values round down: 5 gives 2 per side.
        outRect.set(leftRight / 2, topBottom / 2, leftRight / 2, topBottom / 2);
    }
}
