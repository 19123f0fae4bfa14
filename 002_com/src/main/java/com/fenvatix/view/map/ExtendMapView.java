/*
 * Draws the map held by its ExtendMap and turns touches into pans and taps. onDraw paints a
 * background, then a latitude/longitude grid with degree labels. Over that it draws the ground
 * overlay stretched between its projected corners, then the marker with an info bubble above it,
 * all placed through ExtendMap.toScreen. onTouchEvent keeps the gesture from its parents and
 * treats movement past the touch slop as a drag passed to moveBy. A gesture that never passes the
 * slop is reported through map.click. onSizeChanged with a nonzero size releases the queued render
 * listeners.
 */
package com.fenvatix.view.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 简单地图视图：按墨卡托投影画经纬网格、叠加图片、标记点和信息窗口；点击回传经纬度，拖动平移
 */
public class ExtendMapView extends View {
    /**
     * ExtendMap.setCenterZoom clamps zoom to this range; zoom 2 at density 1 makes the world 1024
     * px wide.
     */
    static final float MIN_ZOOM = 2;
    static final float MAX_ZOOM = 18;
    static final float CHINA_ZOOM = 3.5F;
    /**
     * 网格线的经纬度间隔，取屏幕上间距不小于64dp的最小值
     */
    private static final double[] GRID_STEPS = {0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5, 10, 30};

    private final ExtendMap map = new ExtendMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Display density, used to turn every dp size drawn (radii, text, padding, grid spacing) into
     * pixels.
     */
    private float density;
    private int touchSlop;
    private float downX, downY, lastX, lastY;
    /**
     * Set once the finger leaves the touch-slop circle around the down point; from then on the
     * gesture is a pan and its up is not a tap.
     */
    private boolean isDragging;

    public ExtendMapView(Context context) {
        super(context);
        init(context);
    }

    public ExtendMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExtendMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public ExtendMap getMap() {
        return map;
    }

    /**
     * 城市范围的缩放级别
     */
    public float getBestZoomLevel() {
        return 10;
    }

    public void zoomToChina() {
        map.setCenterZoom(35, 105, CHINA_ZOOM);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onRendered();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                isDragging = false;
                // Keeps scrolling parents from taking the drag for this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // The slop is a straight-line distance from the down point; with an 8 px slop, a
                // move of 6 px right and 6 px down (8.49 px) starts a drag.
                if (!isDragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // Only the delta since the previous move is passed, so panning follows the
                    // finger; the first drag move includes the distance already travelled inside
                    // the slop.
                    map.moveBy(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!isDragging) {
                    // Calling performClick keeps accessibility and any OnClickListener in step
                    // with the tap before the map listener gets its latitude and longitude.
                    performClick();
                    map.click(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(0xFFE8EEF2);

        drawGrid(canvas, width, height);

        // A recycled bitmap cannot be drawn, so the overlay is skipped in that case.
        if (map.groundOverlay != null && !map.groundOverlay.isRecycled()) {
            PointF topLeft = map.toScreen(map.groundBounds.top, map.groundBounds.left);
            PointF bottomRight = map.toScreen(map.groundBounds.bottom, map.groundBounds.right);
            rect.set(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y);
            canvas.drawBitmap(map.groundOverlay, null, rect, null);
        }

        if (map.markerLatitude != null && map.markerLongitude != null) {
            PointF point = map.toScreen(map.markerLatitude, map.markerLongitude);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(point.x, point.y, 8 * density, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(point.x, point.y, 3 * density, paint);

            // The bubble's bottom sits 12 dp above the marker center; its height is one 14 dp text
            // line plus padding on both sides, centred on the marker.
            if (map.infoWindow != null && map.infoWindow.length() > 0) {
                paint.setTextSize(14 * density);
                float textWidth = paint.measureText(map.infoWindow);
                float padding = 8 * density;
                float bottom = point.y - 12 * density;
                rect.set(point.x - textWidth / 2 - padding, bottom - 14 * density - 2 * padding, point.x + textWidth / 2 + padding, bottom);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(rect, 4 * density, 4 * density, paint);
                paint.setColor(0xFF333333);
                paint.setTextAlign(Paint.Align.CENTER);
                // The baseline is raised by the padding plus the font descent so descenders stay
                // inside the bubble; alignment goes back to LEFT because the grid labels share
                // this paint.
                canvas.drawText(map.infoWindow, point.x, bottom - padding - paint.descent(), paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    private void drawGrid(Canvas canvas, int width, int height) {
        // Pixels per degree of longitude, the same everywhere on the map; worldSize 5793 gives
        // about 16.1 px per degree.
        double degreePixels = map.getWorldSize() / 360;
        // Falls back to the largest step when none reaches 64 dp. GRID_STEPS is ascending, so the
        // first match is the smallest step that fits. At 16.1 px/° and density 2 (128 px needed),
        // 5° gives 80 px and 10° gives 161 px, so 10° is chosen.
        double step = GRID_STEPS[GRID_STEPS.length - 1];
        for (double gridStep : GRID_STEPS) {
            if (gridStep * degreePixels >= 64 * density) {
                step = gridStep;
                break;
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setTextSize(10 * density);

        double halfLongitude = width / 2.0 / degreePixels;
        // Starts at the first multiple of the step at or west of the left edge, so the leftmost
        // line sits on or just past the edge.
        double west = Math.floor((map.centerLongitude - halfLongitude) / step) * step;
        for (double longitude = west; longitude <= map.centerLongitude + halfLongitude; longitude += step) {
            // Screen x depends only on longitude; the center latitude just fills the call.
            float x = map.toScreen(map.centerLatitude, longitude).x;
            paint.setColor(0xFFC5D0D8);
            canvas.drawLine(x, 0, x, height, paint);
            paint.setColor(0xFF8A99A6);
            canvas.drawText(formatDegree(longitude, "E", "W"), x + 2 * density, height - 4 * density, paint);
        }

        // Latitude lines are spaced unevenly in the projection, so they are stepped until off screen
        double latitude = Math.floor(map.centerLatitude / step) * step;
        for (int direction = -1; direction <= 1; direction += 2) {
            // Goes south from the multiple at or below the center, then north from the next one,
            // and stops at ±85° or at the first line off screen.
            for (double lat = direction < 0 ? latitude : latitude + step; lat > -85 && lat < 85; lat += direction * step) {
                float y = map.toScreen(lat, map.centerLongitude).y;
                if (y < 0 || y > height) {
                    break;
                }
                paint.setColor(0xFFC5D0D8);
                canvas.drawLine(0, y, width, y, paint);
                paint.setColor(0xFF8A99A6);
                canvas.drawText(formatDegree(lat, "N", "S"), 2 * density, y - 2 * density, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
    }

    private static String formatDegree(double value, String positive, String negative) {
        // Rounding to hundredths hides the drift from adding steps in a loop, so
        // 0.30000000000000004 prints as 0.3. Whole values print without a decimal point, so −30
        // latitude gives "30°S".
        double rounded = Math.round(value * 100) / 100.0;
        String text = rounded == Math.rint(rounded) ? Long.toString(Math.abs((long) rounded)) : Double.toString(Math.abs(rounded));
        // Zero counts as positive, so the equator and the prime meridian get the positive suffix.
        return text + "°" + (rounded >= 0 ? positive : negative);
    }
}
