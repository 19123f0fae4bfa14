/*
 * Draws a horizontal time slider for a sequence of radar images: a line, tick marks labelled with
 * an hour or the now text, and a bitmap thumb that snaps to one index per image. Layout in
 * onSizeChanged and data in setImages may arrive in either order. Each clears the tick list and
 * calls initThumbX and initDegree, and those two do nothing until there is both a positive track
 * width and at least two images. A touch X becomes an index in scrollToIndex, and setProgress then
 * moves the thumb, reports the index to the listener and redraws.
 */
package com.fenvatix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.fenvatix.MainApplication;
import com.fenvatix.R;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.RadarImage;
import com.fenvatix.listener.OnProgressChangedListener;
import com.fenvatix.view.model.Degree;

import java.util.ArrayList;
import java.util.List;

//雷达图的控制条控件
public class WeatherTimeView extends View {

    private int width;//View宽度
    /**
     * Half the thumb width. At index 0 the thumb center sits this far from the left edge, so the
     * thumb never overhangs the view.
     */
    private float padding;//两端各空出一个半径宽的区域
    private String nowText;//现在
    private float lineY;//Y坐标
    private float lineLeft;//控制区域左边X坐标
    private float lineRight;//控制区域右边X坐标
    private float strokeHalf;//画笔宽度一半
    /**
     * Track length between the thumb centers at the first and last index, which is the view width
     * minus one thumb width.
     */
    private float degreeWidth;//区间的宽度
    private float degreeBottom;//刻度线下
    private float textMaxX;//文本最大X坐标
    private float textWidth;//文本宽度
    private float textWidthHalf;
    private float textBottom;//文本下坐标
    private Bitmap thumb;//控制滑块图片
    private float thumbX;//控制滑块X
    private float thumbY;//控制滑块Y
    private float downX;//手指按下X
    private float downY;//手指按下Y

    private List<Degree> degrees = new ArrayList<>();//刻度
    private Paint paint = new Paint();
    private boolean isDown = false;
    /**
     * Distance in pixels, in touch event coordinates, that a finger must travel before a move
     * counts as a vertical or horizontal swipe.
     */
    private static final int slideMinDistance = 10;
    private boolean isSlide = false;
    private OnProgressChangedListener onProgressChangedListener;
    private List<RadarImage> images = new ArrayList<>();
    /**
     * Index labelled with the now text. It is -1 when setImages got an index outside
     * 0..maxProgress, and then no now label is drawn.
     */
    private int progressNow = -1;//当前现在刻度
    private int progress = 0;//进度
    /**
     * Last valid index, the image count minus one. It is at least 1 once isInit is true, because
     * setImages ignores lists of fewer than two images.
     */
    private int maxProgress = 0;
    private boolean isInit = false;

    public WeatherTimeView(Context context) {
        super(context);
        init(context);
    }

