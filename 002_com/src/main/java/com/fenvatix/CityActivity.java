/*
 * Lets the user add a city to the weather list in four ways: a grid of hot cities, a search by
 * name that waits for typing to pause, the device location, or the map screen. initView wires the
 * views and initData builds the adapters, the location-to-city task and the map launcher, then
 * calls loadHotCity. That call fetches hot cities from the server, caches them through
 * ConfigManager, and falls back to that cache on failure; with no cache it shows a retry panel and
 * waits for the network. Typing goes through loadSearchCity and the posted runnable. Every pick
 * ends in addCity, which checks for duplicates and limits and closes the screen on success.
 */
package com.fenvatix;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.CityHotAdapter;
import com.fenvatix.adapter.CitySearchAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.AddMoreCityDialog;
import com.fenvatix.dialog.CitySelectDialog;
import com.fenvatix.dialog.LocationDialog;
import com.fenvatix.http.HttpRequest;
import com.fenvatix.http.HttpTask;
import com.fenvatix.http.request.DataRequest;
import com.fenvatix.http.request.KeyValueRequest;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.json.JsonManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCitySelectListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.listener.OnHttpCompleteListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.listener.OnProgressListener;
import com.fenvatix.location.LocationManager;
import com.fenvatix.location.LocationResponseListener;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.task.WeatherCityTask;
import com.fenvatix.task.response.DataResponse;
import com.fenvatix.validation.Validation;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.FormBody;

public class CityActivity extends BaseActivity {
    private ProgressView progress;
    private LinearLayout emptyDialog;
    private TextView emptyTxt;
    private TextView emptyRetry;
    private LinearLayout progressCity;
    private AnimationDrawable progressCityAnim;
    private LinearLayout layout;
    private FrameLayout frameLayout;
    private ImageView location;
    private AnimationDrawable locationAnim;
    private EditText search;
    private ImageView searchIcon;
    private ImageView searchCancel;
    private RecyclerView hotCitys;
    private RecyclerView citys;
    private CitySearchAdapter cityAdapter;
    private CityHotAdapter cityHotAdapter;
    /**
     * Registered in initData; when the map screen returns RESULT_OK this activity finishes too.
     */
    private ActivityResultLauncher<Intent> mapLauncher;

    private LocationManager locationManager;
    private WeatherCityTask weatherCityTask;
    private HttpTask searchTask;
    /**
     * Created once in initData and handed to every AddMoreCityDialog this screen opens.
     */
    private BiddingAdCachedManager rewardBiddingAdCachedManager;
    /**
     * At most one dialog is kept; the old one is destroyed before a new one is made, and again in
     * destroyView.
     */
    private AddMoreCityDialog addMoreCityDialog;

    /**
     * True while a hot-city request is running; while set, loadHotCity shows a loading toast
     * instead of starting a second request. showHotCitys and the empty branch of
     * showCachedHotCitys clear it.
     */
    private boolean isLoading;
    /**
     * Set only when no hot cities could be shown; onNetworkAvailable retries the load only while
     * this is true.
     */
    private boolean needNetRefresh = false;
    /**
     * Cached pixel height of the search progress overlay; loadSearchCity recomputes it when it is
     * zero or when the overlay's measured height no longer matches.
     */
    private int dialogHeight;

