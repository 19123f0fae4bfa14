/*
 * Runs the settings screen: a long list of rows, where each toggle flips a value kept by
 * ConfigManager and repaints its check icon, and each expandable section shows or hides its
 * options. initView finds the views and wires every click. initData reads the stored values back
 * to paint the starting state, registers the skin result launchers, subscribes to ad-info and
 * message-count updates from operatorInfo, loads the skins in a task and starts a version check.
 * needNetRefresh and isUnLoadUpdate together decide whether that check runs again in
 * onNetworkAvailable. destroyView removes the two listeners that initData added.
 */
package com.fenvatix;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatDelegate;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.dialog.CommonDialog;
import com.fenvatix.dialog.UpdateDialog;
import com.fenvatix.download.DownloadManager;
import com.fenvatix.download.UpdateManager;
import com.fenvatix.http.UrlHandler;
import com.fenvatix.http.response.HttpDataResponse;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.listener.OnActionListener;
import com.fenvatix.listener.OnCompleteListener;
import com.fenvatix.listener.OnDialogListener;
import com.fenvatix.listener.OnTaskCompleteListener;
import com.fenvatix.model.app.AppManager;
import com.fenvatix.model.app.AppVersion;
import com.fenvatix.model.message.MessageCount;
import com.fenvatix.model.social.SocialManager;
import com.fenvatix.model.social.SocialType;
import com.fenvatix.permission.PermissionManager;
import com.fenvatix.skin.Skin;
import com.fenvatix.task.SkinTask;
import com.fenvatix.view.AdSettingView;
import com.fenvatix.view.AdTitleView;
import com.fenvatix.view.ProgressView;
import com.fenvatix.view.SkinListView;
import com.fenvatix.view.VoicerListView;
import com.fenvatix.view.extend.ToastDialog;
import com.fenvatix.widget.WeatherWidget;
import com.umeng.message.PushAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;

public class SettingActivity extends BaseActivity {

    private ProgressView progress;
    private AdTitleView adTitles;
    private ImageView titleApp;
    private ImageView autoUpdateOn;
    private LinearLayout autoUpdateSetting;
    private TextView autoUpdateIntervalValue, autoUpdateStartValue, autoUpdateEndValue;
    private ImageView rainOn;
    private ImageView alarmOn;
    private ImageView aqiOn;
    private TextView openNotificationShow;
    private LinearLayout hourSetting;
    private TextView hourTxt;
    private ImageView hourArrow;
    private ImageView hourSystemSwitch, hour24Switch, hour12Switch;
    private ImageView themeSystemSwitch, themeNormalSwitch, themeNightSwitch;
    private ImageView themeArrow;
    private ImageView weatherChartTipOn;
    private VoicerListView voicers;
    private ImageView voicerArrow;
    private ImageView voiceBackgroundOn;
    private TextView themeTxt;
    private LinearLayout themeSetting;
    private ImageView skinArrow;
    private LinearLayout skinSetting;
    private SkinListView skinList;
    /**
     * Busy flags for the skin delete and reset rows: while one is set, another click on the same
     * row only shows the "handling" toast. isReseting stays set while the reset dialog is open and
     * is cleared by either dialog button.
     */
    private boolean isDeleting, isReseting;
    private LinearLayout widgetLayout;
    private LinearLayout adLayout;
    private LinearLayout app;
    private AdSettingView adSettings;
    private PushAgent pushAgent;
    private ImageView personalizeOn;
    private ImageView pushOn;
    private LinearLayout update;
    private View updateLine;
    private ImageView updateIcon;
    private TextView updateTxt;
    private LinearLayout baikeLayout;
    private TextView messageCount;
    private TextView adviceCount;
    /**
     * Shared by the evaluation, privacy-share, help and encyclopedia rows to open market pages and
     * web pages.
     */
    private final UrlHandler urlHandler = new UrlHandler();
    /**
     * Registered in initData. The add and edit skin rows launch SkinActivity through them, and the
     * callbacks there pass the returned colour to the skin list.
     */
    private ActivityResultLauncher<Intent> skinAddLauncher, skinEditLauncher;
    /**
     * Kept as fields so that destroyView can remove the same instances that initData registered
     * with operatorInfo.
     */
    private OnActionListener onMessageCountListener, onAdInfoListener;
    /**
     * Set when a version check could not run, or failed before any check had succeeded.
     * onNetworkAvailable clears it and runs the background check again.
     */
    private boolean needNetRefresh = false;

