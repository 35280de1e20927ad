/*
 * Draws a 24-hour dial made of a colored ring, a label every three hours, and a pointer bitmap
 * turned to the current time. The ring's colors come from a HuangliDay: with no hour values the
 * whole ring takes the color for dayValue, and otherwise each HourValue fills 15 degrees per hour,
 * laid end to end from the top. initView derives the center, radius and inset oval from
 * circleWidth and roundWidth, and setCircleWidth and setRoundWidth recompute them. Each setter
 * invalidates so onDraw repaints. With isLine false, progress also cuts evenly spaced gaps into
 * the ring.
 */
package huawei.mossel.winenotetest.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.common.utils.Tools;
import huawei.mossel.winenotetest.common.utils.bean.HourValue;
import huawei.mossel.winenotetest.common.utils.bean.HuangliDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class CircularRingPercentageView extends View {

    private int circleCenter;
    public static final int red = 0xffdf4d4d;//预留

    private int maxColorNumber = 100;
    /**
     * Kept equal to 360 / maxColorNumber by initView and setMaxColorNumber; 9 matches the default
     * of 40 cells.
     */
    private float singlPoint = 9.0f;// 单个点的旋转角度
    /**
     * 圆弧的宽度
     */
    private float lineWidth = 0.3f;
    private boolean isLine = true;
    private Paint paint;
    /**
     * 当前进度
     */
    private float progress = 0;
    /**
     * 画笔对象
     */
    private Paint mPaintText;
    private int colors[] = {0xFFFF4639, 0xFFCDD513, 0xFF3CDF5F};//预留颜色

    private int circleWidth;
    /**
     * 圆环的颜色
     */
    private int roundBackgroundColor;
    /**
     * 渐变色环颜色
     */
    private SweepGradient sweepGradient;
    /**
     * 文字的颜色
     */
    private int textColor;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 文字的字体大小
     */
    private float textSize;
    private RectF oval;
    private int radius;
    OnProgressScore onProgressScore;
    private HuangliDay hlDay;
    /**
     * Parallel to wineValues: the label at index i is drawn in colorValues[i].
     */
    private static final int[] colorValues = new int[]{0XFFE8E8E8, 0XFFF8DAD7, 0XFFF2A7A5, 0XFFF1817E, 0XFFDF4D4D};
    /**
     * Every dayValue and HourValue value must be one of these labels, because its position here
     * selects the color.
     */
    private static final String[] wineValues = new String[]{"空日", "根日", "叶日", "花日", "果日"};

    public void setHlDay(HuangliDay hlDay) {
        this.hlDay = hlDay;
        invalidate();
    }

    public void setMaxColorNumber(int maxColorNumber) {
        this.maxColorNumber = maxColorNumber;
        // maxColorNumber must be nonzero; for example, 40 cells give 9 degrees each.
        this.singlPoint = 360f / maxColorNumber;
        invalidate();
    }

    public void setLine(boolean line) {
        isLine = line;
        invalidate();
    }


    public int getCircleWidth() {
        return circleWidth;
    }
    public CircularRingPercentageView(Context context) {
        this(context, null);
    }

    public CircularRingPercentageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularRingPercentageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.HoloCircularProgressBar);
        // Fixed defaults set before initView, which derives singlPoint, the radius and the oval
        // from them.
        maxColorNumber = 40;
        circleWidth = getDpValue(300);
        roundBackgroundColor = 0xffdddddd;
        textColor = 0xff999999;
        roundWidth = getDpValue(5);
        textSize = getDpValue(15);
        colors[0] = 0xFFFF4639;
        colors[1] = 0xFFCDD513;
        colors[2] = 0xFF3CDF5F;
        initView();
        mTypedArray.recycle();//释放TypedArray
    }

    /**
     * 设置圆环背景颜色
     * @param roundBackgroundColor
     */
    public void setRoundBackgroundColor(int roundBackgroundColor) {
        this.roundBackgroundColor = roundBackgroundColor;
        paint.setColor(roundBackgroundColor);
        invalidate();
    }


    public void setTextColor(int textColor) {
        this.textColor = textColor;
        mPaintText.setColor(textColor);
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        mPaintText.setTextSize(textSize);
        invalidate();
    }

    /**
     * SweepGradient needs at least two colors, hence the check.
     */
    public void setColors(int[] colors) {
        if (colors.length < 2) {
            throw new IllegalArgumentException("colors length < 2");
        }
        this.colors = colors;
        sweepGradientInit();
        invalidate();
    }

    /**
     * 圆弧的宽度值
     * @param lineWidth
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    /**
     * Converts dp to pixels with the display density and truncates; for example, 30 at density 2
     * gives 60.
     */
    private int getDpValue(int w) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, getContext().getResources().getDisplayMetrics());
    }

    /**
     * 设置圆环的宽度值
     * @param roundWidth
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        // Clamped to half the width so the radius stays at least half of circleCenter.
        if (roundWidth > circleCenter) {
            this.roundWidth = circleCenter;
        }
        // The stroke is centred on the oval's edge, so the radius sits half a stroke in, and the
        // oval is then inset another 30dp on each side. At density 1 with circleWidth 300 and
        // roundWidth 5, the radius is 147 and the oval spans 33 to 267.
        radius = (int) (circleCenter - this.roundWidth / 2);
        oval.left = circleCenter - radius + getDpValue(30);
        oval.right = circleCenter + radius - getDpValue(30);
        oval.bottom = circleCenter + radius - getDpValue(30);
        oval.top = circleCenter - radius + getDpValue(30);
        paint.setStrokeWidth(this.roundWidth);
        invalidate();
    }

    /**
     * 设置控件的总宽度值
     * @param w
     */
    public void setCircleWidth(int w) {
        circleWidth = w;
        // circleCenter must be updated before setRoundWidth, which clamps against it and places
        // the oval around it.
        circleCenter = circleWidth / 2;
        if (roundWidth > circleCenter) {
            roundWidth = circleCenter;
            setRoundWidth(roundWidth);
        } else {
            setRoundWidth(roundWidth);
        }
        sweepGradient = new SweepGradient(circleWidth / 2, circleWidth / 2, colors, null);
        Matrix matrix = new Matrix();
        // A SweepGradient starts at 3 o'clock; rotating it by -90 about the center makes it start
        // at the top.
        matrix.setRotate(-90, circleWidth / 2, circleWidth / 2);
        sweepGradient.setLocalMatrix(matrix);
    }
    public void sweepGradientInit() {
        sweepGradient = new SweepGradient(circleWidth / 2, circleWidth / 2, colors, null);
        Matrix matrix = new Matrix();
        matrix.setRotate(-90, circleWidth / 2, circleWidth / 2);
        sweepGradient.setLocalMatrix(matrix);
    }
    public void initView() {
        // Must run after circleWidth, roundWidth and maxColorNumber are set, since all the derived
        // geometry comes from them.
        circleCenter = circleWidth / 2;
        singlPoint = 360f / maxColorNumber;
        radius = (int) (circleCenter - roundWidth / 2);
        sweepGradientInit();
        mPaintText = new Paint();
        mPaintText.setColor(textColor);
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(textSize);
        mPaintText.setAntiAlias(true);
        paint = new Paint();
        paint.setColor(roundBackgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        oval = new RectF(circleCenter - radius + getDpValue(30), circleCenter - radius + getDpValue(30), circleCenter + radius - getDpValue(30), circleCenter + radius - getDpValue(30));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The color is reset on each pass because the arcs below leave paint set to the last
        // segment's color.
        paint.setColor(roundBackgroundColor);
        // 1.首先画最外层的大圆环
        canvas.drawArc(oval, -360, 360, false, paint);
        if (hlDay == null) {
            paint.setColor(roundBackgroundColor);
            canvas.drawArc(oval, -360, 360, false, paint);
        } else {
            if (Tools.isEmpty(hlDay.getHourValues())) {
                //说明还没有小时的值，则用日的值
                int index = Arrays.asList(wineValues).indexOf(hlDay.getDayValue());
                paint.setColor(colorValues[index]);
                canvas.drawArc(oval, -360, 360, false, paint);
            } else {
                //说明已经有小时的值，则需要小时的值
                float lastAn = 0;
                ArrayList<HourValue> hourValues = hlDay.getHourValues();
                for (int i = 0; i < hourValues.size(); i++) {
                    HourValue hv = hourValues.get(i);
                    int index = Arrays.asList(wineValues).indexOf(hv.getValue());
                    paint.setColor(colorValues[index]);
                    canvas.drawArc(oval, -90 + lastAn, 15 * (hv.getEnd() - hv.getStart()), false, paint);
                    lastAn = lastAn + 15 * (hv.getEnd() - hv.getStart());
                }
            }
        }
        paint.setShader(null);
        if (!isLine) {
            float start = -90;
            // The gap count is progress scaled to maxColorNumber cells and truncated: progress 50
            // with 40 cells gives 20 gaps. Each gap is lineWidth degrees wide, in the background
            // color, at the end of its singlPoint-degree cell.
            float aw = maxColorNumber / 100f;
            aw = (int) (progress * aw);
            for (int i = 0; i < aw; i++) {
                paint.setColor(roundBackgroundColor);
                canvas.drawArc(oval, singlPoint + start - lineWidth, lineWidth, false, paint);
                start += singlPoint;
            }
        }
        // The pointer bitmap is decoded on every draw and recycled at the end of onDraw.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.outWidth = getDpValue(21);
        opt.outHeight = getDpValue(21);
        opt.inScaled = false;
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.mossel_pointer, opt);
        // There are eight labels, one per 45 degrees or three hours. Labels 3 to 5 are drawn near
        // the bottom with a smaller rotation so they read upright: the bottom point turned by 315
        // lands at 135 degrees, which is 9:00 on a 24-hour dial. The other labels are drawn near
        // the top and turned by i*45. The bottom offset uses a fixed 300dp, matching the default
        // circleWidth.
        for (int i = 1; i <= 8; i++) {
            canvas.save();
            if (i == 3) {
                canvas.rotate(315, circleCenter, circleCenter);
                canvas.drawText("9:00", circleCenter, getDpValue(300)-getDpValue(12), mPaintText);
            } else if (i == 4) {
                canvas.drawText("12:00", circleCenter, getDpValue(300)-getDpValue(12), mPaintText);
            } else if (i == 5) {
                canvas.rotate(45, circleCenter, circleCenter);
                canvas.drawText("15:00", circleCenter, getDpValue(300)-getDpValue(12), mPaintText);
            } else if (i == 8) {
                canvas.rotate(i * 45, circleCenter, circleCenter);
                canvas.drawText("00:00", circleCenter, getDpValue(24), mPaintText);
            } else {
                canvas.rotate(i * 45, circleCenter, circleCenter);
                canvas.drawText(i * 3 + ":00", circleCenter, getDpValue(24), mPaintText);
            }
            canvas.restore();
        }
        Calendar cal = Calendar.getInstance();
        // Minutes since midnight over 1440 give the fraction of the day; 9:30 is 570/1440, or
        // 0.396, which is about 142.5 degrees clockwise from the top.
        float time = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        float f = time / 1440.0f;
        canvas.save();
        canvas.rotate(f * 360, circleCenter, circleCenter);
        // Centred 45dp below the top edge, then carried round with the canvas rotation about the
        // center.
        canvas.drawBitmap(bmp, circleCenter - bmp.getWidth() / 2, getDpValue(45) - bmp.getHeight() / 2, null);
        canvas.restore();
        bmp.recycle();
    }

    /**
     * postInvalidate lets this be called from a non-UI thread, and the lock keeps the two setters
     * from interleaving.
     */
    public synchronized void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    /**
     * The listener is only stored here.
     */
    public synchronized void setProgress(float progress, OnProgressScore listener) {
        this.onProgressScore = listener;
        this.progress = progress;
        postInvalidate();
    }

    public interface OnProgressScore {
        void setProgressScore(float score);
    }

}
