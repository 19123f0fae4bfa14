/*
 * Draws daily high and low temperatures side by side, either as two smooth curves with ringed
 * points (CHART style) or as vertical gradient bars, with each high labelled above and each low
 * below. init(Context) sets the paints, label offsets and the fixed view height. init(int,
 * boolean, List, int) turns a forecast list into cached points, curves, bars and labels, and
 * onDraw only paints those caches. Days before todayIndex, or every day when isAllExpired is set,
 * use dashed or lighter paints. clear() drops the caches, and setStyle() switches the drawing mode
 * without recomputing them.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fenvatix.R;
import com.fenvatix.info.Forecast;
import com.fenvatix.info.SimpleForecast;

import java.util.List;

public class ForecastChartView extends View {
    /**
     * Values for setStyle; onDraw only tests for CHART, so any other value draws bars.
     */
    public static int CHART = 1;
    public static int ROUND = 2;
    public static int LIST = 3;

    /**
     * Every constructor calls init(context) so paints and the height exist before the first
     * measure.
     */
    public ForecastChartView(Context context) {
        super(context);
        init(context);
    }

    public ForecastChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ForecastChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ForecastChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Pixel span between the hottest and coldest temperature in the data.
     */
    private int chartHeight;
    private float rectRadius;
    private float rectSize;
    private int pointRadius;
    /**
     * The History paints draw days before todayIndex; the others draw today and later.
     */
    private final Paint paintHigh = new Paint();
    private final Paint paintHighHistory = new Paint();
    private final Paint paintLow = new Paint();
    private final Paint paintLowHistory = new Paint();
    private final Paint paintPoint = new Paint();
    private final Paint paintText = new Paint();
    private final Paint paintTextHistory = new Paint();
    private final Paint paintRect = new Paint();
    private final Paint paintRectHistory = new Paint();
    private final Paint paintPointHistory = new Paint();
    private void init(Context context) {
        chartHeight = context.getResources().getDimensionPixelSize(R.dimen.chart_height2);
        int lineSize = context.getResources().getDimensionPixelSize(R.dimen.line_size3);
        // Point rings are five thirds of the line width, e.g. a 3px line gives a 5px radius.
        pointRadius = lineSize * 5 / 3;
        rectRadius = context.getResources().getDimensionPixelSize(R.dimen.rect_radius);
        rectSize = rectRadius * 2;

        int highColor = context.getColor(R.color.color_temp_high);
        int lowColor = context.getColor(R.color.color_temp_low);
        paintHigh.setAntiAlias(true);
        paintHigh.setColor(highColor);
        paintHigh.setStyle(Paint.Style.STROKE);
        paintHigh.setStrokeWidth(lineSize);
        paintHighHistory.setAntiAlias(true);
        paintHighHistory.setColor(highColor);
        paintHighHistory.setStyle(Paint.Style.STROKE);
        paintHighHistory.setStrokeWidth(lineSize);
        // Dash and gap are both one line width long, so past curves look dotted at the same
        // thickness.
        paintHighHistory.setPathEffect(new DashPathEffect(new float[]{lineSize, lineSize}, 1));
        paintLow.setAntiAlias(true);
        paintLow.setColor(lowColor);
        paintLow.setStyle(Paint.Style.STROKE);
        paintLow.setStrokeWidth(lineSize);
        paintLowHistory.setAntiAlias(true);
        paintLowHistory.setColor(lowColor);
        paintLowHistory.setStyle(Paint.Style.STROKE);
        paintLowHistory.setStrokeWidth(lineSize);
        paintLowHistory.setPathEffect(new DashPathEffect(new float[]{lineSize, lineSize}, 1));
        paintPoint.setAntiAlias(true);
        // Filled in the background colour and painted under each ring, so the curve does not show
        // through the point.
        paintPoint.setColor(context.getColor(R.color.bg));
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font6));
        paintText.setColor(context.getColor(R.color.text_black));
        paintTextHistory.setAntiAlias(true);
        paintTextHistory.setTextAlign(Paint.Align.CENTER);
        paintTextHistory.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.font6));
        paintTextHistory.setColor(context.getColor(R.color.text_light));

        Paint.FontMetrics fm = paintText.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // ascent is negative, so this is the positive distance from a text line's top to its
        // baseline.
        float centerToTextBaseline = fm.leading - fm.ascent;
        // Room above the hottest point for its ring and label; doubling it for the height reserves
        // the same room below the coldest point.
        chartTop = pointRadius + lineSize + textHeight;

        // With zero leading the baseline becomes point y minus pointRadius, lineSize and descent,
        // so the high label ends just above its ring.
        textHighTop = centerToTextBaseline - pointRadius - lineSize - textHeight;
        // Puts the low label's top pointRadius plus lineSize below the low point.
        textLowTop = centerToTextBaseline + pointRadius + lineSize;
        height = (int) Math.ceil(chartTop * 2 + chartHeight);

        // The gradient is fixed in view coordinates and shared by three paints, so a bar's colour
        // follows its height: the hottest end is highColor, the coldest lowColor, the centre
        // colour sits at 65%, and CLAMP holds the end colours outside that range.
        Shader shader = new LinearGradient(0, chartTop, 0, chartTop + chartHeight,
                new int[]{highColor, context.getColor(R.color.color_temp_center), lowColor}, new float[]{0, 0.65f, 1}, Shader.TileMode.CLAMP);
        paintRect.setAntiAlias(true);
        paintRect.setShader(shader);
        paintRectHistory.setAntiAlias(true);
        paintRectHistory.setShader(shader);
        paintRectHistory.setStyle(Paint.Style.STROKE);
        // A past day is one dashed line whose stroke is as wide as a current bar.
        paintRectHistory.setStrokeWidth(rectSize);
        paintRectHistory.setPathEffect(new DashPathEffect(new float[]{lineSize, lineSize}, 0));
        paintPointHistory.setAntiAlias(true);
        paintPointHistory.setShader(shader);
    }

    private int width;
    private int height;
    /**
     * Before any data (width 0) the width comes from the parent's spec; afterwards the width is
     * one pointSpace per day. The height is always the fixed chart height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width == 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            setMeasuredDimension(width, height);
        }
    }

    private int style = CHART;

    /**
     * Point centres and label baselines, one entry per day, shared by both styles.
     */
    private PointF[] pointHighs;//折线坐标 点中心
    private String[] textHighs;
    private float[] textHighYs;
    private PointF[] pointLows;
    private String[] textLows;
    private float[] textLowYs;

    private Path pathHigh;
    private Path pathHighHistory;
    private Path pathLow;
    private Path pathLowHistory;

    /**
     * Bars for today and later days, spanning from the high point down to the low point.
     */
    private RectF[] rects;//矩形坐标 顶点

    /**
     * Past days in bar style: the ends of the dashed line, plus the bounds of the two half circles
     * that cap it.
     */
    private PointF[] rectHighHistorys;
    private PointF[] rectLowHistorys;
    private RectF[] pointHighHistorys;
    private RectF[] pointLowHistorys;

    /**
     * Days with a smaller index are past; -1 comes with isAllExpired.
     */
    private int todayIndex;
    private boolean isAllExpired;

    private float chartTop;
    private float textHighTop;
    private float textLowTop;

    @Override
    public void onDraw(Canvas canvas) {
        if (style == CHART) {
            // Past curves go first and rings last, so the background fill of each ring covers the
            // line ends under it.
            if (pathHighHistory != null) {
                canvas.drawPath(pathHighHistory, paintHighHistory);
            }
            if (pathHigh != null) {
                canvas.drawPath(pathHigh, paintHigh);
            }
            if (pathLowHistory != null) {
                canvas.drawPath(pathLowHistory, paintLowHistory);
            }
            if (pathLow != null) {
                canvas.drawPath(pathLow, paintLow);
            }
            if (pointHighs != null) {
                for (int i = 0; i < pointHighs.length; i++) {
                    canvas.drawCircle(pointHighs[i].x, pointHighs[i].y, pointRadius, paintPoint);
                    canvas.drawCircle(pointHighs[i].x, pointHighs[i].y, pointRadius, paintHigh);//圆点
                    // Past-day labels use the lighter text paint.
                    canvas.drawText(textHighs[i], pointHighs[i].x, textHighYs[i], isAllExpired || i < todayIndex ? paintTextHistory : paintText);
                }
            }
            if (pointLows != null) {
                for (int i = 0; i < pointLows.length; i++) {
                    canvas.drawCircle(pointLows[i].x, pointLows[i].y, pointRadius, paintPoint);
                    canvas.drawCircle(pointLows[i].x, pointLows[i].y, pointRadius, paintLow);//圆点
                    canvas.drawText(textLows[i], pointLows[i].x, textLowYs[i], isAllExpired || i < todayIndex ? paintTextHistory : paintText);
                }
            }
        } else {
            if (rectHighHistorys != null) {
                for (int i = 0; i < rectHighHistorys.length; i++) {
                    // Upper half circle at the high end and lower half circle at the low end round
                    // off the dashed line.
                    canvas.drawArc(pointHighHistorys[i], -180, 180, true, paintPointHistory);
                    canvas.drawArc(pointLowHistorys[i], 0, 180, true, paintPointHistory);
                    canvas.drawLine(rectHighHistorys[i].x, rectHighHistorys[i].y, rectLowHistorys[i].x, rectLowHistorys[i].y, paintRectHistory);
                }
            }
            if (rects != null) {
                for (RectF rect : rects) {
                    // Bars come after past days and before labels, so labels stay on top.
                    canvas.drawRoundRect(rect, rectRadius, rectRadius, paintRect);//圆角矩形
                }
            }
            if (pointHighs != null) {
                for (int i = 0; i < pointHighs.length; i++) {
                    canvas.drawText(textHighs[i], pointHighs[i].x, textHighYs[i], isAllExpired || i < todayIndex ? paintTextHistory : paintText);
                }
            }
            if (pointLows != null) {
                for (int i = 0; i < pointLows.length; i++) {
                    canvas.drawText(textLows[i], pointLows[i].x, textLowYs[i], isAllExpired || i < todayIndex ? paintTextHistory : paintText);
                }
            }
        }
    }

    /**
     * todayIndex等于-1时，说明所有数据都已过期
     */
    public void init(int todayIndex, boolean isAllExpired, List<Forecast> forecasts, int pointSpace) {
        // Width is days times pointSpace, e.g. 7 days at 100px gives 700px.
        this.todayIndex = todayIndex;
        this.isAllExpired = isAllExpired;
        int newWidth = forecasts.size() * pointSpace;
        boolean shouldRequestLayout = width != newWidth;
        width = newWidth;
        int tempMax = Integer.MIN_VALUE;
        int tempMin = Integer.MAX_VALUE;
        // Finds the overall hottest high and coldest low, which map to the top and bottom of the
        // chart.
        for (int i = 0; i < forecasts.size(); i++) {
            SimpleForecast forecast = forecasts.get(i);
            if (forecast.high > tempMax) {
                tempMax = forecast.high;
            }
            if (forecast.low < tempMin) {
                tempMin = forecast.low;
            }
        }
        float stepPerTemp;
        // With one temperature everywhere the difference is zero, so any step avoids the division;
        // every point then lands on chartTop.
        if (tempMax == tempMin) {
            stepPerTemp = chartHeight;
        } else {
            stepPerTemp = chartHeight * 1.f / (tempMax - tempMin);
        }
        // Together with the subtraction below, y = chartTop + (tempMax - t) * step. E.g. max 30,
        // min 20, chartHeight 100 gives step 10, and 25° lands 50px below chartTop.
        float maxTempPointY = chartTop + (tempMax * stepPerTemp);
        pointHighs = new PointF[forecasts.size()];
        textHighs = new String[forecasts.size()];
        textHighYs = new float[forecasts.size()];
        pointLows = new PointF[forecasts.size()];
        textLows = new String[forecasts.size()];
        textLowYs = new float[forecasts.size()];
        // Each day's x is the centre of its pointSpace slot: 50, 150, 250… for 100px slots.
        float px = pointSpace / 2.f;
        for (int i = 0; i < forecasts.size(); i++) {
            Forecast forecast = forecasts.get(i);
            float py = maxTempPointY - (forecast.high * stepPerTemp);
            textHighs[i] = forecast.high + "°";
            // Label baselines come from the offsets fixed in init(Context).
            textHighYs[i] = py + textHighTop;
            pointHighs[i] = new PointF(px, py);
            py = maxTempPointY - (forecast.low * stepPerTemp);
            textLows[i] = forecast.low + "°";
            textLowYs[i] = py + textLowTop;
            pointLows[i] = new PointF(px, py);
            px += pointSpace;
        }

        PointF[] highControlPoints = null;
        PointF[] lowControlPoints = null;
        // Only the local copy changes: every day counts as past, so every segment is dashed and no
        // bar is built.
        if (todayIndex == -1) {
            todayIndex = pointHighs.length;
        }
        if (pointHighs.length > 1) {
            // Two Bézier control points per segment. Slot 2i leaves point i and slot 2i+1 enters
            // point i+1, which is why the later points write at index-1.
            highControlPoints = new PointF[(pointHighs.length - 1) * 2];
            lowControlPoints = new PointF[(pointHighs.length - 1) * 2];
            int index = 0;
            for (int i = 0; i < pointHighs.length; i++) {
                PointF pointHigh = pointHighs[i];
                PointF pointLow = pointLows[i];
                // End points get a horizontal tangent: the control lies 40% of the way toward the
                // neighbour at the same y, e.g. x 50 to 150 gives 90.
                if (i == 0) {
                    highControlPoints[index] = new PointF(pointHigh.x + (pointHighs[i + 1].x - pointHigh.x) * 0.4f, pointHigh.y);
                    lowControlPoints[index] = new PointF(pointLow.x + (pointLows[i + 1].x - pointLow.x) * 0.4f, pointLow.y);
                } else if (i == pointHighs.length - 1) {
                    highControlPoints[index - 1] = new PointF(pointHigh.x - (pointHigh.x - pointHighs[i - 1].x) * 0.4f, pointHigh.y);
                    lowControlPoints[index - 1] = new PointF(pointLow.x - (pointLow.x - pointLows[i - 1].x) * 0.4f, pointLow.y);
                } else {
                    //求出函数
                    float k = (pointHighs[i + 1].y - pointHighs[i - 1].y) / (pointHighs[i + 1].x - pointHighs[i - 1].x);
                    // Interior points take the slope of the line through both neighbours and place
                    // both controls on that slope through the point, so adjacent segments join
                    // without a kink.
                    float b = pointHigh.y - k * pointHigh.x;
                    //计算虚拟点
                    float x = pointHigh.x - (pointHigh.x - pointHighs[i - 1].x) * 0.4f;
                    float y = k * x + b;
                    highControlPoints[index - 1] = new PointF(x, y);
                    x = pointHigh.x + (pointHighs[i + 1].x - pointHigh.x) * 0.4f;
                    y = k * x + b;
                    highControlPoints[index] = new PointF(x, y);
                    //求出函数
                    k = (pointLows[i + 1].y - pointLows[i - 1].y) / (pointLows[i + 1].x - pointLows[i - 1].x);
                    b = pointLow.y - k * pointLow.x;
                    //计算虚拟点
                    x = pointLow.x - (pointLow.x - pointLows[i - 1].x) * 0.4f;
                    y = k * x + b;
                    lowControlPoints[index - 1] = new PointF(x, y);
                    x = pointLow.x + (pointLows[i + 1].x - pointLow.x) * 0.4f;
                    y = k * x + b;
                    lowControlPoints[index] = new PointF(x, y);
                }
                index += 2;
            }
            // The number of segments, one fewer than the number of days.
            int index2 = pointHighs.length - 1;
            if (todayIndex > 0) {
                pathHighHistory = new Path();
                pathLowHistory = new Path();
                index = 0;
                // Segments before today are dashed. For 7 days with todayIndex 2, segments 0–1 and
                // 1–2 are history and 2–3 through 5–6 are current.
                for (int i = 0; i < Math.min(todayIndex, index2); i++) {
                    PointF pointHigh = pointHighs[i];
                    PointF nextPointHigh = pointHighs[i + 1];
                    PointF controlPoint1 = highControlPoints[index];
                    PointF controlPoint2 = highControlPoints[index + 1];
                    pathHighHistory.moveTo(pointHigh.x, pointHigh.y);
                    pathHighHistory.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextPointHigh.x, nextPointHigh.y);

                    PointF pointLow = pointLows[i];
                    PointF nextPointLow = pointLows[i + 1];
                    controlPoint1 = lowControlPoints[index];
                    controlPoint2 = lowControlPoints[index + 1];
                    pathLowHistory.moveTo(pointLow.x, pointLow.y);
                    pathLowHistory.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextPointLow.x, nextPointLow.y);
                    index += 2;
                }
            } else {
                pathHighHistory = null;
                pathLowHistory = null;
            }
            pathHigh = new Path();
            pathLow = new Path();
            // Starts at the control slots of the first current segment. When all days are past the
            // loop is skipped and the current paths stay empty.
            index = todayIndex * 2;
            for (int i = todayIndex; i < index2; i++) {
                PointF pointHigh = pointHighs[i];
                PointF nextPointHigh = pointHighs[i + 1];
                PointF controlPoint1 = highControlPoints[index];
                PointF controlPoint2 = highControlPoints[index + 1];
                pathHigh.moveTo(pointHigh.x, pointHigh.y);
                pathHigh.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextPointHigh.x, nextPointHigh.y);

                PointF pointLow = pointLows[i];
                PointF nextPointLow = pointLows[i + 1];
                controlPoint1 = lowControlPoints[index];
                controlPoint2 = lowControlPoints[index + 1];
                pathLow.moveTo(pointLow.x, pointLow.y);
                pathLow.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, nextPointLow.x, nextPointLow.y);
                index += 2;
            }
        } else {
            pathHigh = null;
            pathHighHistory = null;
            pathLow = null;
            pathLowHistory = null;
        }

        // One bar per day from todayIndex on; none when every day is past.
        if (pointHighs.length > todayIndex) {
            rects = new RectF[pointHighs.length - todayIndex];
            int index = todayIndex;
            for (int i = 0; i < rects.length; i++) {
                rects[i] = new RectF(pointHighs[index].x - rectRadius, pointHighs[index].y,
                        pointHighs[index].x + rectRadius, pointLows[index].y);
                index++;
            }
        } else {
            rects = null;
        }
        // Past days become a dashed line capped by half circles.
        if (todayIndex > 0) {
            rectHighHistorys = new PointF[todayIndex];
            rectLowHistorys = new PointF[todayIndex];
            pointHighHistorys = new RectF[todayIndex];
            pointLowHistorys = new RectF[todayIndex];
            for (int i = 0; i < rectHighHistorys.length; i++) {
                float y1 = pointHighs[i].y + rectRadius;
                float y2 = pointLows[i].y - rectRadius;
                // If the high and low points are at least one rect size apart, the caps sit inside
                // the span and the line joins their centres.
                if (y2 >= y1) {
                    rectHighHistorys[i] = new PointF(pointHighs[i].x, y1);
                    rectLowHistorys[i] = new PointF(pointLows[i].x, y2);
                    pointHighHistorys[i] = new RectF(pointHighs[i].x - rectRadius, pointHighs[i].y,
                            pointHighs[i].x + rectRadius, pointHighs[i].y + rectSize);
                    pointLowHistorys[i] = new RectF(pointLows[i].x - rectRadius, pointLows[i].y - rectSize,
                            pointLows[i].x + rectRadius, pointLows[i].y);
                } else {
                    // Otherwise both half circles are centred on the midpoint, forming one circle
                    // with a zero-length line.
                    float centerY = (pointHighs[i].y + pointLows[i].y) / 2;
                    y2 = centerY - rectRadius;
                    y1 = centerY + rectRadius;
                    rectHighHistorys[i] = new PointF(pointHighs[i].x, centerY);
                    rectLowHistorys[i] = new PointF(pointLows[i].x, centerY);
                    pointHighHistorys[i] = new RectF(pointHighs[i].x - rectRadius, y2,
                            pointHighs[i].x + rectRadius, y1);
                    pointLowHistorys[i] = new RectF(pointLows[i].x - rectRadius, y2,
                            pointLows[i].x + rectRadius, y1);
                }
            }
        } else {
            rectHighHistorys = null;
            rectLowHistorys = null;
            pointHighHistorys = null;
            pointLowHistorys = null;
        }

        // A width change needs a new measure pass; otherwise the cached shapes only need a redraw.
        if (shouldRequestLayout) {
            requestLayout();
        } else {
            invalidate();
        }
    }

    /**
     * Empties every cache so onDraw paints nothing.
     */
    public void clear() {
        todayIndex = 0;
        isAllExpired = false;
        // Zero width makes onMeasure fall back to the parent's width spec.
        width = 0;
        pointHighs = null;
        textHighs = null;
        textHighYs = null;
        pointLows = null;
        textLows = null;
        textLowYs = null;
        pathHigh = null;
        pathHighHistory = null;
        pathLow = null;
        pathLowHistory = null;
        rects = null;
        rectHighHistorys = null;
        rectLowHistorys = null;
        pointHighHistorys = null;
        pointLowHistorys = null;
        requestLayout();
        invalidate();
    }

    /**
     * Only repaints, because both styles use the same caches and the same height.
     */
    public void setStyle(int style) {
        if (style != this.style) {
            this.style = style;
            invalidate();
        }
    }
}