    /**
     * Background version checker used by initData and onNetworkAvailable. A success marks the
     * update as loaded and shows the update badge. A failure hides the badge and asks for a retry
     * on the next network callback, but only if no check has succeeded yet. The isRunning guard
     * skips all view work once the activity is no longer running.
     */
    private final UpdateManager updateManager = new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>() {
        @Override
        public void onComplete(HttpDataResponse<AppVersion> dataResponse) {
            if (ConfigManager.isRunning(SettingActivity.this)) {
                if (dataResponse.isSuccessful()) {
                    isUnLoadUpdate = false;
                    updateIcon.setVisibility(View.VISIBLE);
                } else {
                    if (isUnLoadUpdate) needNetRefresh = true;
                    updateIcon.setVisibility(View.GONE);
                }
            }
        }
    });
    /**
     * Guards the manual update row against overlapping checks. It is cleared in the check callback
     * or at once when there is no network.
     */
    private boolean isUpdating;
    private final DownloadManager downloadManager = new DownloadManager(this);
    /**
     * Stays true until any version check succeeds. Until then, a failed check or a missing network
     * sets needNetRefresh.
     */
    private boolean isUnLoadUpdate = true;

    /**
     * The hour and minute of each date mirror the stored interval, start and end times in
     * milliseconds. They seed each TimeSelector with the current choice.
     */
    private Date intervalDate = new Date(), startDate = new Date(), endDate = new Date();

    /**
     * Only finds views and attaches click handlers. Apart from reads made at click time, no stored
     * value is shown here; initData paints the starting state.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);

        progress = findViewById(R.id.progress);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adTitles = findViewById(R.id.ad_titles);
        titleApp = findViewById(R.id.title_app);
        titleApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AppActivity.class));
            }
        });
        autoUpdateOn = findViewById(R.id.auto_update_on);
        autoUpdateSetting = findViewById(R.id.auto_update_setting);
        findViewById(R.id.auto_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the stored value, not from the icon, so repeated clicks
                // always alternate with what was saved.
                boolean autoUpdate = !ConfigManager.getAutoUpdate();
                ConfigManager.setAutoUpdate(autoUpdate);
                if (autoUpdate) {
                    autoUpdateOn.setImageResource(R.drawable.setting_check_selected);
                    autoUpdateSetting.setVisibility(View.VISIBLE);
                    // Starting or cancelling the alarm keeps the scheduled weather refresh in step
                    // with the switch. The extra time rows are shown only while the feature is on.
                    WeatherManager.startAlarm(SettingActivity.this);
                } else {
                    autoUpdateOn.setImageResource(R.drawable.setting_check);
                    autoUpdateSetting.setVisibility(View.GONE);
                    WeatherManager.cancelAlarm(SettingActivity.this);
                }
            }
        });
        autoUpdateIntervalValue = findViewById(R.id.auto_update_interval_value);
        findViewById(R.id.auto_update_interval).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectInterval();
            }
        });
        autoUpdateStartValue = findViewById(R.id.auto_update_start_value);
        findViewById(R.id.auto_update_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStartTime();
            }
        });
        autoUpdateEndValue = findViewById(R.id.auto_update_end_value);
        findViewById(R.id.auto_update_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectEndTime();
            }
        });
        rainOn = findViewById(R.id.rain_on);
        findViewById(R.id.rain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean rain = !ConfigManager.getRain();
                ConfigManager.setRain(rain);
                rainOn.setImageResource(rain ? R.drawable.setting_check_selected : R.drawable.setting_check);
            }
        });
        alarmOn = findViewById(R.id.alarm_on);
        findViewById(R.id.alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean alarm = !ConfigManager.getAlarm();
                ConfigManager.setAlarm(alarm);
                alarmOn.setImageResource(alarm ? R.drawable.setting_check_selected : R.drawable.setting_check);
            }
        });
        aqiOn = findViewById(R.id.aqi_on);
        findViewById(R.id.aqi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean aqi = !ConfigManager.getAqi();
                ConfigManager.setAqi(aqi);
                aqiOn.setImageResource(aqi ? R.drawable.setting_check_selected : R.drawable.setting_check);
            }
        });
        openNotificationShow = findViewById(R.id.open_notification_show);
        openNotificationShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row itself is visible only while notifications are off; onResume sets that.
                pushAgent.openNotificationSettings();
            }
        });
        hourSetting = findViewById(R.id.hour_setting);
        hourTxt = findViewById(R.id.hour_txt);
        hourArrow = findViewById(R.id.hour_arrow);
        findViewById(R.id.hour).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same expand pattern as the voicer, theme and skin rows: visibility decides the
                // action, and the arrow points up while the section is open.
                if (hourSetting.getVisibility() == View.VISIBLE) {
                    hourSetting.setVisibility(View.GONE);
                    hourArrow.setImageResource(R.drawable.arrow_bottom);
                } else {
                    hourSetting.setVisibility(View.VISIBLE);
                    hourArrow.setImageResource(R.drawable.arrow_top);
                }
            }
        });
        hourSystemSwitch = findViewById(R.id.hour_system_switch);
        hour24Switch = findViewById(R.id.hour24_switch);
        hour12Switch = findViewById(R.id.hour12_switch);
        findViewById(R.id.hour_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hourSystemSwitch.setImageResource(R.drawable.setting_check_selected);
                hour24Switch.setImageResource(R.drawable.setting_check);
                hour12Switch.setImageResource(R.drawable.setting_check);
                // Stored codes are 0 for following the system, 24 and 12. initData treats any
                // value other than 0 or 24 as 12-hour.
                ConfigManager.setHourSystem(0);
                hourTxt.setText(MainApplication.getResString(R.string.hour_system));
                // Broadcast after saving so that home-screen widgets redraw their clock in the new
                // format.
                WeatherWidget.sendTimeChangedBroadcast(getApplicationContext());
            }
        });
        findViewById(R.id.hour24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hourSystemSwitch.setImageResource(R.drawable.setting_check);
                hour24Switch.setImageResource(R.drawable.setting_check_selected);
                hour12Switch.setImageResource(R.drawable.setting_check);
                ConfigManager.setHourSystem(24);
                hourTxt.setText(MainApplication.getResString(R.string.hour24));
                WeatherWidget.sendTimeChangedBroadcast(getApplicationContext());
            }
        });
        findViewById(R.id.hour12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hourSystemSwitch.setImageResource(R.drawable.setting_check);
                hour24Switch.setImageResource(R.drawable.setting_check);
                hour12Switch.setImageResource(R.drawable.setting_check_selected);
                ConfigManager.setHourSystem(12);
                hourTxt.setText(MainApplication.getResString(R.string.hour12));
                WeatherWidget.sendTimeChangedBroadcast(getApplicationContext());
            }
        });
        weatherChartTipOn = findViewById(R.id.weather_chart_tip_on);
        findViewById(R.id.weather_chart_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean showTip = !ConfigManager.getWeatherChartTip();
                ConfigManager.setWeatherChartTip(showTip);
                weatherChartTipOn.setImageResource(showTip ? R.drawable.setting_check_selected : R.drawable.setting_check);
                // Tells the listeners registered with operatorInfo that the chart tip setting
                // changed.
                operatorInfo.sendWeatherChartTipListener();
            }
        });
        findViewById(R.id.weather_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, WeatherAlarmActivity.class));
            }
        });
        voicers = findViewById(R.id.voicers);
        voicerArrow = findViewById(R.id.voicer_arrow);
        findViewById(R.id.voicer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voicers.getVisibility() == View.VISIBLE) {
                    voicers.setVisibility(View.GONE);
                    voicerArrow.setImageResource(R.drawable.arrow_bottom);
                } else {
                    voicers.setVisibility(View.VISIBLE);
                    voicerArrow.setImageResource(R.drawable.arrow_top);
                }
            }
        });
        voiceBackgroundOn = findViewById(R.id.voice_background_on);
        findViewById(R.id.voice_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean enable = !ConfigManager.getVoiceBackground();
                ConfigManager.setVoiceBackground(enable);
                voiceBackgroundOn.setImageResource(enable ? R.drawable.setting_check_selected : R.drawable.setting_check);
            }
        });
        widgetLayout = findViewById(R.id.widget_layout);
        findViewById(R.id.widget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, WeatherWidgetAddActivity.class));
            }
        });
        themeSetting = findViewById(R.id.theme_setting);
        themeTxt = findViewById(R.id.theme_txt);
        themeArrow = findViewById(R.id.theme_arrow);
        findViewById(R.id.theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themeSetting.getVisibility() == View.VISIBLE) {
                    themeSetting.setVisibility(View.GONE);
                    themeArrow.setImageResource(R.drawable.arrow_bottom);
                } else {
                    themeSetting.setVisibility(View.VISIBLE);
                    themeArrow.setImageResource(R.drawable.arrow_top);
                }
            }
        });
        themeSystemSwitch = findViewById(R.id.theme_system_switch);
        themeNormalSwitch = findViewById(R.id.theme_normal_switch);
        themeNightSwitch = findViewById(R.id.theme_night_switch);
        findViewById(R.id.theme_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeSystemSwitch.setImageResource(R.drawable.setting_check_selected);
                themeNormalSwitch.setImageResource(R.drawable.setting_check);
                themeNightSwitch.setImageResource(R.drawable.setting_check);
                themeTxt.setText(MainApplication.getResString(R.string.theme_system));
                // initData later reads AppCompatDelegate.getDefaultNightMode to choose the checked
                // row. Any mode other than NO or YES is shown as following the system.
                MainApplication.setThemeMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
        });
        findViewById(R.id.theme_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeSystemSwitch.setImageResource(R.drawable.setting_check);
                themeNormalSwitch.setImageResource(R.drawable.setting_check_selected);
                themeNightSwitch.setImageResource(R.drawable.setting_check);
                themeTxt.setText(MainApplication.getResString(R.string.theme_normal));
                MainApplication.setThemeMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        });
        findViewById(R.id.theme_night).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeSystemSwitch.setImageResource(R.drawable.setting_check);
                themeNormalSwitch.setImageResource(R.drawable.setting_check);
                themeNightSwitch.setImageResource(R.drawable.setting_check_selected);
                themeTxt.setText(MainApplication.getResString(R.string.theme_night));
                MainApplication.setThemeMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        });
        findViewById(R.id.font).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, FontActivity.class));
            }
        });
        skinSetting = findViewById(R.id.skin_setting);
        skinArrow = findViewById(R.id.skin_arrow);
        findViewById(R.id.skin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (skinSetting.getVisibility() == View.VISIBLE) {
                    skinSetting.setVisibility(View.GONE);
                    skinArrow.setImageResource(R.drawable.arrow_bottom);
                } else {
                    skinSetting.setVisibility(View.VISIBLE);
                    skinArrow.setImageResource(R.drawable.arrow_top);
                }
            }
        });
        skinList = findViewById(R.id.skin_list);
        findViewById(R.id.skin_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleting) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
                } else {
                    isDeleting = true;
                    // Deletion needs more than one child, so the list can never be emptied. With a
                    // single skin, only the tip is shown.
                    if (skinList.getChildCount() > 1) {
                        skinList.removeSelectedSkin();
                    } else {
                        ToastDialog.show(R.string.skin_delete_tip, Toast.LENGTH_SHORT);
                    }
                    isDeleting = false;
                }
            }
        });
        findViewById(R.id.skin_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is refused only above 20 children. For example, 20 children still opens
                // SkinActivity, while 21 shows the tip.
                if (skinList.getChildCount() > 20) {
                    ToastDialog.show(R.string.skin_add_tip, Toast.LENGTH_SHORT);
                } else {
                    skinAddLauncher.launch(new Intent(SettingActivity.this, SkinActivity.class));
                }
            }
        });
        findViewById(R.id.skin_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReseting) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
                } else {
                    isReseting = true;
                    // The flag is reset in both dialog callbacks, so a reset can be requested
                    // again once the dialog has closed either way.
                    CommonDialog dialog = new CommonDialog(SettingActivity.this, MainApplication.getResString(R.string.skin_reset_tip), true);
                    dialog.setOnDialogListener(new OnDialogListener() {
                        @Override
                        public void onSure() {
                            skinList.resetSkins();
                            isReseting = false;
                        }

                        @Override
                        public void onCancel() {
                            isReseting = false;
                        }
                    });
                    dialog.show();
                }
            }
        });
        findViewById(R.id.skin_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no skin is selected. Otherwise the skin's current colour
                // goes out as the "color" extra, and skinEditLauncher writes the edited value
                // back.
                Skin skin = skinList.getSelectedItem();
                if (skin != null) {
                    Intent intent = new Intent(SettingActivity.this, SkinActivity.class);
                    intent.putExtra("color", skin.bg);
                    skinEditLauncher.launch(intent);
                }
            }
        });
        adLayout = findViewById(R.id.ad_layout);
        app = findViewById(R.id.app);
        app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AppActivity.class));
            }
        });
        adSettings = findViewById(R.id.ad_settings);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = MainApplication.getResString(R.string.app_url);
                String title = MainApplication.getResString(R.string.app_name);
                // The share text is the summary followed by the app name and link inside
                // full-width parentheses, so it reads as one Chinese sentence.
                SocialManager socialManager = new SocialManager(url, SocialType.Url.name());
                socialManager.openShare(SettingActivity.this, title, MainApplication.getResString(R.string.app_summary) + "（ " + title + "：" + url + " ）", url, null);
            }
        });
        findViewById(R.id.evaluation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!urlHandler.openMarketComment(SettingActivity.this)) {
                    ToastDialog.show(R.string.market_no_app, Toast.LENGTH_SHORT);
                }
            }
        });
        findViewById(R.id.permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionManager.openPermissionSetting(SettingActivity.this);
            }
        });
        personalizeOn = findViewById(R.id.personalize_on);
        findViewById(R.id.personalize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean personalize = !ConfigManager.getPersonalize();
                ConfigManager.setPersonalize(personalize);
                personalizeOn.setImageResource(personalize ? R.drawable.setting_check_selected : R.drawable.setting_check);
            }
        });
        pushOn = findViewById(R.id.push_on);
        findViewById(R.id.push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean push = !ConfigManager.getPush();
                ConfigManager.setPush(push);
                pushOn.setImageResource(push ? R.drawable.setting_check_selected : R.drawable.setting_check);
            }
        });
        findViewById(R.id.conceal_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CollectActivity opens only when validLogin accepts the current login.
                if (operatorInfo.validLogin(SettingActivity.this, true)) {
                    startActivity(new Intent(SettingActivity.this, CollectActivity.class));
                }
            }
        });
        findViewById(R.id.conceal_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openUrl(SettingActivity.this, "http://m.weather.example/Conceal/WeatherShare", false, false, true, true, true, true, true, true, true);
            }
        });
        findViewById(R.id.conceal_revoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog dialog = new CommonDialog(SettingActivity.this, MainApplication.getResString(R.string.conceal_revoke_tip), true);
                dialog.setOnDialogListener(new OnDialogListener() {
                    @Override
                    public void onSure() {
                        // The show-conceal flag is saved first. Then every task of the app is
                        // finished and removed, which closes all its screens.
                        ConfigManager.setShowConceal(true);
                        List<ActivityManager.AppTask> tasks = ((ActivityManager) MainApplication.getService(Context.ACTIVITY_SERVICE)).getAppTasks();
                        for (ActivityManager.AppTask task : tasks) {
                            task.finishAndRemoveTask();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        });
        updateIcon = findViewById(R.id.update_icon);
        updateTxt = findViewById(R.id.update_txt);
        updateLine = findViewById(R.id.update_line);
        update = findViewById(R.id.update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual version check, which shows progress and an update dialog, unlike the
                // silent background check in updateManager.
                if (isUpdating) {
                    ToastDialog.show(R.string.handling, Toast.LENGTH_SHORT);
                } else {
                    isUpdating = true;
                    // Any pending automatic retry is dropped here. The callback below sets it
                    // again if this check fails before any success.
                    needNetRefresh = false;
                    if (ConfigManager.isNetWork()) {
                        progress.showProgress(MainApplication.getResString(R.string.progress_checking));
                        UpdateManager manager = new UpdateManager(new OnCompleteListener<HttpDataResponse<AppVersion>>() {
                            @Override
                            public void onComplete(HttpDataResponse<AppVersion> dataResponse) {
                                if (ConfigManager.isRunning(SettingActivity.this)) {
                                    progress.hideProgress();
                                    if (dataResponse.isSuccessful()) {
                                        isUnLoadUpdate = false;
                                        updateIcon.setVisibility(View.VISIBLE);
                                        // A successful check opens the update dialog, which shares
                                        // this screen's downloadManager.
                                        new UpdateDialog(SettingActivity.this, downloadManager, dataResponse.result, false).show();
                                    } else {
                                        if (isUnLoadUpdate) needNetRefresh = true;
                                        updateIcon.setVisibility(View.GONE);
                                        ToastDialog.show(dataResponse.message, Toast.LENGTH_SHORT);
                                    }
                                    // Cleared only inside the isRunning block, so it stays set if
                                    // the callback arrives after the activity has stopped running.
                                    isUpdating = false;
                                }
                            }
                        });
                        manager.checkVersion(true);
                    } else {
                        // Without network no check is made. A retry is queued only if no check has
                        // succeeded yet, and the guard is released at once.
                        if (isUnLoadUpdate) needNetRefresh = true;
                        ToastDialog.show(R.string.net_failed, Toast.LENGTH_SHORT);
                        isUpdating = false;
                    }
                }
            }
        });
        messageCount = findViewById(R.id.message_count);
        findViewById(R.id.message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, MessageActivity.class));
            }
        });
        adviceCount = findViewById(R.id.advice_count);
        findViewById(R.id.advice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
            }
        });
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openHelp(SettingActivity.this);
            }
        });
        baikeLayout = findViewById(R.id.baike_layout);
        findViewById(R.id.baike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlHandler.openBaiKe(SettingActivity.this);
            }
        });
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
            }
        });

        // Passes the header view to the base class for its background handling.
        setBackgroundView(findViewById(R.id.head));
    }

    @Override
    protected void initData() {
        // onResume and the notification row both call into pushAgent, so it must be assigned here
        // before they run.
        pushAgent = PushAgent.getInstance(this);
        AppManager appManager = AppManager.getInstance();
        // Hands the app-related views to AppManager. showAdInfo then reads their visibility, so
        // this call must come before showAdInfo.
        appManager.shiledAppLayout(titleApp, app, update, updateLine);

        showAdInfo();
        showMessageCount();

        boolean autoUpdate = ConfigManager.getAutoUpdate();
        if (autoUpdate) {
            autoUpdateOn.setImageResource(R.drawable.setting_check_selected);
            autoUpdateSetting.setVisibility(View.VISIBLE);
        } else {
            autoUpdateOn.setImageResource(R.drawable.setting_check);
            autoUpdateSetting.setVisibility(View.GONE);
        }
        // Converts the stored milliseconds into an hour and minute of today. For example,
        // 5,400,000 ms % INTERVAL_DAY stays 5,400,000, and dividing by 3,600,000 gives hour 1. The
        // remainder of 1,800,000 divided by 60,000 gives minute 30, so the row reads 01:30.
        long interval = ConfigManager.getInterval();
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, (int) (interval % AlarmManager.INTERVAL_DAY / AlarmManager.INTERVAL_HOUR));
        calendar.set(Calendar.MINUTE, (int) (interval % AlarmManager.INTERVAL_HOUR / 60000L));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        intervalDate = calendar.getTime();
        autoUpdateIntervalValue.setText(DataConvert.convertToChineseHour24(intervalDate));
        // Start and end reuse the same Calendar and the same decoding. For example, 25,200,000
        // gives 07:00 and 79,200,000 gives 22:00. Seconds and milliseconds are zeroed each time.
        long start = ConfigManager.getStart();
        calendar.set(Calendar.HOUR_OF_DAY, (int) (start % AlarmManager.INTERVAL_DAY / AlarmManager.INTERVAL_HOUR));
        calendar.set(Calendar.MINUTE, (int) (start % AlarmManager.INTERVAL_HOUR / 60000L));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        startDate = calendar.getTime();
        autoUpdateStartValue.setText(DataConvert.convertToHour24(startDate));
        long end = ConfigManager.getEnd();
        calendar.set(Calendar.HOUR_OF_DAY, (int) (end % AlarmManager.INTERVAL_DAY / AlarmManager.INTERVAL_HOUR));
        calendar.set(Calendar.MINUTE, (int) (end % AlarmManager.INTERVAL_HOUR / 60000L));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        endDate = calendar.getTime();
        autoUpdateEndValue.setText(DataConvert.convertToHour24(endDate));
        boolean rain = ConfigManager.getRain();
        rainOn.setImageResource(rain ? R.drawable.setting_check_selected : R.drawable.setting_check);
        boolean alarm = ConfigManager.getAlarm();
        alarmOn.setImageResource(alarm ? R.drawable.setting_check_selected : R.drawable.setting_check);
        boolean aqi = ConfigManager.getAqi();
        aqiOn.setImageResource(aqi ? R.drawable.setting_check_selected : R.drawable.setting_check);
        // Hour format: 0 selects the system row, 24 the 24-hour row, and any other value the
        // 12-hour row.
        int hour = ConfigManager.getHourSystem();
        if (hour == 0) {
            hourSystemSwitch.setImageResource(R.drawable.setting_check_selected);
            hour24Switch.setImageResource(R.drawable.setting_check);
            hour12Switch.setImageResource(R.drawable.setting_check);
            hourTxt.setText(MainApplication.getResString(R.string.hour_system));
        } else if (hour == 24) {
            hourSystemSwitch.setImageResource(R.drawable.setting_check);
            hour24Switch.setImageResource(R.drawable.setting_check_selected);
            hour12Switch.setImageResource(R.drawable.setting_check);
            hourTxt.setText(MainApplication.getResString(R.string.hour24));
        } else {
            hourSystemSwitch.setImageResource(R.drawable.setting_check);
            hour24Switch.setImageResource(R.drawable.setting_check);
            hour12Switch.setImageResource(R.drawable.setting_check_selected);
            hourTxt.setText(MainApplication.getResString(R.string.hour12));
        }
        // The theme check comes from AppCompatDelegate's current default night mode rather than
        // from ConfigManager.
        int themeMode = AppCompatDelegate.getDefaultNightMode();
        if (themeMode == AppCompatDelegate.MODE_NIGHT_NO) {
            themeSystemSwitch.setImageResource(R.drawable.setting_check);
            themeNormalSwitch.setImageResource(R.drawable.setting_check_selected);
            themeNightSwitch.setImageResource(R.drawable.setting_check);
            themeTxt.setText(MainApplication.getResString(R.string.theme_normal));
        } else if (themeMode == AppCompatDelegate.MODE_NIGHT_YES) {
            themeSystemSwitch.setImageResource(R.drawable.setting_check);
            themeNormalSwitch.setImageResource(R.drawable.setting_check);
            themeNightSwitch.setImageResource(R.drawable.setting_check_selected);
            themeTxt.setText(MainApplication.getResString(R.string.theme_night));
        } else {
            themeSystemSwitch.setImageResource(R.drawable.setting_check_selected);
            themeNormalSwitch.setImageResource(R.drawable.setting_check);
            themeNightSwitch.setImageResource(R.drawable.setting_check);
            themeTxt.setText(MainApplication.getResString(R.string.theme_system));
        }
        boolean showTip = ConfigManager.getWeatherChartTip();
        weatherChartTipOn.setImageResource(showTip ? R.drawable.setting_check_selected : R.drawable.setting_check);
        boolean voiceBackground = ConfigManager.getVoiceBackground();
        voiceBackgroundOn.setImageResource(voiceBackground ? R.drawable.setting_check_selected : R.drawable.setting_check);
        // 只有在android 8以上才支持固定桌面插件
        widgetLayout.setVisibility(Build.VERSION.SDK_INT >= 26 && AppWidgetManager.getInstance(this).isRequestPinAppWidgetSupported() ? View.VISIBLE : View.GONE);
        // The encyclopedia row is hidden whenever AppManager reports the video area as shielded.
        baikeLayout.setVisibility(appManager.isShieldVideoRect() ? View.GONE : View.VISIBLE);
        boolean personalize = ConfigManager.getPersonalize();
        personalizeOn.setImageResource(personalize ? R.drawable.setting_check_selected : R.drawable.setting_check);
        boolean push = ConfigManager.getPush();
        pushOn.setImageResource(push ? R.drawable.setting_check_selected : R.drawable.setting_check);
        updateTxt.setText(ConfigManager.getVersionName());

        // AndroidX requires launchers to be registered before the activity is started, so these
        // registrations must stay in the creation path. A missing "color" extra yields 0.
        skinAddLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result that carries data adds a skin.
                        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                            skinList.addSkin(result.getData().getIntExtra("color", 0));
                        }
                    }
                });
        skinEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                            skinList.updateSkin(result.getData().getIntExtra("color", 0));
                        }
                    }
                });
        // Redraws the ad rows whenever operatorInfo reports new ad info. loadAdInfos right after
        // registration starts that load.
        onAdInfoListener = new OnActionListener() {
            @Override
            public void onAction() {
                showAdInfo();
            }
        };
        operatorInfo.addOnAdInfoListener(onAdInfoListener);
        operatorInfo.loadAdInfos();

        (new SkinTask(this, new OnTaskCompleteListener<List<Skin>>() {
            @Override
            public void onComplete(boolean isForeground, List<Skin> skins) {
                // Skins are applied only when the task finished in the foreground and the activity
                // is still running. The padding4 dimension sets the item spacing.
                if (isForeground && ConfigManager.isRunning(SettingActivity.this))
                    skinList.init(skins, getResources().getDimensionPixelSize(R.dimen.padding4));
            }
        })).execute();

        // Initial silent version check. Without network, a retry is deferred to
        // onNetworkAvailable.
        if (ConfigManager.isNetWork()) {
            updateManager.checkVersion();
        } else {
            needNetRefresh = true;
        }
        // Updates the message and feedback badges when operatorInfo reports new counts. The load
        // follows at once with false.
        onMessageCountListener = new OnActionListener() {
            @Override
            public void onAction() {
                showMessageCount();
            }
        };
        operatorInfo.addOnMessageCountListener(onMessageCountListener);
        operatorInfo.loadMessageCount(false);

        registerNetworkCallback();
    }

    /**
     * The notification row is checked again on every resume, so it hides once the user turns
     * notifications on in system settings and returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        openNotificationShow.setVisibility(pushAgent.isNotificationEnabled() ? View.GONE : View.VISIBLE);
    }

    /**
     * Removes the same listener instances added in initData and releases the voicer list.
     */
    @Override
    protected void destroyView() {
        operatorInfo.removeOnMessageCountListener(onMessageCountListener);
        operatorInfo.removeOnAdInfoListener(onAdInfoListener);
        voicers.destroy();
    }

    /**
     * Ads and message counts reload on every network callback. The version check runs only when a
     * retry was requested, and the flag is cleared first so a new failure can set it again.
     */
    @Override
    protected void onNetworkAvailable() {
        operatorInfo.loadAdInfos();
        if (needNetRefresh) {
            needNetRefresh = false;
            updateManager.checkVersion();
        }
        operatorInfo.loadMessageCount(false);
    }

    /**
     * Opens an hour-minute picker, started at startDate, to set when automatic updates begin each
     * day.
     */
    private void selectStartTime() {
        if (ConfigManager.isRunning(this)) {
            TimeSelector selector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public boolean handle(Date time) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(time);
                        // Milliseconds since midnight: hour × 3,600,000 + minute × 60,000. For
                        // example, 08:30 gives 30,600,000.
                        long start = calendar.get(Calendar.HOUR_OF_DAY) * AlarmManager.INTERVAL_HOUR + calendar.get(Calendar.MINUTE) * 60000L;
                        long end = ConfigManager.getEnd();
                        // The start must be strictly before the stored end time. For example,
                        // 22:00 against an end of 22:00 (79,200,000) is refused, while 08:30 is
                        // saved. The handler returns false after the toast.
                        if (start >= end) {
                            ToastDialog.show(R.string.start_greater_end, Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            startDate = time;
                            ConfigManager.setStart(start);
                            autoUpdateStartValue.setText(DataConvert.convertToHour24(startDate));
                        }
                    } catch (Throwable ignored) {
                    }
                    // An exception inside the try is swallowed, and the handler still returns
                    // true.
                    return true;
                }
            }, startDate, (new GregorianCalendar(1900, 0, 1)).getTime(), (new GregorianCalendar(2100, 11, 31, 23, 59)).getTime());
            // HM mode limits the picker to hour and minute. The 1900–2100 bounds passed above only
            // frame the date part, which is ignored.
            selector.setMode(TimeSelector.MODE.HM);
            selector.show();
        }
    }

    /**
     * Mirror of selectStartTime for the daily end time, with endDate as the initial choice.
     */
    private void selectEndTime() {
        if (ConfigManager.isRunning(this)) {
            TimeSelector selector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public boolean handle(Date time) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(time);
                        long end = calendar.get(Calendar.HOUR_OF_DAY) * AlarmManager.INTERVAL_HOUR + calendar.get(Calendar.MINUTE) * 60000L;
                        long start = ConfigManager.getStart();
                        // The end must be strictly after the stored start. For example, an end of
                        // 07:00 against a start of 07:00 (25,200,000) is refused with the same
                        // toast.
                        if (end <= start) {
                            ToastDialog.show(R.string.start_greater_end, Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            endDate = time;
                            ConfigManager.setEnd(end);
                            autoUpdateEndValue.setText(DataConvert.convertToHour24(endDate));
                        }
                    } catch (Throwable ignored) {
                    }
                    return true;
                }
            }, endDate, (new GregorianCalendar(1900, 0, 1)).getTime(), (new GregorianCalendar(2100, 11, 31, 23, 59)).getTime());
            selector.setMode(TimeSelector.MODE.HM);
            selector.show();
        }
    }

    /**
     * Chooses the update interval as an hour-minute duration using the same picker.
     */
    private void selectInterval() {
        if (ConfigManager.isRunning(this)) {
            TimeSelector selector = new TimeSelector(this, new TimeSelector.ResultHandler() {
                @Override
                public boolean handle(Date time) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(time);
                        // The picked time of day is read as a duration. For example, 02:15 gives 2
                        // × 3,600,000 + 15 × 60,000 = 8,100,000 ms, and the largest possible value
                        // is 23:59.
                        long interval = calendar.get(Calendar.HOUR_OF_DAY) * AlarmManager.INTERVAL_HOUR + calendar.get(Calendar.MINUTE) * 60000L;
                        // Anything under one hour is refused. For example, 00:45 gives 2,700,000,
                        // which is below 3,600,000, so a toast is shown and false is returned.
                        if (interval < AlarmManager.INTERVAL_HOUR) {
                            ToastDialog.show(R.string.interval_min, Toast.LENGTH_SHORT);
                            return false;
                        } else {
                            intervalDate = time;
                            ConfigManager.setInterval(interval);
                            autoUpdateIntervalValue.setText(DataConvert.convertToChineseHour24(intervalDate));
                        }
                    } catch (Throwable ignored) {
                    }
                    return true;
                }
            }, intervalDate, (new GregorianCalendar(1900, 0, 1)).getTime(), (new GregorianCalendar(2100, 11, 31, 23, 59)).getTime());
            selector.setMode(TimeSelector.MODE.HM);
            selector.show();
        }
    }

    /**
     * Fills the title and settings ad views from operatorInfo. Whether the app entries are visible
     * comes from shiledAppLayout. The ad section shows if the app row is visible or at least one
     * settings ad was added.
     */
    private void showAdInfo() {
        adTitles.init(operatorInfo.getTitleAds(), titleApp.getVisibility() == View.VISIBLE);
        adSettings.init(operatorInfo.getSettingAds(), app.getVisibility() == View.VISIBLE);
        adLayout.setVisibility(app.getVisibility() == View.VISIBLE || adSettings.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Each badge shows its number only when the count is above zero. A count of zero or less hides
     * it.
     */
    private void showMessageCount() {
        MessageCount info = operatorInfo.getMessageCount();
        if (info.messageCount > 0) {
            messageCount.setText(Integer.toString(info.messageCount));
            messageCount.setVisibility(View.VISIBLE);
        } else {
            messageCount.setVisibility(View.GONE);
        }
        if (info.feedbackCount > 0) {
            adviceCount.setText(Integer.toString(info.feedbackCount));
            adviceCount.setVisibility(View.VISIBLE);
        } else {
            adviceCount.setVisibility(View.GONE);
        }
    }
}
