/*
 * Draws a vertically scrolling picker of strings and turns finger drags into a new selected index.
 * During a drag, offset holds the distance from the touch-down point, and drawing shifts every
 * item by it. On release, that distance is converted to whole items, folded into selectedIndex and
 * reset to zero. The listener hears of a change only on release, never while dragging.
 */
package com.jx.guxing.appkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings, 40dp per item, with the selected item highlighted in the middle. A
 * drag moves the items; on release it settles at once on the nearest item, so dragging up by one
 * item height selects the next one.
 */
public class MyWheelView extends View {
    /**
     * Number of rows the view asks for when its height is wrap_content.
     */
    private static final int SHOWN_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<String> data = new ArrayList<>();
    private int selectedIndex;
    private float downY;
    /**
     * Pixels moved since touch-down, positive when dragging down; zero whenever no drag is in
     * progress.
     */
    private float offset;
    private IWheelViewSelectedListener listener;

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At density 2, items are 80 px apart and the default height is 400 px.
        itemHeight = 40 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataWithSelectedItemIndex(List<String> data, int index) {
        this.data = data;
        // An out-of-range index is pulled to the nearest end.
        selectedIndex = clamp(index);
        offset = 0;
        invalidate();
    }

    public void setWheelViewSelectedListener(IWheelViewSelectedListener listener) {
        this.listener = listener;
    }

    private int clamp(int index) {
        // For an empty list the bounds cross: min gives -1 and max lifts it to 0, so selectedIndex
        // is 0 with nothing to show.
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    /** The item nearest the middle for the current drag offset. */
    private int centreIndex() {
        // Dragging down brings earlier items to the middle, so the offset is subtracted. With
        // itemHeight 80 and selectedIndex 2, dragging up 130 px gives round(-1.625) = -2 and index
        // 4, clamped to the last item if the list is shorter.
        return clamp(selectedIndex - Math.round(offset / itemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact or smaller parent height and asks for five items otherwise;
        // the width takes what the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * SHOWN_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        // The items cannot be dragged past the first or last one.
        float shift = Math.max((selectedIndex - data.size() + 1) * itemHeight, Math.min(selectedIndex * itemHeight, offset));
        int centre = centreIndex();
        paint.setColor(0xFFE5E5E5);
        canvas.drawLine(0, middle - itemHeight / 2, getWidth(), middle - itemHeight / 2, paint);
        canvas.drawLine(0, middle + itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < data.size(); i++) {
            // When shift is zero, item selectedIndex sits on the middle line and each other item
            // is one itemHeight further away per index.
            float y = middle + (i - selectedIndex) * itemHeight + shift;
            // Items more than one row outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // The highlight follows the item nearest the middle during the drag, not the stored
            // selection.
            paint.setColor(i == centre ? 0xFF4AA9D1 : 0xFF999999);
            // Subtracting half of ascent plus descent centres the text's height on y, instead of
            // putting its baseline there.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                offset = 0;
                if (getParent() != null) {
                    // Stops a parent such as a scroll view from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset = event.getY() - downY;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release, so an interrupted drag still settles and can
                // change the selection.
                offset = event.getY() - downY;
                int index = centreIndex();
                // The offset is reset before the redraw, so the wheel snaps straight to the chosen
                // item with no animation.
                offset = 0;
                invalidate();
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (listener != null) {
                        listener.wheelViewSelectedChanged(this, data, index);
                    }
                }
                break;
        }
        return true;
    }
}
