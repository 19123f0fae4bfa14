/*
 * Lets the user pick a city for the weather list: by device location, by tapping the map, or by
 * address search. Address search goes through GeocodeManager into the result list, and picking a
 * result only marks the point. Map taps go through RegeocodeManager and weatherMapTask, and the
 * location button goes through LocationManager and weatherLocationTask. Both of those lookups end
 * in addCity, which updates the shared WeatherManager and finishes with RESULT_OK, or asks for
 * more slots or reports the limit. The isInit flag decides whether a location fix only centres the
 * map or also adds a city.
 */
package com.fenvatix;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.GeocodeAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.AddMoreCityDialog;
import com.fenvatix.dialog.CitySelectDialog;
import com.fenvatix.dialog.LocationDialog;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCitySelectListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.listener.OnProgressListener;
import com.fenvatix.location.GeocodeData;
import com.fenvatix.location.GeocodeManager;
import com.fenvatix.location.GeocodeResponseListener;
import com.fenvatix.location.LocationManager;
import com.fenvatix.location.LocationResponseListener;
import com.fenvatix.location.RegeocodeManager;
import com.fenvatix.location.RegeocodeResponseListener;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.task.WeatherCityTask;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.view.map.ExtendMap;
import com.fenvatix.view.map.ExtendMapView;
import com.fenvatix.view.map.OnMapClickListener;
import com.fenvatix.view.map.OnMapRenderListener;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapActivity extends BaseActivity {
    /**
     * Shared singleton holding the city list; addCity reads its limits and writes the chosen city
     * into it.
     */
    private final WeatherManager weatherManager = WeatherManager.getInstance();
    /**
     * weatherLocationTask handles cities found from the device location fix, and weatherMapTask
     * handles cities found from a map tap, so each can reset its own busy indicator.
     */
    private WeatherCityTask weatherLocationTask, weatherMapTask;
    /**
     * Kept only so an earlier dialog can be destroyed before a new one is shown, and released in
     * destroyView.
     */
    private AddMoreCityDialog addMoreCityDialog;
    /**
     * False until the map has first been centred on a point, or a location attempt has been
     * cancelled or has failed; only after that does a location fix trigger a city lookup.
     */
    private boolean isInit = false;

    /**
     * Created once in initData and handed to every AddMoreCityDialog this activity opens.
     */
    private BiddingAdCachedManager rewardBiddingAdCachedManager;

    private ProgressView progress;
    private ImageView location;
    private AnimationDrawable locationAnim;
    private View searchBg;
    private LinearLayout searchLayout;
    private EditText search;
    private ImageView searchCancel;
    private RecyclerView geocodes;
    private GeocodeAdapter geocodeAdapter;
    private ExtendMapView mapView;
    private ExtendMap map;

    private LocationManager locationManager;

    @Override
    protected boolean isEnabled() {
        return weatherManager.isInit();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_map);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        location = findViewById(R.id.location);
        // The location button's background must be an AnimationDrawable, otherwise this cast
        // throws; its frames play while a location request runs.
        locationAnim = (AnimationDrawable) location.getBackground();
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location();
            }
        });
        searchBg = findViewById(R.id.search_bg);
        searchLayout = findViewById(R.id.search_layout);
        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the old results and their dimmed backdrop, so stale results never
                // stay on screen; this relies on searchCancel and geocodes being assigned before
                // the first edit.
                searchCancel.setVisibility(Validation.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                geocodes.setVisibility(View.GONE);
                searchBg.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchCancel = findViewById(R.id.search_cancel);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });
        findViewById(R.id.search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence cs = search.getText();
                // An empty query shows a toast and sends no geocode request.
                if (Validation.isEmpty(cs)) {
                    ToastDialog.show(R.string.search_address_empty, Toast.LENGTH_SHORT);
                    return;
                }
                LocationRequest lastedLocation = operatorInfo.getLocation();
                // Searches are scoped to the city of the last saved location, falling back to a
                // fixed city name when none is saved.
                String city = lastedLocation == null ? "北京市" : lastedLocation.city;

                GeocodeManager geocodeManager = new GeocodeManager(new GeocodeResponseListener() {
                    @Override
                    public void onSuccess(List<GeocodeData> geocodes) {
                        // Results can arrive after the activity has finished, so the views are
                        // only touched while it is still running.
                        if (ConfigManager.isRunning(MapActivity.this)) {
                            ConfigManager.hideSoftBoard(MapActivity.this);
                            searchBg.setVisibility(View.VISIBLE);
                            MapActivity.this.geocodes.setVisibility(View.VISIBLE);
                            // Replaces the list contents with this search's matches rather than
                            // appending.
                            geocodeAdapter.reset(geocodes);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (ConfigManager.isRunning(MapActivity.this))
                            ToastDialog.show(message, Toast.LENGTH_SHORT);
                    }
                });
                geocodeManager.geocode(city, cs.toString());
            }
        });
        geocodes = findViewById(R.id.geocodes);
        mapView = findViewById(R.id.map_view);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        rewardBiddingAdCachedManager = new BiddingAdCachedManager(this);

        // Keeps the backdrop at half the search layout's height, for example a 120 px layout gives
        // a 60 px backdrop; oldHeight starts at 0, so the first measured height always applies,
        // and later passes with an unchanged height do nothing.
        searchLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int oldHeight;

            @Override
            public void onGlobalLayout() {
                int height = searchLayout.getHeight();
                if (height != oldHeight) {
                    oldHeight = height;
                    ViewGroup.LayoutParams layoutParams = searchBg.getLayoutParams();
                    layoutParams.height = height / 2;
                    searchBg.setLayoutParams(layoutParams);
                }
            }
        });
        geocodes.setLayoutManager(new LinearLayoutManager(this));
        // Removing the animator stops change animations when a whole new result set is swapped in.
        geocodes.setItemAnimator(null);
        geocodeAdapter = new GeocodeAdapter(this, new ArrayList<GeocodeData>());
        geocodes.setAdapter(geocodeAdapter);
        geocodeAdapter.setOnItemClickListener(new OnItemValueClickListener<GeocodeData>() {
            @Override
            public void onItemClick(GeocodeData value) {
                searchBg.setVisibility(View.GONE);
                geocodes.setVisibility(View.GONE);
                map.addMarker(value.latitude, value.longitude);
                map.showInfoWindow(value.title);
                map.setCenter(value.latitude, value.longitude);
            }
        });
        weatherLocationTask = new WeatherCityTask(new OnCompleteListener<HttpDataResponse<List<WeatherCity>>>() {
            @Override
            public void onComplete(HttpDataResponse<List<WeatherCity>> task) {
                boolean isRunning = ConfigManager.isRunning(MapActivity.this);
                if (task.isSuccessful()) {
                    // Exactly one match is added at once as the location city; any other count
                    // opens a selection dialog, which the user can only see while the activity
                    // runs.
                    if (task.result.size() == 1) {
                        if (isRunning)
                            stopLocationAnim();
                        // Runs even when the activity is gone, passing isRunning so that addCity
                        // still updates WeatherManager but skips the toast and finish.
                        addCity(isRunning, task.result.get(0), true);
                    } else {
                        if (isRunning) {
                            stopLocationAnim();
                            CitySelectDialog dialog = new CitySelectDialog(MapActivity.this, task.result, true);
                            dialog.setOnDialogListener(new OnCitySelectListener() {
                                @Override
                                public void onSelected(WeatherCity weatherCity, boolean isLocationCity) {
                                    // true is passed because the dialog is only shown while the
                                    // activity is running; isLocationCity comes from the dialog,
                                    // which was built with true.
                                    addCity(true, weatherCity, isLocationCity);
                                }
                            });
                            dialog.show();
                        }
                    }
                } else {
                    if (isRunning) {
                        stopLocationAnim();
                        ToastDialog.show(task.message, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        weatherMapTask = new WeatherCityTask(new OnCompleteListener<HttpDataResponse<List<WeatherCity>>>() {
            @Override
            public void onComplete(HttpDataResponse<List<WeatherCity>> task) {
                boolean isRunning = ConfigManager.isRunning(MapActivity.this);
                if (task.isSuccessful()) {
                    if (task.result.size() == 1) {
                        if (isRunning)
                            progress.hideProgress();
                        addCity(isRunning, task.result.get(0), false);
                    } else {
                        if (isRunning) {
                            progress.hideProgress();
                            CitySelectDialog dialog = new CitySelectDialog(MapActivity.this, task.result, false);
                            dialog.setOnDialogListener(new OnCitySelectListener() {
                                @Override
                                public void onSelected(WeatherCity weatherCity, boolean isLocationCity) {
                                    addCity(true, weatherCity, isLocationCity);
                                }
                            });
                            dialog.show();
                        }
                    }
                } else {
                    if (isRunning) {
                        progress.hideProgress();
                        ToastDialog.show(task.message, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        map = mapView.getMap();
        map.setOnMapClickListener(new OnMapClickListener() {
            @Override
            public void onMapClick(double latitude, double longitude) {
                progress.showProgress(MainApplication.getResString(R.string.progress_handlering));

                // The marker and centre move at once for feedback, and the progress shown above
                // stays up until weatherMapTask completes or reverse geocoding fails.
                map.addMarker(latitude, longitude);
                map.setCenter(latitude, longitude);
                RegeocodeManager mRegeocodeManager = new RegeocodeManager(new RegeocodeResponseListener() {
                    @Override
                    public void onSuccess(LocationRequest location) {
                        if (ConfigManager.isRunning(MapActivity.this))
                            map.showInfoWindow(location.getTitle());
                        // Unlike the location path, this lookup passes null in place of the
                        // current location city.
                        weatherMapTask.getLocationCitys(location, null);
                    }

                    @Override
                    public void onError(String message) {
                        if (ConfigManager.isRunning(MapActivity.this)) {
                            progress.hideProgress();
                            ToastDialog.show(message, Toast.LENGTH_SHORT);
                        }
                    }
                });
                mRegeocodeManager.regeocode(latitude, longitude);
            }
        });
        locationManager = new LocationManager(new LocationResponseListener() {
            @Override
            public void onCancel() {
                if (ConfigManager.isRunning(MapActivity.this)) {
                    stopLocationAnim();
                    isInit = true;
                }
            }

            @Override
            public void onSuccess(LocationRequest location) {
                // After initialisation a fix looks up weather cities, while the first fix only
                // marks and centres the map. For example, with no saved location and the
                // permission granted, the automatic fix at start-up just centres the map, and the
                // next tap on the button adds a city.
                if (isInit) {
                    weatherLocationTask.getLocationCitys(location, weatherManager.getLocationCity());
                } else {
                    if (ConfigManager.isRunning(MapActivity.this)) {
                        stopLocationAnim();
                        map.addMarker(location.latitude, location.longitude);
                        map.showInfoWindow(location.getTitle());
                        // getBestZoomLevel supplies the zoom, so the first fix also zooms in
                        // rather than only panning.
                        map.setCenterZoom(location.latitude, location.longitude, mapView.getBestZoomLevel());
                        isInit = true;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (ConfigManager.isRunning(MapActivity.this)) {
                    stopLocationAnim();
                    // Error code 2 opens LocationDialog, whose action starts a new location
                    // request; every other error only shows its message.
                    if (errorCode == 2) {
                        LocationDialog dialog = new LocationDialog(MapActivity.this, new OnActionListener() {
                            @Override
                            public void onAction() {
                                location();
                            }
                        });
                        dialog.show();
                    } else {
                        ToastDialog.show(message, Toast.LENGTH_SHORT);
                    }
                    // Even after a failure the next fix is treated as a request to add a city.
                    isInit = true;
                }
            }
        });
        final LocationRequest lastedLocation = operatorInfo.getLocation();
        // Startup branch. With no saved location and both coarse and fine location permissions
        // granted, locating starts automatically. Without the permissions the map just zooms to
        // China and isInit stays false, so the first manual fix will only centre the map.
        if (lastedLocation == null) {
            if (PermissionManager.isGranted(this, Arrays.<IPermission>asList(PermissionLists.getAccessCoarseLocationPermission(), PermissionLists.getAccessFineLocationPermission()))) {
                location.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes location() run only once, after the
                        // first layout pass, rather than on every layout.
                        location.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        location();
                    }
                });
            } else {
                mapView.zoomToChina();
            }
        } else {
            // The saved point is drawn once the map has rendered, and isInit is set there, so a
            // location fix after that adds a city.
            map.render(new OnMapRenderListener() {
                @Override
                public void onRendered() {
                    map.addMarker(lastedLocation.latitude, lastedLocation.longitude);
                    map.showInfoWindow(lastedLocation.getTitle());
                    map.setCenterZoom(lastedLocation.latitude, lastedLocation.longitude, mapView.getBestZoomLevel());
                    isInit = true;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view gets the activity's lifecycle calls here and in onPause and destroyView.
        map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    protected void destroyView() {
        map.onDestroy();
        if (addMoreCityDialog != null) {
            addMoreCityDialog.destroy();
            addMoreCityDialog = null;
        }
    }

    private void location() {
        // The animation keeps running until a LocationResponseListener callback calls
        // stopLocationAnim.
        locationAnim.start();
        locationManager.startLocation(this, true);
    }

    private void stopLocationAnim() {
        locationAnim.stop();
        // stop leaves the current frame showing, so frame 0 is selected to return the icon to its
        // idle look.
        locationAnim.selectDrawable(0);
    }

    /**
     * isRunning only gates UI work such as toasts, dialogs and finishing; the city list in
     * WeatherManager is updated either way.
     */
    private void addCity(boolean isRunning, WeatherCity weatherCity, boolean isLocationCity) {
        // A location city, or a city already known to WeatherManager, is added without checking
        // any limit.
        if (isLocationCity || weatherManager.isExist(weatherCity)) {
            weatherManager.addCity(weatherCity, isLocationCity);
            if (isRunning) {
                ToastDialog.show(R.string.add_successed, Toast.LENGTH_SHORT);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // Otherwise canAddVipCity must hold, or the max-city toast is shown. A free slot from
            // canAddCity, or operatorInfo.isAddMoreCity, then allows the add. If neither holds,
            // AddMoreCityDialog is offered instead.
            if (weatherManager.canAddVipCity()) {
                if (weatherManager.canAddCity() || operatorInfo.isAddMoreCity()) {
                    weatherManager.addCity(weatherCity, false);
                    if (isRunning) {
                        ToastDialog.show(R.string.add_successed, Toast.LENGTH_SHORT);
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    if (isRunning) {
                        // Only one AddMoreCityDialog exists at a time; the previous one is
                        // destroyed before it is replaced.
                        if (addMoreCityDialog != null) {
                            addMoreCityDialog.destroy();
                            addMoreCityDialog = null;
                        }
                        addMoreCityDialog = new AddMoreCityDialog(MapActivity.this, rewardBiddingAdCachedManager);
                        addMoreCityDialog.setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onShow() {
                                progress.showProgress(MainApplication.getResString(R.string.progress_loading));
                            }

                            @Override
                            public void onHide() {
                                progress.hideProgress();
                            }
                        });
                        addMoreCityDialog.show();
                    }
                }
            } else {
                if (isRunning)
                    ToastDialog.show(R.string.max_city, Toast.LENGTH_SHORT);
            }
        }
    }
}