    private final WeatherManager weatherManager = WeatherManager.getInstance();
    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so the
     * search runnable runs on the UI thread and can touch views.
     */
    private final Handler handler = new Handler();
    /**
     * The delayed search step, posted by loadSearchCity 500 ms after the last change. It reads the
     * field's text when it runs, not the text from when it was posted.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            final CharSequence sequence = search.getText();
            // Text made only of spaces reaches this point, because onTextChanged checks only for
            // empty text; no request is sent and the spinner is hidden.
            if (Validation.isBlank(sequence)) {
                hideCityProgress();
            } else if (ConfigManager.isNetWork()) {
                final KeyValueRequest request = new KeyValueRequest();
                // The keyword is trimmed, so " Paris " is sent as "Paris".
                request.keyValue = sequence.toString().trim();
                final HttpRequest httpRequest = new HttpRequest("http://api.weather.example/api/WeatherCity/GetSearchList");
                httpRequest.json = JsonManager.toJson(new DataRequest(request));
                searchTask = new HttpTask(httpRequest, new OnHttpCompleteListener() {
                    @Override
                    public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                        // Results are dropped unless the task ran to the end in the foreground and
                        // the activity is still running, so a search cancelled by a newer
                        // keystroke does not touch the list.
                        if (isForeground && ConfigManager.isRunning(CityActivity.this)) {
                            hideCityProgress();
                            if (response.isSuccessful()) {
                                HttpDataResponse<List<WeatherCity>> serverResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<List<WeatherCity>>>() {
                                });
                                // A null envelope is reported as a server error; the list stays
                                // cleared.
                                if (serverResponse == null) {
                                    ToastDialog.show(R.string.server_error, Toast.LENGTH_SHORT);
                                } else {
                                    if (serverResponse.isSuccessful()) {
                                        // An empty list only shows a toast; the old results were
                                        // already cleared in loadSearchCity.
                                        if (serverResponse.result.isEmpty()) {
                                            ToastDialog.show(R.string.search_null, Toast.LENGTH_SHORT);
                                        } else {
                                            cityAdapter.reset(serverResponse.result);
                                        }
                                    } else {
                                        ToastDialog.show(serverResponse.message, Toast.LENGTH_SHORT);
                                    }
                                }
                            } else {
                                ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
                searchTask.execute();
            } else {
                hideCityProgress();
                ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected boolean isEnabled() {
        // The activity counts as enabled only once WeatherManager reports it is initialised.
        return weatherManager.isInit();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_city);
        progress = findViewById(R.id.progress);
        emptyDialog = findViewById(R.id.empty_dialog);
        emptyTxt = findViewById(R.id.empty_txt);
        emptyRetry = findViewById(R.id.empty_retry);
        emptyRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry button; loadHotCity does nothing once a hot adapter exists or while a load
                // is running.
                loadHotCity();
            }
        });
        progressCity = findViewById(R.id.progress_city_dialog);
        // The cast requires the progress_city background to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        progressCityAnim = (AnimationDrawable) findViewById(R.id.progress_city).getBackground();
        layout = findViewById(R.id.layout);
        frameLayout = findViewById(R.id.frame_layout);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through the mapLauncher callback registered in initData.
                mapLauncher.launch(new Intent(CityActivity.this, MapActivity.class));
            }
        });
        location = (ImageView) findViewById(R.id.location);
        locationAnim = (AnimationDrawable) location.getBackground();
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location();
            }
        });
        search = (EditText) findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int st, int bt, int ct) {
            }

            @Override
            public void onTextChanged(CharSequence s, int st, int bt, int ct) {
                // Empty text returns to the hot-city view. Any other change, including spaces
                // only, restarts the delayed search.
                if (Validation.isEmpty(s)) {
                    showCitys(false);
                } else {
                    loadSearchCity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchCancel = (ImageView) findViewById(R.id.search_cancel);
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with empty text, which switches back to
                // the hot-city view.
                search.setText("");
            }
        });
        hotCitys = (RecyclerView) findViewById(R.id.hot_citys);
        citys = (RecyclerView) findViewById(R.id.citys);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected boolean hasSoftBoard() {
        return true;
    }

    @Override
    protected void initData() {
        rewardBiddingAdCachedManager = new BiddingAdCachedManager(CityActivity.this);
        // Hot cities are laid out four per row.
        hotCitys.setLayoutManager(new GridLayoutManager(this, 4));
        // A null animator makes reset and clear redraw at once, with no change animations.
        hotCitys.setItemAnimator(null);
        citys.setLayoutManager(new LinearLayoutManager(this));
        citys.setItemAnimator(null);
        cityAdapter = new CitySearchAdapter(this, new ArrayList<WeatherCity>());
        citys.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new OnItemValueClickListener<WeatherCity>() {
            @Override
            public void onItemClick(WeatherCity weatherCity) {
                // Search picks go through the duplicate and limit checks, because isLoc is false.
                addCity(true, weatherCity, false);
            }
        });
        weatherCityTask = new WeatherCityTask(new OnCompleteListener<HttpDataResponse<List<WeatherCity>>>() {
            @Override
            public void onComplete(final HttpDataResponse<List<WeatherCity>> response) {
                // Read once, so the add and every UI step below agree on whether the activity is
                // still running.
                final boolean isStart = ConfigManager.isRunning(CityActivity.this);
                if (response.isSuccessful()) {
                    // Exactly one match is added straight away as the location city. If the
                    // activity has stopped, needToast is false, so the city is still saved but no
                    // toast is shown and finish is not called.
                    if (response.result.size() == 1) {
                        if (isStart) {
                            stopLocationAnim();
                        }
                        addCity(isStart, response.result.get(0), true);
                    } else {
                        if (isStart) {
                            stopLocationAnim();
                            final CitySelectDialog dialog = new CitySelectDialog(CityActivity.this, response.result, true);
                            dialog.setOnDialogListener(new OnCitySelectListener() {
                                @Override
                                public void onSelected(WeatherCity weatherCity, boolean isLocationCity) {
                                    // The dialog reports whether the chosen city is the location
                                    // city, and that flag picks the addCity branch.
                                    addCity(true, weatherCity, isLocationCity);
                                }
                            });
                            dialog.show();
                        }
                    }
                } else {
                    if (isStart) {
                        stopLocationAnim();
                        ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        locationManager = new LocationManager(new LocationResponseListener() {
            @Override
            public void onCancel() {
                if (ConfigManager.isRunning(CityActivity.this)) {
                    stopLocationAnim();
                }
            }

            @Override
            public void onSuccess(LocationRequest locationRequest) {
                // Looks up cities for the found position, also passing the current location city;
                // the answer arrives in the weatherCityTask listener above.
                weatherCityTask.getLocationCitys(locationRequest, weatherManager.getLocationCity());
            }

            @Override
            public void onError(int code, String error) {
                if (ConfigManager.isRunning(CityActivity.this)) {
                    stopLocationAnim();
                    // Error code 2 opens LocationDialog, whose action starts location() again;
                    // every other code only shows the error text.
                    if (code == 2) {
                        new LocationDialog(CityActivity.this, new OnActionListener() {
                            @Override
                            public void onAction() {
                                location();
                            }
                        }).show();
                    } else {
                        ToastDialog.show(error, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        // The locate button is hidden once a location city exists.
        location.setVisibility(weatherManager.hasLocation() ? View.GONE : View.VISIBLE);
        mapLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK closes this screen; a cancelled map leaves the user here.
                if (result.getResultCode() == RESULT_OK) {
                    finish();
                }
            }
        });
        // Runs last, after the adapters and listeners it depends on exist.
        loadHotCity();
    }

    @Override
    protected void destroyView() {
        // Removes a search still waiting to run, so it cannot fire after the views are gone.
        handler.removeCallbacks(runnable);
        if (addMoreCityDialog != null) {
            addMoreCityDialog.destroy();
            addMoreCityDialog = null;
        }
    }

    @Override
    protected void onNetworkAvailable() {
        if (needNetRefresh) {
            loadHotCity();
        }
    }

    private void location() {
        // The icon animation started here is stopped by stopLocationAnim in every listener path
        // that runs while the activity is running.
        locationAnim.start();
        locationManager.startLocation(CityActivity.this, true);
    }

    private void stopLocationAnim() {
        locationAnim.stop();
        // Jumps back to frame 0 so the icon does not stay stuck on a middle frame.
        locationAnim.selectDrawable(0);
    }

    private void loadHotCity() {
        // The hot list loads once per activity; after an adapter exists, calls here do nothing.
        if (cityHotAdapter == null) {
            if (isLoading) {
                ToastDialog.show(R.string.loading, Toast.LENGTH_SHORT);
            } else {
                isLoading = true;
                // Cleared before the request so a network callback during this load does not start
                // another one.
                needNetRefresh = false;
                if (ConfigManager.isNetWork()) {
                    emptyTxt.setText(MainApplication.getResString(R.string.loading));
                    emptyRetry.setVisibility(View.GONE);
                    final HttpRequest request = new HttpRequest("http://api.weather.example/api/WeatherCity/GetHotList");
                    // The hot list is requested with an empty form body.
                    request.body = new FormBody.Builder();
                    new HttpTask(request, new OnHttpCompleteListener() {
                        @Override
                        public void onComplete(boolean isForeground, DataResponse<String> response, Map<String, Cookie> cookies) {
                            // From here on, isForeground means the task was not stopped and the activity
                            // is still running.
                            isForeground = isForeground && ConfigManager.isRunning(CityActivity.this);
                            if (response.isSuccessful()) {
                                HttpDataResponse<List<WeatherCity>> serverResponse = JsonManager.fromJson(response.result, new TypeToken<HttpDataResponse<List<WeatherCity>>>() {
                                });
                                if (serverResponse == null) {
                                    if (isForeground) {
                                        showCachedHotCitys(MainApplication.getResString(R.string.server_error));
                                    }
                                } else {
                                    if (serverResponse.isSuccessful()) {
                                        // The cache is written even when the UI is not updated, so
                                        // a later visit with no network can fall back to it.
                                        ConfigManager.setHotCitys(JsonManager.toJson(serverResponse.result));
                                        if (isForeground) {
                                            showHotCitys(serverResponse.result);
                                        }
                                    } else {
                                        if (isForeground) {
                                            showCachedHotCitys(serverResponse.message);
                                        }
                                    }
                                }
                            } else {
                                if (isForeground) {
                                    showCachedHotCitys(response.message);
                                }
                            }
                        }
                    }).execute();
                } else {
                    // With no network the cached list is tried right away; its error text is used
                    // only if the cache is empty.
                    showCachedHotCitys(MainApplication.getResString(R.string.net_failed));
                }
            }
        }
    }

    /**
     * Shows the cached hot list, or, when the cache is blank, unreadable as a list, or empty, the
     * empty panel with errorMessage and a retry button.
     */
    private void showCachedHotCitys(String errorMessage) {
        final String json = ConfigManager.getHotCitys();
        List<WeatherCity> serverHotCitys = null;
        if (!Validation.isBlank(json)) {
            serverHotCitys = JsonManager.fromJson(json, new TypeToken<List<WeatherCity>>() {
            });
        }
        if (serverHotCitys == null || serverHotCitys.isEmpty()) {
            needNetRefresh = true;
            // Waits for the network so onNetworkAvailable can retry, because needNetRefresh is now
            // set.
            registerNetworkCallback();
            hotCitys.setVisibility(View.GONE);
            ToastDialog.show(errorMessage, Toast.LENGTH_SHORT);
            emptyTxt.setText(errorMessage);
            emptyRetry.setVisibility(View.VISIBLE);
            emptyDialog.setVisibility(View.VISIBLE);
            isLoading = false;
        } else {
            showHotCitys(serverHotCitys);
        }
    }

