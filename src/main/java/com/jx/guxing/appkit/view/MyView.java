package com.jx.guxing.appkit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour-temperature pad. A touch at x reports x as the cool level and width - x as the warm
 * level, both out of the width, so the pad runs from warm amber on the left to cool white-blue on
 * the right.
 */
public class MyView extends View {
    private final Paint paint = new Paint();
    private OnColorChangedListener listener;

    public interface OnColorChangedListener {
        void onColorChanged(int x, int y, int w, int divisorC, int divisorW);
    }

    public MyView(Context context) {
        this(context, null);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(new LinearGradient(0, 0, w, 0, 0xFFFFB347, 0xFFDCEBFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int width = getWidth();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a surrounding scroll view from taking over a vertical drag on the pad.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && listener != null && width > 0) {
            int x = Math.max(0, Math.min(width, (int) event.getX()));
            int y = Math.max(0, Math.min(getHeight(), (int) event.getY()));
            listener.onColorChanged(x, y, width - x, width, width);
        }
        return true;
    }
}
