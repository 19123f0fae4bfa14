/*
 * Shows which of four home-screen weather widgets are already placed, and lets the user either pin
 * a missing one or open the settings screen for a placed one. changeWidget asks AppWidgetManager
 * about each provider class, stores the first id in widgetIds and rebinds each row's click
 * listener. It runs on every onResume and again when the pin broadcast arrives. addWidget arms a
 * 1000 ms timeout before asking the launcher to pin, and then either the receiver or the timeout
 * runnable hides the progress view and reports the outcome. destroyView unregisters the receiver
 * registered in initData and cancels any pending timeout.
 */
package com.fenvatix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.dialog.CommonDialog;
import com.fenvatix.dialog.TipDialog;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.extend.AdaptiveTextView;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.widget.WeatherHourWidget;
import com.fenvatix.widget.WeatherListWidget;
import com.fenvatix.widget.WeatherWidget;
import com.fenvatix.widget.WeatherWidget1;

/**
 * Lists the four home-screen widget types, each marked either "add" or "setting". Adding asks the
 * launcher to pin the widget. The result arrives as the "com.fenvatix.widget.add"
 * broadcast, or else a 1000 ms timeout reports failure.
 */
public class WeatherWidgetAddActivity extends BaseActivity {
    private AdTitleView adTitles;
    private ProgressView progress;
    private ImageView app;// 应用中心
    private ImageView helpArrow;// 帮助展示
    private LinearLayout helpLayout;
    private AdaptiveTextView help2;// 帮助展示
    private LinearLayout weatherWidget;
    private TextView weatherWidgetState;
    private LinearLayout weatherWidget1;
    private TextView weatherWidget1State;
    private LinearLayout weatherListWidget;
    private TextView weatherListWidgetState;
    private LinearLayout weatherHourWidget;
    private TextView weatherHourWidgetState;