    private void showHotCitys(List<WeatherCity> sources) {
        // A list is now on screen, so the network callback from the failure path is no longer
        // needed.
        unregisterNetworkCallback();
        emptyDialog.setVisibility(View.GONE);
        hotCitys.setVisibility(View.VISIBLE);
        // From here on cityHotAdapter is non-null, which blocks later calls to loadHotCity and
        // makes showCitys(false) show the grid.
        cityHotAdapter = new CityHotAdapter(this, sources);
        hotCitys.setAdapter(cityHotAdapter);
        cityHotAdapter.setOnItemClickListener(new OnItemValueClickListener<WeatherCity>() {
            @Override
            public void onItemClick(WeatherCity weatherCity) {
                // Hot picks take the same checks as search picks.
                addCity(true, weatherCity, false);
            }
        });
        isLoading = false;
    }

    private void showCityProgress() {
        progressCity.setVisibility(View.VISIBLE);
        progressCityAnim.start();
    }

    private void hideCityProgress() {
        progressCity.setVisibility(View.GONE);
        progressCityAnim.stop();
    }

    private void loadSearchCity() {
        // Stops any search still in flight so a slower, older reply cannot replace newer results.
        if (searchTask != null) {
            searchTask.stop(true);
            searchTask = null;
        }
        showCityProgress();
        showCitys(true);
        if (dialogHeight <= 0 || progressCity.getHeight() != dialogHeight) {
            //先计算对话框的高度
            final Rect rect = new Rect();
            layout.getWindowVisibleDisplayFrame(rect);
            // The visible frame height minus the full layout height gives minus the part hidden
            // below the window, for example by the keyboard. Example: frame 1200, visible top 80
            // and bottom 1000, layout 1800 gives 1200 + 920 - 1800 = 320.
            dialogHeight = frameLayout.getHeight() + rect.bottom - rect.top - layout.getHeight();
            // A zero or negative result leaves the overlay's layout params unchanged.
            if (dialogHeight > 0) {
                final ViewGroup.LayoutParams params = progressCity.getLayoutParams();
                params.height = dialogHeight;
                progressCity.setLayoutParams(params);
            }
        }
        // Old results are removed at once, so the list stays blank until the new reply arrives.
        cityAdapter.clear();
        handler.removeCallbacks(runnable);
        // Removing and then posting again means each keystroke pushes the search back 500 ms; only
        // a pause that long sends a request.
        handler.postDelayed(runnable, 500);
    }

