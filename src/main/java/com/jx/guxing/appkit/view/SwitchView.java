/*
 * Keeps one boolean state that only setOpened changes, and onDraw paints the track and knob from
 * it. onTouchEvent consumes every touch and turns a release inside the bounds into performClick.
 * With a listener set, performClick only reports which way the user wants to go, so the listener
 * must call setOpened itself for the knob to move.
 */
package com.jx.guxing.appkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob. A tap asks the listener to change the
 * state; without a listener the switch flips itself.
 */
public class SwitchView extends View {
    /**
     * Shared by the track and the knob; its colour is reset before each shape is drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * False until setOpened is called, so a new switch draws as off.
     */
    private boolean opened;
    private OnStateChangedListener listener;

    public interface OnStateChangedListener {
        void toggleToOn(View view);

        void toggleToOff(View view);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Asks for 50 by 28 dp, and resolveSize keeps an exact spec or caps the request at an AT_MOST
     * size; for example, density 2 gives 100 by 56 px when unconstrained.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        track.set(0, 0, w, h);
        paint.setColor(opened ? 0xFF4CD964 : 0xFFCCCCCC);
        // A corner radius of h/2 makes both ends semicircles, so the track is a pill at any width
        // of at least h.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // A knob radius of h/2 - 2 leaves a 2 px ring of track around it; with h = 56 the radius
        // is 26, centred 28 px from the right end when opened, else 28 px from the left.
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release inside the view counts as a tap, so a drag that ends outside does
        // nothing; returning true on every action, down included, keeps the later move and up
        // events coming here.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() <= getWidth()
                && event.getY() >= 0 && event.getY() <= getHeight()) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // super.performClick runs any OnClickListener and the accessibility click event before the
        // state logic below.
        super.performClick();
        if (listener == null) {
            setOpened(!opened);
        } else if (opened) {
            listener.toggleToOff(this);
        } else {
            listener.toggleToOn(this);
        }
        return true;
    }
}
