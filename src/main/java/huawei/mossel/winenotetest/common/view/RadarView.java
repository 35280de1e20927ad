/*
 * Draws a five-axis radar chart and, while editing is allowed, lets a touch set the value of one
 * axis. onSizeChanged fixes the centre and radius. onDraw uses them with angle and polygon to draw
 * the rings, the spokes and the filled value shape. onTouchEvent projects the touch onto each
 * axis, writes the clamped value into values and redraws. Until the view has a positive size the
 * radius stays 0, and both drawing and touch editing are skipped.
 */
package huawei.mossel.winenotetest.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 口感雷达图：五条轴依次为酒体、酸度、单宁、甜度、余味，第一条朝上，顺时针排列。
 * Each value runs from 0 at the centre to MAX_VALUE at the outer ring. Unless onlyShow is set,
 * touching the view moves the nearest axis's value to the touched point.
 */
public class RadarView extends View {

    private static final int COUNT = 5;

    /**
     * A value of MAX_VALUE reaches the outer ring; 5 lies halfway to it.
     */
    private static final float MAX_VALUE = 10;

    /** 背景网格的圈数 */
    private static final int RINGS = 5;

    /**
     * All values start at 0, so the value shape is a point at the centre until values are set.
     */
    private float[] values = new float[COUNT];

    private boolean onlyShow = false;

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint valueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float centerX;

    private float centerY;

    private float radius;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webPaint.setStyle(Paint.Style.STROKE);
        // ARGB colours; the value fill has alpha 0x80, so the grid shows through it.
        webPaint.setColor(0xffdddddd);
        webPaint.setStrokeWidth(dp(1));
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(0x80df4d4d);
        valueLinePaint.setStyle(Paint.Style.STROKE);
        valueLinePaint.setColor(0xffdf4d4d);
        valueLinePaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Copies the first five values; the view keeps its own array.
     */
    public void setValues(float[] values) {
        // An array shorter than five makes arraycopy throw IndexOutOfBoundsException; values are
        // stored as given, and only touches clamp them to 0 to MAX_VALUE.
        System.arraycopy(values, 0, this.values, 0, COUNT);
        invalidate();
    }

    public float[] getValues() {
        // A copy, so callers cannot change the drawn values except through setValues.
        return values.clone();
    }

    /**
     * With onlyShow true, touches no longer change the values.
     */
    public void setOnlyShow(boolean onlyShow) {
        this.onlyShow = onlyShow;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
        // Half the shorter side less 4 dp. Example: a 400 x 300 view at density 2 gets centre
        // (200, 150) and radius 150 - 8 = 142.
        radius = Math.min(w, h) / 2f - dp(4);
    }

    /** Angle in radians of axis i: axis 0 points up, the rest follow clockwise. */
    private double angle(int i) {
        // Axes are 360 / 5 = 72 degrees apart, starting at -90; screen y grows downwards, so -90
        // points up and growing angles turn clockwise. Axis 1 sits at -18 degrees, up and to the
        // right.
        return Math.toRadians(-90 + 360f / COUNT * i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (radius <= 0) {
            return;
        }
        // 网格
        for (int ring = 1; ring <= RINGS; ring++) {
            // Rings at 1/5 to 5/5 of the radius, each a pentagon through the five axes.
            canvas.drawPath(polygon(radius * ring / RINGS, null), webPaint);
        }
        for (int i = 0; i < COUNT; i++) {
            canvas.drawLine(centerX, centerY, (float) (centerX + radius * Math.cos(angle(i))),
                    (float) (centerY + radius * Math.sin(angle(i))), webPaint);
        }
        // 数值
        Path valuePath = polygon(radius, values);
        // The fill is drawn first, then the outline on top of it.
        canvas.drawPath(valuePath, valuePaint);
        canvas.drawPath(valuePath, valueLinePaint);
    }

    /**
     * The closed polygon through each axis at r times its share: the value over MAX_VALUE, or 1
     * for every axis when shares is null.
     */
    private Path polygon(float r, float[] shares) {
        Path path = new Path();
        for (int i = 0; i < COUNT; i++) {
            // Example: a radius of 200 and a value of 5 put that vertex 100 px from the centre.
            float len = shares == null ? r : r * shares[i] / MAX_VALUE;
            float x = (float) (centerX + len * Math.cos(angle(i)));
            float y = (float) (centerY + len * Math.sin(angle(i)));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onlyShow || radius <= 0) {
            // Falls back to the default handling, so a chart that is only shown does not take
            // drags.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Keeps a surrounding scroll view from taking the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        // There is no break after ACTION_DOWN, so the down event also sets a value, like move and
        // up.
        case MotionEvent.ACTION_MOVE:
        case MotionEvent.ACTION_UP:
            float dx = event.getX() - centerX;
            float dy = event.getY() - centerY;
            // The nearest axis is the one whose direction gives the largest projection.
            int axis = 0;
            double best = -Double.MAX_VALUE;
            for (int i = 0; i < COUNT; i++) {
                double projection = dx * Math.cos(angle(i)) + dy * Math.sin(angle(i));
                if (projection > best) {
                    best = projection;
                    axis = i;
                }
            }
            // Example: a radius of 200 and a touch 100 px straight above the centre give axis 0 a
            // projection of 100, so its value becomes 5. A touch exactly at the centre gives every
            // axis 0, and axis 0 is set to 0.
            float value = (float) (best / radius * MAX_VALUE);
            // Clamped to 0 to MAX_VALUE, so dragging past the outer ring holds the value at 10.
            values[axis] = Math.max(0, Math.min(MAX_VALUE, value));
            invalidate();
            // Returning true keeps the later move and up events of the gesture coming to this
            // view.
            return true;
        default:
            return super.onTouchEvent(event);
        }
    }
}
