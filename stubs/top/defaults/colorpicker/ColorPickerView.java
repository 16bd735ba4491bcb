// Stand-in for the colour-picker library's view, which is not served: a plain hue/saturation wheel
// (hue by angle, saturation by distance from the centre, full value) with a marker at the colour.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A touch or drag turns the point's angle round the centre into hue and its distance over the
 * radius into saturation, capped at 1 past the rim, then notifies every subscribed observer with
 * shouldPropagate true; setInitialColor notifies them too, with fromUser false. Nothing is drawn
 * or picked until a size gives a positive radius.
 */
public class ColorPickerView extends View {
    private final List<ColorObserver> observers = new ArrayList<>();
    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private float cx, cy, radius;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    public void setInitialColor(int color) {
        setColor(color, false);
    }

    public int getColor() {
        return color;
    }

    private void setColor(int color, boolean fromUser) {
        this.color = color;
        invalidate();
        for (ColorObserver observer : observers) {
            observer.onColor(color, fromUser, true);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        cx = w / 2f;
        cy = h / 2f;
        radius = Math.min(w, h) / 2f - 8 * getResources().getDisplayMetrics().density;
        if (radius <= 0) {
            return;
        }
        huePaint.setShader(new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
        whitePaint.setShader(new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, huePaint);
        canvas.drawCircle(cx, cy, radius, whitePaint);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        double angle = Math.toRadians(hsv[0]);
        float x = cx + (float) Math.cos(angle) * hsv[1] * radius;
        float y = cy + (float) Math.sin(angle) * hsv[1] * radius;
        markerPaint.setColor(Color.BLACK);
        canvas.drawCircle(x, y, radius / 12, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (radius > 0 && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            float dx = event.getX() - cx;
            float dy = event.getY() - cy;
            float saturation = Math.min(1f, (float) Math.hypot(dx, dy) / radius);
            float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            setColor(Color.HSVToColor(new float[]{hue, saturation, 1f}), true);
        }
        return true;
    }
}
