/*
 * Shows one point, read from the latitude, longitude and title intent extras, as a titled marker
 * on a map. It also fills the ad title strip from operatorInfo. A listener registered in initData
 * refreshes that strip whenever ad info changes, and destroyView removes it again.
 */
package com.fenvatix;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fenvatix.listener.OnActionListener;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.map.ExtendMap;
import com.fenvatix.view.map.ExtendMapView;
import com.fenvatix.view.map.OnMapRenderListener;

public class MapPointActivity extends BaseActivity {
    private double latitude, longitude;
    private String title;

    private OnActionListener onAdInfoListener;
    private AdTitleView adTitles;
    private ImageView app;
    private ExtendMapView mapView;
    private ExtendMap map;

    @Override
    protected boolean isEnabled() {
        Intent intent = getIntent();
        // All three extras must be present, or isEnabled returns false without reading any of
        // them.
        if (!(intent.hasExtra("latitude") && intent.hasExtra("longitude") && intent.hasExtra("title")))
            return false;
        // The 0 defaults are never used, since the extras were checked above.
        this.latitude = intent.getDoubleExtra("latitude", 0);
        this.longitude = intent.getDoubleExtra("longitude", 0);
        this.title = intent.getStringExtra("title");
        return true;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_map_point);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapPointActivity.this, AppActivity.class);
                startActivity(intent);
            }
        });
        mapView = findViewById(R.id.map_view);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        AppManager appManager = AppManager.getInstance();
        // adTitles.init reads app's visibility, so it runs after appManager.shiledAppLayout(app)
        // has been applied to that view.
        appManager.shiledAppLayout(app);
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        // Registering before loadAdInfos means an update from this load reaches the listener.
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();
        map = mapView.getMap();
        // The marker and zoom are applied in the render callback rather than directly, using the
        // extras saved by isEnabled.
        map.render(new OnMapRenderListener() {
            @Override
            public void onRendered() {
                map.addMarker(latitude, longitude);
                map.showInfoWindow(title);
                map.setCenterZoom(latitude, longitude, mapView.getBestZoomLevel());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void destroyView() {
        // Unregisters the listener that initData added, so operatorInfo stops calling into this
        // activity after it is destroyed.
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
        map.onDestroy();
    }
}
