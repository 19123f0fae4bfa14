/*
 * Lists the user's weather alarms from the shared WeatherAlarmManager singleton and shows a banner
 * ad. The list, adapter and swipe-to-delete are built only after the manager's init callback
 * fires, so weatherAlarmAdapter stays null until then and each entry point checks for that. Adding
 * and editing go through WeatherAlarmAddActivity using two result launchers that pass the alarm as
 * the "weatherAlarm" extra. setAddStatus updates the add icon and the empty-state panel after each
 * add or remove. destroyView unregisters both listeners from the singleton.
 */
package com.fenvatix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvatix.adapter.WeatherAlarmAdapter;
import com.fenvatix.info.alarm.WeatherAlarm;
import com.fenvatix.info.alarm.WeatherAlarmManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnItemValueClickListener;
import com.fenvatix.listener.OnValueChangedListener;
import com.fenvatix.model.ad.AdBorderType;
import com.fenvatix.model.ad.BannerAdManager;
import com.fenvatix.model.ad.cache.BiddingAdCachedManager;
import com.fenvatix.view.extend.ToastDialog;

public class WeatherAlarmActivity extends BaseActivity {

    /**
     * A singleton shared beyond this screen, so listeners registered on it must be removed in
     * destroyView.
     */
    private final WeatherAlarmManager weatherAlarmManager = WeatherAlarmManager.getInstance();
    private RecyclerView alarms;
    private WeatherAlarmAdapter weatherAlarmAdapter;
    private ImageView add;
    private LinearLayout emptyDialog;
    private OnActionListener onInitListener;
    private OnValueChangedListener<Integer> onAlarmChangedListener;
    private ActivityResultLauncher<Intent> alarmAddLauncher;
    private ActivityResultLauncher<Intent> alarmEditLauncher;
    private LinearLayout ad;

    /**
     * Caps the list size: at 10 items addWeatherAlarm shows a toast instead of opening the editor,
     * and the add icon switches to its pressed look.
     */
    private static final int maxAlarmCount = 10;

