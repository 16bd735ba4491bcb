package com.jx.guxing.appkit.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * RecyclerView whose rows slide sideways to show their menus. Each row's root is a horizontal
 * LinearLayout: the content first (full width), then fixed-width menu views beyond the right edge.
 * A leftward drag scrolls the row's root by up to the menus' width; on release it snaps open past
 * half, else closed. Touching anywhere else, or tapping the open row, closes it.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private ViewGroup touchRow;
    private ViewGroup openRow;
    private float downX, downY;
    private int startScroll;
    private boolean sliding;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private static int menuWidth(ViewGroup row) {
        int width = 0;
        for (int i = 1; i < row.getChildCount(); i++) {
            width += row.getChildAt(i).getWidth();
        }
        return width;
    }

    private void closeOpenRow() {
        if (openRow != null) {
            openRow.scrollTo(0, 0);
            openRow = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            sliding = false;
            View child = findChildViewUnder(downX, downY);
            touchRow = child instanceof ViewGroup ? (ViewGroup) child : null;
            if (openRow != touchRow) {
                closeOpenRow();
            }
            startScroll = touchRow == null ? 0 : touchRow.getScrollX();
        }
        boolean handled = super.dispatchTouchEvent(e);
        // A tap or a vertical drag that began on the open row closes it once its click is delivered.
        if (action == MotionEvent.ACTION_UP && !sliding) {
            closeOpenRow();
        }
        return handled;
    }

    /** Starts a row slide once a drag is past the slop and more sideways than vertical. */
    private boolean checkSlide(MotionEvent e) {
        if (!sliding && touchRow != null && e.getActionMasked() == MotionEvent.ACTION_MOVE
                && getScrollState() != SCROLL_STATE_DRAGGING) {
            float dx = e.getX() - downX;
            float dy = e.getY() - downY;
            sliding = Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                    && (dx < 0 || startScroll > 0) && menuWidth(touchRow) > 0;
            if (sliding && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return sliding;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return checkSlide(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!checkSlide(e)) {
            return super.onTouchEvent(e);
        }
        int menu = menuWidth(touchRow);
        int to = Math.max(0, Math.min(menu, (int) (startScroll + downX - e.getX())));
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            to = to > menu / 2 ? menu : 0;
            openRow = to > 0 ? touchRow : null;
        }
        touchRow.scrollTo(to, 0);
        return true;
    }
}