    private OnActionListener onAdInfoListener;
    private AppWidgetManager appWidgetManager;
    /**
     * Slot order is fixed: 0 is WeatherWidget, 1 is WeatherWidget1, 2 is WeatherListWidget and 3
     * is WeatherHourWidget. A null slot means no instance of that type is placed.
     */
    private final Integer[] widgetIds = new Integer[4];
    private WidgetReceiver widgetReceiver;
    /**
     * True between onResume and onPause. The timeout shows its generic failure dialog only while
     * this is true, but the vendor-specific dialog ignores it.
     */
    private boolean isShowing = false;
    /**
     * Vendor-specific help text, chosen once in initData and appended to every failure message
     * shown on this screen.
     */
    private String widgetHelpString;
    private final Handler timeoutHandler = new Handler();
    /**
     * Runs only if neither the pin broadcast nor a later addWidget call cancelled it within 1000
     * ms, so silence from the launcher is treated as failure. When ConfigManager.isRunning is
     * false nothing happens, and the progress view is not hidden either.
     */
    private final Runnable timoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (ConfigManager.isRunning(WeatherWidgetAddActivity.this)) {
                progress.hideProgress();
                // This vendor branch shows a two-button dialog whose confirm button opens the
                // permission settings through PermissionManager. Its cancel button does nothing.
                if (ConfigManager.isXiaoMi()) {
                    CommonDialog commonDialog = new CommonDialog(WeatherWidgetAddActivity.this
                            , MainApplication.getResString(R.string.widget_add_failed_xiaomi)
                            , MainApplication.getResString(R.string.setting)
                            , MainApplication.getResString(R.string.cancel), false);
                    commonDialog.setOnDialogListener(new OnDialogListener() {
                        @Override
                        public void onSure() {
                            PermissionManager.openPermissionSetting(WeatherWidgetAddActivity.this);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    commonDialog.show();
                } else if (isShowing) {
                    TipDialog tipDialog = new TipDialog(WeatherWidgetAddActivity.this
                            , MainApplication.getResString(R.string.widget_add_failed) + widgetHelpString);
                    tipDialog.show();
                }
            }
        }
    };

    @Override
    protected void initView() {
        // Binds views and the static click handlers only. The four widget rows get their listeners
        // later in changeWidget, because each row's action depends on whether its widget is
        // placed.
        setContentView(R.layout.activity_weather_widget_add);
        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WeatherWidgetAddActivity.this, AppActivity.class);
                startActivity(intent);
            }
        });
        weatherWidget = findViewById(R.id.weather_widget);
        weatherWidgetState = findViewById(R.id.weather_widget_state);
        weatherWidget1 = findViewById(R.id.weather_widget1);
        weatherWidget1State = findViewById(R.id.weather_widget1_state);
        weatherListWidget = findViewById(R.id.weather_widget_list);
        weatherListWidgetState = findViewById(R.id.weather_list_widget_state);
        weatherHourWidget = findViewById(R.id.weather_widget_hour);
        weatherHourWidgetState = findViewById(R.id.weather_hour_widget_state);
        helpArrow = findViewById(R.id.help_arrow);
        helpLayout = findViewById(R.id.help_layout);
        help2 = findViewById(R.id.help2);
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the help panel and flips the arrow to match. The panel's starting
                // visibility comes from the layout.
                if (helpLayout.getVisibility() == View.GONE) {
                    helpArrow.setImageResource(R.drawable.arrow_top);
                    helpLayout.setVisibility(View.VISIBLE);
                } else {
                    helpArrow.setImageResource(R.drawable.arrow_bottom);
                    helpLayout.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.open_shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.openPermissionSetting(WeatherWidgetAddActivity.this);
            }
        });
        findViewById(R.id.open_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UrlHandler().openWidget(WeatherWidgetAddActivity.this);
            }
        });
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        // The app icon's visibility is read after shiledAppLayout has been given the view, so the
        // title ads receive its state after that call.
        AppManager.getInstance().shiledAppLayout(app);
        adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
        // Both getWidgetId and addWidget use this instance, so it must be set before changeWidget
        // or addWidget runs.
        appWidgetManager = AppWidgetManager.getInstance(this);
        // The first matching vendor check wins, and a device that matches none gets the generic
        // help text.
        if (ConfigManager.isHuaWei()) {
            widgetHelpString = MainApplication.getResString(R.string.widget_help_huawei);
        } else if (ConfigManager.isHonor()) {
            widgetHelpString = MainApplication.getResString(R.string.widget_help_honor);
        } else if (ConfigManager.isOppo()) {
            widgetHelpString = MainApplication.getResString(R.string.widget_help_oppo);
        } else if (ConfigManager.isVivo()) {
            widgetHelpString = MainApplication.getResString(R.string.widget_help_vivo);
        } else if (ConfigManager.isXiaoMi()) {
            widgetHelpString = MainApplication.getResString(R.string.widget_help_xiaomi);
        } else {
            widgetHelpString = MainApplication.getResString(R.string.widget_help_other);
        }
        help2.setText(MainApplication.getResString(R.string.widget_help2) + "\n" + widgetHelpString);
        // Receives the broadcast carried back by the PendingIntent that addWidget hands to
        // requestPinAppWidget.
        widgetReceiver = new WidgetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenvatix.widget.add");
        registerReceiver(widgetReceiver, intentFilter);
        // Re-initialises the title ads whenever ad info changes. The listener is removed in
        // destroyView so operatorInfo no longer calls into this activity.
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                adTitles.init(operatorInfo.getTitleAds(), app.getVisibility() == View.VISIBLE);
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes all four rows on every return to the foreground, so widgets added or removed
        // on the launcher while away are picked up.
        isShowing = true;
        changeWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isShowing = false;
    }


    @Override
    protected void destroyView() {
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
        // Cancels a pending timeout so the runnable cannot build dialogs after the activity is
        // destroyed.
        timeoutHandler.removeCallbacks(timoutRunnable);
        unregisterReceiver(widgetReceiver);
    }

    /**
     * The four blocks share one pattern. A null id gives a gray "add" button that calls addWidget;
     * otherwise a green "setting" button opens that widget type's configuration activity, passing
     * the id under the "id" extra. Each call replaces the listeners, so a row never keeps the
     * action of its previous state.
     */
    private void changeWidget() {
        widgetIds[0] = getWidgetId(WeatherWidget.class);
        if (widgetIds[0] == null) {
            weatherWidgetState.setBackgroundResource(R.drawable.button_gray_style);
            weatherWidgetState.setText(MainApplication.getResString(R.string.add));
            weatherWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addWidget(WeatherWidget.class);
                }
            });
        } else {
            weatherWidgetState.setBackgroundResource(R.drawable.button_green_style);
            weatherWidgetState.setText(MainApplication.getResString(R.string.setting));
            weatherWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WeatherWidgetAddActivity.this, WeatherWidgetActivity.class);
                    // The id is read from widgetIds when the row is clicked, not when the listener
                    // is bound, so the value from the latest refresh is the one sent.
                    intent.putExtra("id", widgetIds[0]);
                    startActivity(intent);
                }
            });
        }
        widgetIds[1] = getWidgetId(WeatherWidget1.class);
        if (widgetIds[1] == null) {
            weatherWidget1State.setBackgroundResource(R.drawable.button_gray_style);
            weatherWidget1State.setText(MainApplication.getResString(R.string.add));
            weatherWidget1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addWidget(WeatherWidget1.class);
                }
            });
        } else {
            weatherWidget1State.setBackgroundResource(R.drawable.button_green_style);
            weatherWidget1State.setText(MainApplication.getResString(R.string.setting));
            weatherWidget1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WeatherWidgetAddActivity.this, WeatherWidget1Activity.class);
                    intent.putExtra("id", widgetIds[1]);
                    startActivity(intent);
                }
            });
        }
        widgetIds[2] = getWidgetId(WeatherListWidget.class);
        if (widgetIds[2] == null) {
            weatherListWidgetState.setBackgroundResource(R.drawable.button_gray_style);
            weatherListWidgetState.setText(MainApplication.getResString(R.string.add));
            weatherListWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addWidget(WeatherListWidget.class);
                }
            });
        } else {
            weatherListWidgetState.setBackgroundResource(R.drawable.button_green_style);
            weatherListWidgetState.setText(MainApplication.getResString(R.string.setting));
            weatherListWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WeatherWidgetAddActivity.this, WeatherListWidgetActivity.class);
                    intent.putExtra("id", widgetIds[2]);
                    startActivity(intent);
                }
            });
        }
        widgetIds[3] = getWidgetId(WeatherHourWidget.class);
        if (widgetIds[3] == null) {
            weatherHourWidgetState.setBackgroundResource(R.drawable.button_gray_style);
            weatherHourWidgetState.setText(MainApplication.getResString(R.string.add));
            weatherHourWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addWidget(WeatherHourWidget.class);
                }
            });
        } else {
            weatherHourWidgetState.setBackgroundResource(R.drawable.button_green_style);
            weatherHourWidgetState.setText(MainApplication.getResString(R.string.setting));
            weatherHourWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WeatherWidgetAddActivity.this, WeatherHourWidgetActivity.class);
                    intent.putExtra("id", widgetIds[3]);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Returns the first placed instance of the given provider, or null when there is none. With
     * two instances of one type, for example ids [12, 37], only 12 can ever be configured from
     * this screen.
     */
    private Integer getWidgetId(Class<?> target) {
        ComponentName componentName = new ComponentName(this, target);
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);
        if (ids == null || ids.length == 0) {
            return null;
        } else {
            return ids[0];
        }
    }

    private void addWidget(Class<?> target) {
        // Drops the timeout from any earlier tap, so at most one is pending at a time.
        timeoutHandler.removeCallbacks(timoutRunnable);
        // Pinning needs API 26 or higher and a launcher that supports it. Otherwise the user only
        // gets the failure text with the vendor help.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
            Intent pinIntent = new Intent("com.fenvatix.widget.add");
            // Limiting the intent to this package sends the result broadcast only to this app's
            // receivers, where WidgetReceiver's filter matches the action.
            pinIntent.setPackage(getPackageName());
            // Posted before the request is made. If no result broadcast cancels it within 1000 ms,
            // timoutRunnable reports failure.
            timeoutHandler.postDelayed(timoutRunnable, 1000);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every widget
            // type. FLAG_MUTABLE allows the launcher to fill EXTRA_APPWIDGET_ID into it once the
            // widget is placed.
            boolean status = appWidgetManager.requestPinAppWidget(new ComponentName(this, target), null
                    , PendingIntent.getBroadcast(this, 0, pinIntent, PendingIntent.FLAG_UPDATE_CURRENT |
                            PendingIntent.FLAG_MUTABLE));
            // True only means the launcher accepted the request. The progress view then stays up
            // until the broadcast or the timeout hides it.
            if (status) {
                progress.showProgress(MainApplication.getResString(R.string.progress_handlering));
            } else {
                // A refused request is reported at once, so the pending timeout is removed;
                // otherwise it would show a second failure dialog.
                timeoutHandler.removeCallbacks(timoutRunnable);
                TipDialog tipDialog = new TipDialog(WeatherWidgetAddActivity.this
                        , MainApplication.getResString(R.string.widget_add_failed) + widgetHelpString);
                tipDialog.show();
            }
        } else {
            TipDialog tipDialog = new TipDialog(WeatherWidgetAddActivity.this
                    , MainApplication.getResString(R.string.widget_add_failed) + widgetHelpString);
            tipDialog.show();
        }
    }

    /**
     * Handles the pin callback in this order: cancel the timeout, refresh the rows so a new widget
     * shows as "setting", hide the progress view, then report the result.
     */
    class WidgetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            timeoutHandler.removeCallbacks(timoutRunnable);
            changeWidget();
            progress.hideProgress();
            // A missing extra falls back to INVALID_APPWIDGET_ID, which is reported as failure.
            // Any real id is reported as success.
            int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                TipDialog tipDialog = new TipDialog(WeatherWidgetAddActivity.this
                        , MainApplication.getResString(R.string.widget_add_failed) + widgetHelpString);
                tipDialog.show();
            } else {
                ToastDialog.show(R.string.widget_add_successed, Toast.LENGTH_SHORT);
            }
        }
    }
}
