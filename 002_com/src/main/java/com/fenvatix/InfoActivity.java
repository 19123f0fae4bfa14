/*
 * Shows the user's saved weather cities and lets them add a city, locate the current city, reorder
 * cities by long-press drag and remove them by swiping left. initView binds the views and click
 * handlers, and initData then builds the rest. Locating runs in a chain: LocationManager's result
 * goes to WeatherCityTask, and that task's response adds a city either directly or through a
 * CitySelectDialog. initData also sets up the adapter, the touch helper, the broadcast receiver
 * and the banner ad. checkAddStatus recomputes the add button image and the empty-state location
 * layout whenever the cities, the ad state or the more-city permission change. destroyView removes
 * the more-city listener and the receiver that initData registered.
 */
package com.fenvatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.InfoAdapter;
import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.AddMoreCityDialog;
import com.fenvatix.dialog.CitySelectDialog;
import com.fenvatix.dialog.LocationDialog;
import com.fenvatix.http.request.LocationRequest;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.Info;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCitySelectListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.listener.OnProgressListener;
import com.fenvatix.location.LocationManager;
import com.fenvatix.location.LocationResponseListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.BannerAdManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.model.weather.WeatherCity;
import com.fenvatix.task.WeatherCityTask;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.ToastDialog;

import java.util.List;

public class InfoActivity extends BaseActivity {
    private LinearLayout ad;
    private ProgressView progress;
    private ImageView add;
    private ImageView location;
    private LinearLayout locationLayout;
    private TextView locationTip;
    private TextView locationTxt;
    private RecyclerView infos;
    private InfoAdapter infoAdapter;
    /**
     * Shared singleton that holds the city list, the selected index and the city limits read
     * throughout this screen.
     */
    private final WeatherManager weatherManager = WeatherManager.getInstance();
    private AnimationDrawable locationAnim;
    private AnimationDrawable locationLayoutAnim;
    private BannerAdManager bannerAdManager;
    private WeatherReceiver weatherReceiver;
    private BiddingAdCachedManager rewardBiddingAdCachedManager;
    private LocationManager locationManager;
    private WeatherCityTask weatherCityTask;
    private OnActionListener onMoreCityListener;
    private AddMoreCityDialog addMoreCityDialog;

    @Override
    protected boolean isEnabled() {
        // The enabled state follows whether the shared WeatherManager has been initialised.
        return weatherManager.isInit();
    }

    @Override
    protected boolean isAdFreed() {
        return true;
    }

    @Override
    protected void onAdFreed() {
        // A change in ad-free status re-runs checkAddStatus, so the add button and the empty-state
        // layout match the current limits.
        checkAddStatus();
    }

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    @Override
    protected void onAdChanged(boolean removed) {
        // The banner is cleared only when ads were removed; any other ad change leaves it in
        // place.
        if (removed){
            bannerAdManager.clear();
        }
    }

    @Override
    protected void onNetworkAvailable() {
        bannerAdManager.onNetworkAvailable();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_info);