    private BannerAdManager bannerAdManager;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_weather_alarm);
        ad = findViewById(R.id.ad);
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
                addWeatherAlarm();
            }
        });
        emptyDialog = findViewById(R.id.empty_dialog);
        findViewById(R.id.empty_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addWeatherAlarm();
            }
        });
        alarms = findViewById(R.id.alarms);
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected boolean isAdChanged() {
        return true;
    }

    /**
     * Only an outdated ad (isOld) clears the banner.
     */
    @Override
    protected void onAdChanged(boolean isOld) {
        if (isOld)
            bannerAdManager.clear();
    }

    @Override
    protected void initData() {
        // The listener is kept in a field so destroyView can remove it if the screen closes before
        // init completes.
        weatherAlarmManager.init(onInitListener = new OnActionListener() {
            @Override
            public void onAction() {
                alarms.setLayoutManager(new LinearLayoutManager(WeatherAlarmActivity.this));
                // Item animations are turned off, so notifyItemChanged redraws a row in place.
                alarms.setItemAnimator(null);
                weatherAlarmAdapter = new WeatherAlarmAdapter(WeatherAlarmActivity.this);
                alarms.setAdapter(weatherAlarmAdapter);
                weatherAlarmAdapter.setOnItemClickListener(new OnItemValueClickListener<WeatherAlarm>() {
                    @Override
                    public void onItemClick(WeatherAlarm data) {
                        Intent intent = new Intent(WeatherAlarmActivity.this, WeatherAlarmAddActivity.class);
                        intent.putExtra("weatherAlarm", data);
                        alarmEditLauncher.launch(intent);
                    }
                });
                weatherAlarmAdapter.setOnRemovedListener(new OnActionListener() {
                    @Override
                    public void onAction() {
                        setAddStatus();
                    }
                });
                // The manager reports changes by list position, which is passed straight to
                // notifyItemChanged. This assumes the adapter's order matches the manager's.
                weatherAlarmManager.addOnAlarmChangedListener(onAlarmChangedListener = new OnValueChangedListener<Integer>() {
                    @Override
                    public void onChanged(Integer position) {
                        weatherAlarmAdapter.notifyItemChanged(position);
                    }
                });

                new ItemTouchHelper(new ItemTouchHelper.Callback() {
                    @Override
                    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                        // Only a left swipe is allowed, with no drag directions, and onMove and
                        // long-press dragging are disabled.
                        return makeMovementFlags(0, ItemTouchHelper.LEFT);
                    }

                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                        return false;
                    }

                    @Override
                    public boolean isLongPressDragEnabled() {
                        return false;
                    }

                    @Override
                    public boolean isItemViewSwipeEnabled() {
                        // Swiping is turned off while the manager holds no alarms.
                        return weatherAlarmManager.getAlarmCount() > 0;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                        // The swiped row's adapter position is mapped back to an alarm through the
                        // manager. A null result, for example a stale position, removes nothing.
                        WeatherAlarm alarm = weatherAlarmManager.getAlarm(viewHolder.getBindingAdapterPosition());
                        if (alarm != null) {
                            weatherAlarmAdapter.removeItem(alarm);
                        }
                    }
                }).attachToRecyclerView(alarms);
                // Sets the icon and empty panel once the list first exists.
                setAddStatus();
            }
        });
        // Both launchers are registered in initData, which AndroidX requires to happen before the
        // activity is started.
        alarmAddLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (weatherAlarmAdapter != null) {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        // setAddStatus runs only when addItem reports that the alarm was added. A
                        // cancelled result or missing data changes nothing.
                        if (weatherAlarmAdapter.addItem((WeatherAlarm) result.getData().getSerializableExtra("weatherAlarm"))) {
                            setAddStatus();
                        }
                    }
                }
            }
        });
        alarmEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (weatherAlarmAdapter != null) {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        // The edited alarm comes back under the same "weatherAlarm" key used to
                        // launch the editor.
                        weatherAlarmAdapter.updateItem((WeatherAlarm) result.getData().getSerializableExtra("weatherAlarm"));
                    }
                }
            }
        });

        bannerAdManager = new BannerAdManager(this, new BiddingAdCachedManager(this), AdBorderType.top, ad);
        bannerAdManager.loadAd();
        // After this registration, onNetworkAvailable forwards connectivity back to the banner so
        // it can reload.
        registerNetworkCallback();
    }

    @Override
    protected void onNetworkAvailable() {
        bannerAdManager.onNetworkAvailable();
    }

    @Override
    protected void destroyView() {
        weatherAlarmManager.removeInitListener(onInitListener);
        if (onAlarmChangedListener != null)
            weatherAlarmManager.removeOnAlarmChangedListener(onAlarmChangedListener);
    }

    /**
     * Ignored until init has built the adapter. The limit is checked against the adapter's current
     * count.
     */
    private void addWeatherAlarm() {
        if (weatherAlarmAdapter != null)
            if (weatherAlarmAdapter.getItemCount() < maxAlarmCount)
                alarmAddLauncher.launch(new Intent(this, WeatherAlarmAddActivity.class));
            else
                ToastDialog.show(String.format(MainApplication.getResString(R.string.max_alarm), maxAlarmCount), Toast.LENGTH_SHORT);
    }

    /**
     * Below the limit, the normal add icon is shown and the empty panel appears only at zero
     * items. With 10 items, or before init, the pressed icon is shown and the panel is hidden.
     */
    private void setAddStatus() {
        if (weatherAlarmAdapter != null && weatherAlarmAdapter.getItemCount() < maxAlarmCount) {
            add.setImageResource(R.drawable.title_add_style);
            emptyDialog.setVisibility(weatherAlarmAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            add.setImageResource(R.drawable.title_add_pressed);
            emptyDialog.setVisibility(View.GONE);
        }
    }
}