    /**
     * Switches between the search list, when isSearch is true, and the hot grid or retry panel.
     */
    private void showCitys(boolean isSearch) {
        if (isSearch) {
            emptyDialog.setVisibility(View.GONE);
            hotCitys.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            searchCancel.setVisibility(View.VISIBLE);
            citys.setVisibility(View.VISIBLE);
        } else {
            citys.setVisibility(View.GONE);
            searchCancel.setVisibility(View.GONE);
            searchIcon.setVisibility(View.VISIBLE);
            // With no hot adapter the retry panel is shown and emptyTxt is left as it is, even
            // while a load is still running.
            if (cityHotAdapter == null) {
                hotCitys.setVisibility(View.GONE);
                emptyRetry.setVisibility(View.VISIBLE);
                emptyDialog.setVisibility(View.VISIBLE);
            } else {
                emptyDialog.setVisibility(View.GONE);
                hotCitys.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * needToast controls the toast, the finish call and whether AddMoreCityDialog may open; when
     * false a city can still be saved silently. isLoc skips every check.
     */
    private void addCity(boolean needToast, WeatherCity weatherCity, boolean isLoc) {
        if (isLoc) {
            // The location city is added without the duplicate or limit checks.
            weatherManager.addCity(weatherCity, true);
            if (needToast) {
                ToastDialog.show(R.string.add_successed, Toast.LENGTH_SHORT);
                finish();
            }
        } else {
            if (weatherManager.isExist(weatherCity)) {
                if (needToast) {
                    ToastDialog.show(R.string.add_repeat, Toast.LENGTH_SHORT);
                }
            } else {
                // If canAddVipCity fails, a max-city toast is shown. If it passes but both
                // canAddCity and operatorInfo.isAddMoreCity fail, AddMoreCityDialog opens instead
                // of adding.
                if (weatherManager.canAddVipCity()) {
                    if (weatherManager.canAddCity() || operatorInfo.isAddMoreCity()) {
                        weatherManager.addCity(weatherCity, false);
                        if (needToast) {
                            ToastDialog.show(R.string.add_successed, Toast.LENGTH_SHORT);
                            finish();
                        }
                    } else {
                        if (needToast) {
                            // Any earlier dialog is destroyed first, so at most one stays alive.
                            if (addMoreCityDialog != null) {
                                addMoreCityDialog.destroy();
                                addMoreCityDialog = null;
                            }
                            addMoreCityDialog = new AddMoreCityDialog(this, rewardBiddingAdCachedManager);
                            // Shows the page's ProgressView while the dialog reports work in
                            // progress, and hides it again afterwards.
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
                    if (needToast) {
                        ToastDialog.show(R.string.max_city, Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }
}