        ad = findViewById(R.id.ad);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add = findViewById(R.id.add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP limit is checked first, and reaching it only shows the max_city toast.
                // Below it, the normal limit or the more-city permission opens CityActivity, and
                // otherwise the reward-ad dialog is offered.
                if(weatherManager.canAddVipCity()){
                    if(weatherManager.canAddCity() || operatorInfo.isAddMoreCity()){
                        startActivity(new Intent(InfoActivity.this, CityActivity.class));
                    }else{
                        // Any earlier dialog is destroyed before a new one is made, so repeated
                        // taps never leave an old instance undestroyed.
                        if(addMoreCityDialog != null){
                            addMoreCityDialog.destroy();
                            addMoreCityDialog = null;
                        }
                        // rewardBiddingAdCachedManager is created in initData, so this handler
                        // relies on initData having run before the first tap.
                        addMoreCityDialog = new AddMoreCityDialog(InfoActivity.this, rewardBiddingAdCachedManager);
                        // The progress overlay follows the dialog's own show and hide callbacks.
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
                }else{
                    ToastDialog.show(R.string.max_city, Toast.LENGTH_SHORT);
                }
            }
        });
        findViewById(R.id.add_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CityActivity directly, without the limit checks that the add button makes.
                startActivity(new Intent(InfoActivity.this, CityActivity.class));
            }
        });
        findViewById(R.id.map_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InfoActivity.this, MapActivity.class));
            }
        });
        location = findViewById(R.id.location);
        // The cast requires the location icon's background to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        locationAnim = (AnimationDrawable) location.getBackground();
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location();
            }
        });
        locationLayout = findViewById(R.id.location_layout);
        locationTip = findViewById(R.id.location_tip);
        locationTxt = findViewById(R.id.location_txt);
        locationLayoutAnim = (AnimationDrawable) findViewById(R.id.location_anim).getBackground();
        findViewById(R.id.location_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location();
            }
        });
        infos = findViewById(R.id.infos);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        // The listener is kept in a field so destroyView can remove the same instance it added.
        onMoreCityListener = new OnActionListener() {
            @Override
            public void onAction() {
                checkAddStatus();
            }
        };
        operatorInfo.addOnMoreCityListener(onMoreCityListener);
        weatherCityTask = new WeatherCityTask(new OnCompleteListener<HttpDataResponse<List<WeatherCity>>>() {
            @Override
            public void onComplete(HttpDataResponse<List<WeatherCity>> response) {
                // UI work (stopping the animation, dialogs, toasts) is guarded by
                // ConfigManager.isRunning for this activity, but a single successful city is added
                // to WeatherManager even when that check is false.
                boolean isContinue = ConfigManager.isRunning(InfoActivity.this);
                if(response.isSuccessful()){
                    // Exactly one result is added at once as the location city. Any other count,
                    // zero included, goes to CitySelectDialog, so three candidates let the user
                    // pick one.
                    if(response.result.size() == 1){
                        if(isContinue){
                            stopLocationAnim();
                        }
                        weatherManager.addCity(response.result.get(0), true);
                    }else{
                        if(isContinue){
                            stopLocationAnim();
                            CitySelectDialog dialog = new CitySelectDialog(InfoActivity.this, response.result, true);
                            dialog.setOnDialogListener(new OnCitySelectListener() {
                                @Override
                                public void onSelected(WeatherCity city, boolean isLocationCity) {
                                    weatherManager.addCity(city, isLocationCity);
                                }
                            });
                            dialog.show();
                        }
                    }
                }else{
                    if(isContinue){
                        stopLocationAnim();
                        ToastDialog.show(response.message, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        // The location animation keeps running through both stages and is stopped only by the
        // cancel or error callbacks here or by the WeatherCityTask callback.
        locationManager = new LocationManager(new LocationResponseListener() {
            @Override
            public void onCancel() {
                if(ConfigManager.isRunning(InfoActivity.this)){
                    stopLocationAnim();
                }
            }

            @Override
            public void onSuccess(LocationRequest request) {
                // The request and the current location city are handed to WeatherCityTask; no
                // running check is made here because the task's callback makes it.
                weatherCityTask.getLocationCitys(request, weatherManager.getLocationCity());
            }

            @Override
            public void onError(int errorCode, String message) {
                if(ConfigManager.isRunning(InfoActivity.this)){
                    stopLocationAnim();
                    // Error code 2 opens LocationDialog, whose action calls location() again to
                    // retry; every other code only toasts the message.
                    if(errorCode == 2){
                        new LocationDialog(InfoActivity.this, new OnActionListener() {
                            @Override
                            public void onAction() {
                                location();
                            }
                        }).show();
                    }else{
                        ToastDialog.show(message, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        infos.setLayoutManager(new LinearLayoutManager(this));
        infos.setItemAnimator(null);
        infoAdapter = new InfoAdapter(this);
        infos.setAdapter(infoAdapter);
        infoAdapter.setOnItemClickListener(new OnItemValueClickListener<Info>() {
            @Override
            public void onItemClick(Info item) {
                // A tap on a city just closes this screen.
                finish();
            }
        });
        infoAdapter.setOnRemovedListener(new OnActionListener() {
            @Override
            public void onAction() {
                // Removing a city can drop the count below a limit or remove the location city, so
                // both the add button and the location icon are recomputed.
                checkAddStatus();
                checkLocationStatus();
            }
        });
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Drag bookkeeping: isDraging marks an active drag, from is its start position, to is
            // the latest target and oldSelectedIndex is the selection captured when it began.
            private boolean isDraging = false;
            private int oldSelectedIndex;
            private int from;
            private int to;

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Vertical moves drag and a left swipe removes; right swipes are not allowed.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Dragging and swiping are off when there is one city or none, so the last city
                // can't be swiped away.
                return weatherManager.getInfoCount() > 1;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return weatherManager.getInfoCount() > 1;
            }

            // The adapter item moves at once, but saving waits until clearView. from keeps the
            // start position while to follows each target, so dragging 0→1→2 saves a single move
            // from 0 to 2. Returning false means ItemTouchHelper does not call onMoved.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                to = target.getBindingAdapterPosition();
                infoAdapter.moveItem(viewHolder.getBindingAdapterPosition(), to);
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The swiped position is looked up in WeatherManager, and a null Info is skipped
                // without removing anything.
                Info info = weatherManager.getInfo(viewHolder.getBindingAdapterPosition());
                if(info != null){
                    infoAdapter.removeItem(info);
                }
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Only the first drag-state change of a gesture records the start; later ones are
                // ignored until clearView resets isDraging.
                if(!isDraging && actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null){
                    oldSelectedIndex = weatherManager.getSelectedIndex();
                    from = viewHolder.getBindingAdapterPosition();
                    to = from;
                    isDraging = true;
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if(isDraging){
                    isDraging = false;
                    // Saving happens only when the position changed and both indices are within
                    // the count, so dragging back to the start (from == to) saves nothing.
                    if(from != to && from < weatherManager.getInfoCount() && to < weatherManager.getInfoCount()){
                        weatherManager.saveMovedInfo(from, to, oldSelectedIndex);
                    }
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(infos);
        checkAddStatus();
        checkLocationStatus();
        weatherReceiver = new WeatherReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenvatix.info.changed.action");
        filter.addAction("com.fenvatix.info.index.changed.action");
        filter.addAction("com.fenvatix.weather.refresh.action");
        registerReceiver(weatherReceiver, filter);
        rewardBiddingAdCachedManager = new BiddingAdCachedManager(InfoActivity.this);
        bannerAdManager = new BannerAdManager(InfoActivity.this, new BiddingAdCachedManager(InfoActivity.this), AdBorderType.top, ad);
        bannerAdManager.loadAd();
        registerNetworkCallback();
    }

    private void location(){
        // Both animations and the "locationing" text start before the request; stopLocationAnim
        // undoes all three.
        locationAnim.start();
        locationLayoutAnim.start();
        locationTxt.setText(MainApplication.getResString(R.string.locationing));
        locationManager.startLocation(this, true);
    }

    private void stopLocationAnim(){
        locationAnim.stop();
        // selectDrawable(0) after stop returns each animation to its first frame instead of
        // leaving it on whatever frame was showing.
        locationAnim.selectDrawable(0);
        locationLayoutAnim.stop();
        locationLayoutAnim.selectDrawable(0);
        locationTxt.setText(MainApplication.getResString(R.string.location_city));
    }

    private void checkAddStatus(){
        // Uses the same condition as the add click handler, and title_add_pressed serves as the
        // look for when adding is not allowed.
        add.setImageResource(weatherManager.canAddVipCity() && (weatherManager.canAddCity() || operatorInfo.isAddMoreCity()) ? R.drawable.title_add_style : R.drawable.title_add_pressed);
        // With no cities the location layout is shown and the tip is sized to 60% of the screen
        // width, rounded up: for 1080 px that is ceil(648.0) = 648.
        if(infoAdapter.getItemCount() == 0){
            ViewGroup.LayoutParams params = locationTip.getLayoutParams();
            params.width = (int) Math.ceil(ConfigManager.getScreenSize(this).getWidth() * 0.6);
            locationTip.setLayoutParams(params);
            locationLayout.setVisibility(View.VISIBLE);
        }else{
            locationLayout.setVisibility(View.GONE);
        }
    }

    private void checkLocationStatus(){
        // The location button is hidden once a location city exists and shown otherwise.
        location.setVisibility(weatherManager.hasLocation() ? View.GONE : View.VISIBLE);
    }

    class WeatherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A change to the city list redraws everything and rechecks both statuses, while a
            // change of index only redraws.
            if("com.fenvatix.info.changed.action".equals(intent.getAction())){
                infoAdapter.notifyDataSetChanged();
                checkAddStatus();
                checkLocationStatus();
            }else if("com.fenvatix.info.index.changed.action".equals(intent.getAction())){
                infoAdapter.notifyDataSetChanged();
            }else if("com.fenvatix.weather.refresh.action".equals(intent.getAction())){
                // A refresh updates a single row by id; a missing extra gives the default -1, and
                // any negative id is ignored.
                long infoId = intent.getLongExtra("id", -1);
                if(infoId >= 0){
                    infoAdapter.updateItem(infoId);
                }
            }
        }
    }

    @Override
    protected void destroyView() {
        // Undoes the registrations made in initData and destroys any open reward dialog, so
        // nothing keeps calling into a destroyed activity.
        operatorInfo.removeOnMoreCityListener(onMoreCityListener);
        if(addMoreCityDialog != null){
            addMoreCityDialog.destroy();
            addMoreCityDialog = null;
        }
        unregisterReceiver(weatherReceiver);
    }

}