    public WeatherTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WeatherTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WeatherTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        nowText = MainApplication.getResString(R.string.now);
        thumb = BitmapFactory.decodeResource(getResources(), R.drawable.seekbar_thumb);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.line_size2));
        paint.setColor(context.getColor(R.color.text_black));
        strokeHalf = (paint.getStrokeWidth()) / 2;
        padding = (thumb.getWidth() * 0.5f);
        // Starting the line half a stroke left of the first tick lets it cover that tick's full
        // stroke width; lineRight does the same on the right.
        lineLeft = padding - strokeHalf;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        degreeWidth = w - thumb.getWidth();
        // Example: a 40 px thumb in a 440 px view gives padding 20 and degreeWidth 400, with ticks
        // from x 20 to x 420.
        lineRight = degreeWidth + padding + strokeHalf;
        lineY = h * 0.5f;
        // Puts the thumb top half a thumb width above the line, so a square thumb is centered on
        // it.
        thumbY = lineY - padding;
        degreeBottom = h * 0.7f;
        paint.setTextSize(lineY * 0.7f);
        Paint.FontMetrics frontMetrics = paint.getFontMetrics();
        // Minus ascent plus leading puts the label glyphs at the top of the view, above the ticks
        // that hang from the line down to 70% of the height.
        textBottom = frontMetrics.leading - frontMetrics.ascent;//文字下坐标
        // Reset so that addDegree measures the label width again with the new text size; clearing
        // the ticks makes initDegree rebuild them for the new width.
        textWidth = 0;
        degrees.clear();
        initThumbX();
        initDegree();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制控制线
        canvas.drawLine(lineLeft, lineY, lineRight, lineY, paint);
        //绘制刻度
        for (int i = 0; i < degrees.size(); i++) {
            Degree degree = degrees.get(i);
            // Each tick runs from the line down to degreeBottom, and its label is drawn at the
            // top, already clamped inside the view by addDegree.
            canvas.drawLine(degree.x, degreeBottom, degree.x, lineY, paint);
            canvas.drawText(degree.text, degree.textX, textBottom, paint);
        }
        //绘制滑块
        canvas.drawBitmap(thumb, thumbX, thumbY, paint);
    }

    //设置父布局是否拦截事件
    private void requestParentDisallowInterceptTouchEvent(boolean disallowIntercept) {
        final ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed until images are set and the track has a positive width, so
        // scrollToIndex never divides by a zero width.
        if (!isInit() || degreeWidth <= 0) {
            return false;
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                requestParentDisallowInterceptTouchEvent(true);//父布局不拦截touch事件
                isDown = true;
                downX = event.getX();
                downY = event.getY();
                if (onProgressChangedListener != null) {
                    // A press first reports onStoped, then jumps straight to the index under the
                    // finger.
                    onProgressChangedListener.onStoped();
                }
                scrollToIndex(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDown) {
                    // If the finger travels vertically past slideMinDistance before a horizontal
                    // slide has begun, the gesture goes back to the parent. Once isSlide is set,
                    // vertical travel is ignored.
                    if (!isSlide && Math.abs(event.getY() - downY) > slideMinDistance) {
                        requestParentDisallowInterceptTouchEvent(false);//父布局拦截touch事件
                        return false;//上下滑动
                    }
                    if (isSlide || Math.abs(event.getX() - downX) > slideMinDistance) {
                        requestParentDisallowInterceptTouchEvent(true);//父布局不拦截touch事件
                        isSlide = true;
                        scrollToIndex(event.getX());//左右滑动
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                isSlide = false;
                // The lift or cancel position is applied once more before the parent may intercept
                // again, and the reset flags let the next gesture start fresh.
                scrollToIndex(event.getX());//手指松开或取消
                requestParentDisallowInterceptTouchEvent(false);//父布局拦截touch事件
                return false;
        }
        return false;
    }

    //显示指定位置
    private void scrollToIndex(float x) {
        // Maps the touch X to the nearest index. Example: padding 20, degreeWidth 400, maxProgress
        // 8 and x 120 give round(8 * 100 / 400) = 2. Touches beyond either end clamp to 0 or
        // maxProgress.
        int index = Math.round(maxProgress * (x - padding) / degreeWidth);
        if (index < 0) {
            index = 0;
        } else if (index > maxProgress) {
            index = maxProgress;
        }
        setProgress(index);
    }

    public List<RadarImage> getImages() {
        return images;
    }

    //传入雷达图，和现在的索引
    public void setImages(List<RadarImage> values, int index) {
        int size = values.size();
        // Lists with fewer than two images are ignored and all previous state is kept, so
        // maxProgress is at least 1 wherever it is used as a divisor.
        if (size > 1) {
            // The caller's list is stored as is, and getImages returns that same list.
            images = values;
            maxProgress = size - 1;
            if (index < 0 || index > maxProgress) {
                progressNow = -1;
            } else {
                progressNow = index;
            }
            degrees.clear();
            isInit = true;
            // Keeps the current progress if it is still valid, otherwise clamps it. The listener
            // is not told about this clamp, because setProgress is bypassed.
            if (progress > maxProgress) {
                progress = maxProgress;
            }
            initThumbX();
            initDegree();
            invalidate();
        }
    }

    public boolean isInit() {
        return isInit;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    public int getReplayProgress() {
        return Math.max(progressNow, 0);
    }

    //滑动指定刻度位置，从0开始
    public void setProgress(int value) {
        // Does nothing before setImages, for out-of-range values or for the current value, so the
        // listener hears only real changes.
        if (isInit() && value != progress && value >= 0 && value <= maxProgress) {
            progress = value;
            initThumbX();
            if (onProgressChangedListener != null) {
                onProgressChangedListener.onChanged(value);
            }
            invalidate();
        }
    }

    //初始化滑块
    private void initThumbX() {
        if (isInit() && degreeWidth > 0) {
            // thumbX is the bitmap's left edge, so the thumb center lands on the tick of the
            // current index. Example: progress 2 of 8 with degreeWidth 400 puts the left edge at
            // 100.
            thumbX = degreeWidth * progress / maxProgress;
        }
    }

    //初始化刻度
    private void initDegree() {
        if (degrees.isEmpty() && isInit() && degreeWidth > 0) {
            // d is the step between labelled ticks, a quarter of the image count and at least 1.
            // md is the minimum index distance a tick must keep from the now tick.
            int d = images.size() / 4;//只显示5个色块
            if (d < 1) {
                d = 1;
            }
            int md = Math.max(d / 2, 1);
            int indexLoop = -1;
            int size = images.size();
            boolean isFirst = progressNow < 0;
            // Example: 13 images with now at 6 give d 3 and md 1. Hour labels go at 0, 3, 9 and
            // 12, index 6 is skipped, and the now label is added at 6 afterwards.
            for (int i = 0; i < size; i += d) {
                if (isFirst || Math.abs(i - progressNow) >= md) {
                    indexLoop = i;
                    addDegree(i, DataConvert.convertToHour24(images.get(i).time));
                }
            }
            //为了判断是否已经添加过值
            int maxIndex = size - 1;
            // The last index gets its own tick only if more than md indices lie past the last
            // stepped tick and it is far enough from now. Example: 20 images give d 5 and md 2,
            // the stepped ticks stop at 15, and 19 is added.
            if (maxIndex - indexLoop > md && (isFirst || Math.abs(maxIndex - progressNow) >= md)) {
                addDegree(maxIndex, DataConvert.convertToHour24(images.get(maxIndex).time));
            }
            if (!isFirst) {
                addDegree(progressNow, nowText);
            }
        }
    }

    //添加文本和刻度
    private void addDegree(int index, String text) {
        Degree degree = new Degree();
        // Same offset as the thumb center, so each tick lines up with the thumb at that index.
        degree.x = padding + degreeWidth * index / maxProgress;
        degree.text = text;
        // Only the first label after a size change is measured, and every later label, including
        // the now text, is centered with that width.
        if (textWidth == 0) {
            textWidth = paint.measureText(text);
            textWidthHalf = 0.5f * textWidth;
            textMaxX = width - textWidth;
        }
        degree.textX = degree.x - textWidthHalf;
        // Keeps each label inside 0..width. A label under the first tick, for example, would
        // otherwise start left of the view.
        if (degree.textX < 0) {
            degree.textX = 0;
        } else if (degree.textX > textMaxX) {
            degree.textX = textMaxX;
        }
        degrees.add(degree);
    }
}
