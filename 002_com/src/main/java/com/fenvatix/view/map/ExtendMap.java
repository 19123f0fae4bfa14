/*
 * Holds the state of a self-drawn Mercator map and converts between latitude/longitude and view
 * pixels. Setters clamp latitude and zoom and store the center, a single marker, its info text and
 * one ground overlay. They then invalidate the view, which redraws from these package-visible
 * fields. The view feeds drags and taps back through moveBy and click, which invert the
 * projection. Render listeners wait in a queue until the view first has a nonzero size, and
 * onRendered then drains them.
 */
package com.fenvatix.view.map;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图操作对象：中心点、缩放级别、标记点、信息窗口、叠加图片和点击监听，由ExtendMapView绘制。
 * 投影为墨卡托投影，缩放级别z时整个世界宽 256dp * 2^z
 */
public class ExtendMap {
    /**
     * Latitude limit of the square Mercator world; past it the projection's log/tan grows without
     * bound, so latitudes are clamped to ±this value.
     */
    private static final double MAX_LATITUDE = 85.05112878;

    private final ExtendMapView mapView;
    private final List<OnMapRenderListener> renderListeners = new ArrayList<>();
    private OnMapClickListener onMapClickListener;

    /**
     * These defaults match zoomToChina, so a fresh map starts on that view.
     */
    double centerLatitude = 35;
    double centerLongitude = 105;
    float zoom = ExtendMapView.CHINA_ZOOM;

    /**
     * Null until addMarker; the view draws a marker only when both are set.
     */
    Double markerLatitude;
    Double markerLongitude;
    String infoWindow;

    Bitmap groundOverlay;
    /**
     * 叠加图片的范围：left 西经度, top 北纬度, right 东经度, bottom 南纬度
     */
    final RectF groundBounds = new RectF();

    ExtendMap(ExtendMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 地图完成布局后回调；已完成时在下一帧回调
     */
    public void render(final OnMapRenderListener listener) {
        // Both sizes positive means layout has happened, so the callback is posted instead of
        // queued; the caller gets it asynchronously either way.
        if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRendered();
                }
            });
        } else {
            renderListeners.add(listener);
        }
    }

    void onRendered() {
        // The copy is cleared before the listeners run, so the list can change during the loop
        // without breaking the iteration.
        List<OnMapRenderListener> listeners = new ArrayList<>(renderListeners);
        renderListeners.clear();
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRendered();
        }
    }

    /**
     * 标记点只有一个，新的标记点替换旧的并关闭信息窗口
     */
    public void addMarker(double latitude, double longitude) {
        markerLatitude = latitude;
        markerLongitude = longitude;
        infoWindow = null;
        mapView.invalidate();
    }

    public void showInfoWindow(String text) {
        infoWindow = text;
        mapView.invalidate();
    }

    public void setCenter(double latitude, double longitude) {
        centerLatitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        centerLongitude = longitude;
        mapView.invalidate();
    }

    public void setCenterZoom(double latitude, double longitude, float zoom) {
        this.zoom = Math.max(ExtendMapView.MIN_ZOOM, Math.min(ExtendMapView.MAX_ZOOM, zoom));
        setCenter(latitude, longitude);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /**
     * 叠加一张图片在指定经纬度范围上，替换之前的叠加图片
     */
    public void addGroundOverlay(Bitmap bitmap, double southLatitude, double eastLongitude, double northLatitude, double westLongitude) {
        groundOverlay = bitmap;
        // Stored as (west, north, east, south) in left/top/right/bottom, so (top, left) is the
        // north-west corner.
        groundBounds.set((float) westLongitude, (float) northLatitude, (float) eastLongitude, (float) southLatitude);
        mapView.invalidate();
    }

    public void onResume() {
        mapView.invalidate();
    }

    public void onPause() {
        // A drawn map holds no running resources while paused
    }

    public void onDestroy() {
        renderListeners.clear();
        onMapClickListener = null;
        groundOverlay = null;
    }

    void click(float x, float y) {
        if (onMapClickListener != null) {
            double worldSize = getWorldSize();
            // Tap position in world pixels: the center's world coordinate plus the tap's offset
            // from the view middle. E.g. worldSize 1024 and center longitude 105 give worldX
            // 810.7, and a tap 100 px right of the middle gives 910.7, which is longitude 140.2.
            double worldX = getWorldX(centerLongitude, worldSize) + x - mapView.getWidth() / 2.0;
            double worldY = getWorldY(centerLatitude, worldSize) + y - mapView.getHeight() / 2.0;
            double longitude = worldX / worldSize * 360 - 180;
            // Wraps the longitude back into [-180, 180)
            longitude = ((longitude + 180) % 360 + 360) % 360 - 180;
            // Inverse Mercator: latitude = atan(sinh(π(1 − 2y/worldSize))), so y = worldSize/2
            // gives 0°.
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize))));
            onMapClickListener.onMapClick(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)), longitude);
        }
    }

    /**
     * 按屏幕像素平移地图
     */
    void moveBy(float dx, float dy) {
        double worldSize = getWorldSize();
        double worldY = getWorldY(centerLatitude, worldSize) - dy;
        // A drag to the right (positive dx) moves the center west, so the content follows the
        // finger. The vertical pan is done in world pixels because latitude degrees are not evenly
        // spaced on screen.
        double longitude = centerLongitude - dx / worldSize * 360;
        setCenter(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY / worldSize)))),
                ((longitude + 180) % 360 + 360) % 360 - 180);
    }

    /**
     * 经纬度转为视图中的坐标
     */
    PointF toScreen(double latitude, double longitude) {
        double worldSize = getWorldSize();
        return new PointF((float) (getWorldX(longitude, worldSize) - getWorldX(centerLongitude, worldSize) + mapView.getWidth() / 2.0),
                (float) (getWorldY(latitude, worldSize) - getWorldY(centerLatitude, worldSize) + mapView.getHeight() / 2.0));
    }

    double getWorldSize() {
        // A 256 dp world width doubles with each zoom step; zoom 3.5 at density 2 gives
        // 256·2·2^3.5 ≈ 5793 px.
        return 256 * mapView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    private static double getWorldX(double longitude, double worldSize) {
        return (longitude + 180) / 360 * worldSize;
    }

    private static double getWorldY(double latitude, double worldSize) {
        double radians = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
        // Forward Mercator: ln(tan φ + sec φ) is the projected y, scaled so that +MAX_LATITUDE
        // maps to 0 and −MAX_LATITUDE maps to worldSize.
        return (1 - Math.log(Math.tan(radians) + 1 / Math.cos(radians)) / Math.PI) / 2 * worldSize;
    }
}
