/*
 * Exercises the settings screen under Robolectric. Each test opens it from the "me" tab through
 * openSettings and clicks its rows. The tests answer dialogs, time pickers and started activities
 * themselves, then check the results in ConfigManager, WorkManager, SkinManager, notifications and
 * the started intents. Helpers find widgets inside dialogs, turn time wheels, read check marks
 * from the drawable's resource id, and run the download service to its finished notification.
 * Settings that must persist are checked again on a freshly opened settings screen.
 */
package com.fenvatix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.file.FileManager;
import com.fenvatix.skin.SkinManager;
import com.fenvatix.stubs.LocalServices;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.feezu.liuli.timeselector.view.PickerView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings page, opened from "me" as the app does.
 */
public class SettingsTest extends AppTestBase {

    /**
     * Clears the show-conceal flag first, since the privacy test shows that a set flag makes the
     * splash screen show its consent content. The main screen is built fully, and the me tab is
     * clicked and settled before its settings button is clicked.
     */
    private SettingActivity openSettings() {
        ConfigManager.setShowConceal(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.self).performClick();
        settle(300);
        main.findViewById(R.id.fragment_self_title_setting).performClick();
        // the main screen goes to the back, as it does when the settings screen covers it
        controller.pause().stop();
        return follow(main, SettingActivity.class);
    }

    /**
     * Clicks, then settles, so callers can assert straight after.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(50);
    }

    /**
     * A row counts as on only when its image was inflated from setting_check_selected; any other
     * drawable counts as off.
     */
    private static boolean checked(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId() == R.drawable.setting_check_selected;
    }

    /** Turns the hour and minute wheels of the open time picker to the given time and presses OK. */
    private static void pick(int hour, int minute) {
        // The picker is taken to be the newest dialog. Its whole view tree is gathered depth
        // first, so wheels are met in layout order: the first gets the hour and every later one
        // the minute.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        int wheel = 0;
        for (View view : views) {
            if (view instanceof PickerView) {
                // to the top of the wheel, then down to the value
                turnWheel((PickerView) view, -1000);
                // After the move to the top, turning by the value itself reaches it, e.g. 3 steps
                // for hour 3 and 30 for minute 30.
                turnWheel((PickerView) view, wheel++ == 0 ? hour : minute);
            }
        }
        // The OK button is matched by the platform OK text in the dialog's context, and every
        // button with that text is clicked.
        for (View view : views) {
            if (view instanceof Button && ((Button) view).getText().toString().equals(dialog.getContext().getString(android.R.string.ok))) {
                view.performClick();
            }
        }
        settle(50);
    }

    /**
     * Depth first, parent before its children, so views appear in layout order.
     */
    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /**
     * Blocks on the future for the unique work named WeatherUpdate; callers read entry 0, so the
     * work must have been enqueued at least once.
     */
    private static List<WorkInfo> work(Activity activity) throws Exception {
        return WorkManager.getInstance(activity).getWorkInfosForUniqueWork("WeatherUpdate").get();
    }

    @Test
    public void autoUpdateTogglesThePeriodicWorkAndKeepsItsWindow() throws Exception {
        SettingActivity settings = openSettings();
        // The first click turns auto update off and hides its settings block; the second turns it
        // back on and should enqueue the periodic work.
        click(settings, R.id.auto_update);
        assertFalse(ConfigManager.getAutoUpdate());
        assertEquals(View.GONE, settings.findViewById(R.id.auto_update_setting).getVisibility());
        click(settings, R.id.auto_update);
        assertTrue(checked(settings, R.id.auto_update_on));
        assertEquals(WorkInfo.State.ENQUEUED, work(settings).get(0).getState());

        click(settings, R.id.auto_update_interval);
        pick(3, 30);
        click(settings, R.id.auto_update_start);
        pick(7, 0);
        click(settings, R.id.auto_update_end);
        pick(21, 15);
        // Times and the interval are stored in milliseconds. 3 h 30 min is 3 × 3,600,000 + 30 ×
        // 60,000 = 12,600,000, 07:00 is 25,200,000 and 21:15 is 76,500,000.
        assertEquals(3 * 3600000L + 30 * 60000L, ConfigManager.getInterval());
        assertEquals(7 * 3600000L, ConfigManager.getStart());
        assertEquals(21 * 3600000L + 15 * 60000L, ConfigManager.getEnd());

        // A new settings screen must show the saved start and end as HH:mm, and turning auto
        // update off must leave the work cancelled.
        settings.finish();
        settings = openSettings();
        assertEquals("07:00", ((TextView) settings.findViewById(R.id.auto_update_start_value)).getText().toString());
        assertEquals("21:15", ((TextView) settings.findViewById(R.id.auto_update_end_value)).getText().toString());
        click(settings, R.id.auto_update);
        assertEquals(WorkInfo.State.CANCELLED, work(settings).get(0).getState());
    }

    /**
     * Read in the same order as the row ids clicked below, so index i of before and after refers
     * to the same setting.
     */
    private static boolean[] toggles() {
        return new boolean[]{ConfigManager.getRain(), ConfigManager.getAlarm(), ConfigManager.getAqi(),
                ConfigManager.getWeatherChartTip(), ConfigManager.getPersonalize(), ConfigManager.getPush()};
    }

    @Test
    public void notificationsClockChartTipPersonalisationPushAndTheme() {
        SettingActivity settings = openSettings();
        boolean[] before = toggles();
        // Each click must flip its own setting once, whatever the saved starting values.
        for (int row : new int[]{R.id.rain, R.id.alarm, R.id.aqi, R.id.weather_chart_tip, R.id.personalize, R.id.push}) {
            click(settings, row);
        }
        boolean[] after = toggles();
        for (int i = 0; i < before.length; i++) {
            assertEquals(!before[i], after[i]);
        }
        // Only the rain row's check mark is compared with its flag.
        assertEquals(after[0], checked(settings, R.id.rain_on));

        // Choosing the 12-hour clock stores 12 and updates the label, and the time widget
        // broadcast must be the latest one sent.
        click(settings, R.id.hour);
        click(settings, R.id.hour12);
        assertEquals(12, ConfigManager.getHourSystem());
        assertEquals(settings.getString(R.string.hour12), ((TextView) settings.findViewById(R.id.hour_txt)).getText().toString());
        List<Intent> broadcasts = shadowOf(MainApplication.getApplication()).getBroadcastIntents();
        assertEquals("com.fenvatix.widget.time.action", broadcasts.get(broadcasts.size() - 1).getAction());

        // Night mode must apply at once and be saved under ThemeMode. A newly opened settings
        // screen must then come up in night configuration with both choices checked, and choosing
        // follow-system resets the default mode.
        click(settings, R.id.theme);
        click(settings, R.id.theme_night);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, ConfigManager.getSharedPreferences().getInt("ThemeMode", 0));
        settings = openSettings();
        assertEquals(Configuration.UI_MODE_NIGHT_YES, settings.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(checked(settings, R.id.theme_night_switch));
        assertTrue(checked(settings, R.id.hour12_switch));
        click(settings, R.id.theme_system);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void voiceIsChosenAuditionedAndPlaysOverMusic() {
        SettingActivity settings = openSettings();
        // The second voicer row is expected to be xiaoyu; clicking its layout selects it and shows
        // its selected mark.
        click(settings, R.id.voicer);
        View row = ((ViewGroup) settings.findViewById(R.id.voicers)).getChildAt(1);
        row.findViewById(R.id.item_voicer_layout).performClick();
        assertEquals("xiaoyu", ConfigManager.getVoicer());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_voicer_selected).getVisibility());

        final TextView audition = row.findViewById(R.id.item_voicer_audition);
        final List<String> labels = new ArrayList<>();
        // Records each text the audition label takes, so the test sees the short busy label while
        // the voice sounds, then the audition label again, in that order.
        audition.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                labels.add(s.toString());
            }
        });
        audition.performClick();
        settle(200);
        assertEquals(List.of("···", settings.getString(R.string.audition)), labels);

        // Toggled relative to the starting value, so the test does not depend on the saved
        // default.
        boolean music = ConfigManager.getVoiceBackground();
        click(settings, R.id.voice_background);
        assertEquals(!music, ConfigManager.getVoiceBackground());
        assertEquals(!music, checked(settings, R.id.voice_background_on));
    }

    /**
     * The header background is a plain ColorDrawable whose colour is the current skin's bg.
     */
    private static int headColor(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.head).getBackground()).getColor();
    }

    /** Opens the skin screen the settings page started, types a colour and confirms it back. */
    private static void skinScreen(SettingActivity settings, String rgb) {
        // The skin screen is built from the intent the settings screen started for a result. Its
        // result code and data are handed back by hand, since nothing else delivers them here.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        SkinActivity skin = Robolectric.buildActivity(SkinActivity.class, intent).setup().get();
        ((EditText) skin.findViewById(R.id.view_color_argb)).setText(rgb);
        // The colour is six hex digits without alpha, and the tests expect it fully opaque, so
        // 336699 becomes 0xFF336699.
        click(skin, R.id.add);
        shadowOf(settings).receiveResult(intent, shadowOf(skin).getResultCode(), shadowOf(skin).getResultIntent());
        settle(50);
    }

    /** Opens the skin section and waits for its swatches. */
    private static ViewGroup skins(SettingActivity settings) {
        // The swatches appear after the click, so the helper waits for at least one child.
        click(settings, R.id.skin);
        final ViewGroup skins = settings.findViewById(R.id.skin_list);
        waitFor("the skins", () -> skins.getChildCount() > 0);
        return skins;
    }

    @Test
    public void skinsArePickedAddedEditedDeletedAndReset() {
        SettingActivity settings = openSettings();
        ViewGroup skins = skins(settings);
        // The swatch count before any change is the baseline for the add and delete checks.
        int defaults = skins.getChildCount();

        // Clicking a swatch selects that skin and recolours the header at once.
        skins.getChildAt(2).performClick();
        int picked = ConfigManager.getSelectedSkin(settings).bg;
        assertEquals(new SkinManager().getSkins().get(2).bg, picked);
        assertEquals(picked, headColor(settings));

        click(settings, R.id.skin_add);
        skinScreen(settings, "336699");
        assertEquals(defaults + 1, skins.getChildCount());
        assertEquals(0xFF336699, headColor(settings));

        // Editing changes the selected skin in place, under the same id.
        click(settings, R.id.skin_edit);
        skinScreen(settings, "993366");
        long id = ConfigManager.getSkinId();
        assertEquals(0xFF993366, new SkinManager().getSkin(id).bg);
        assertEquals(0xFF993366, headColor(settings));

        // Deleting the edited skin brings the count back to defaults and makes getSkin return null
        // for its id.
        click(settings, R.id.skin_delete);
        assertEquals(defaults, skins.getChildCount());
        assertEquals(null, new SkinManager().getSkin(id));

        // Reset needs confirmation; afterwards the stock skins are back and the first one is
        // applied.
        click(settings, R.id.skin_reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        settle(50);
        assertEquals(defaults, new SkinManager().getSkins().size());
        assertEquals(new SkinManager().getSkins().get(0).bg, headColor(settings));
    }

    @Test
    public void fontSizeScalesTheAppsText() {
        SettingActivity settings = openSettings();
        float before = ((TextView) settings.findViewById(R.id.hour_txt)).getTextSize();
        click(settings, R.id.font);
        FontActivity font = follow(settings, FontActivity.class);
        font.findViewById(R.id.font_larger).performClick();
        settle(50);
        // The larger size is a scale of 1.3. Text on a reopened settings screen must be about 1.3
        // times its old size, within 0.1.
        assertEquals(1.3f, ConfigManager.getAppFontSize(), 0.001f);
        settings = openSettings();
        assertEquals(1.3f, ((TextView) settings.findViewById(R.id.hour_txt)).getTextSize() / before, 0.1f);
    }

    @Test
    public void shareRateAndPermissionPage() {
        SettingActivity settings = openSettings();
        // The share dialog lists targets, and its last item should start a chooser whose wrapped
        // intent carries the summary and then the app link.
        click(settings, R.id.share);
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        board.clickOnItem(board.getItems().length - 1);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(settings.getString(R.string.app_summary)) && text.contains(settings.getString(R.string.app_url)));

        // With no app handling market links, the click only shows a toast. After a store activity
        // is registered for market view intents with the default and browsable categories, the
        // same click must start it with the comments link for this package.
        click(settings, R.id.evaluation);
        assertEquals(settings.getString(R.string.market_no_app), ShadowToast.getTextOfLatestToast());
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addCategory(Intent.CATEGORY_BROWSABLE);
        market.addDataScheme("market");
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Comment");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(store, market);
        click(settings, R.id.evaluation);
        assertEquals("market://comments?id=com.fenvatix", shadowOf(settings).getNextStartedActivity().getDataString());

        // The permission row opens the system app-details page for this package.
        click(settings, R.id.permission);
        Intent permission = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, permission.getAction());
        assertEquals("package:com.fenvatix", permission.getDataString());
    }

    @Test
    public void privacyPagesAndWithdrawingConsent() {
        SettingActivity settings = openSettings();
        // The shared-data privacy page opens in the web screen with its more button hidden.
        click(settings, R.id.conceal_share);
        WebUrlActivity page = follow(settings, WebUrlActivity.class);
        WebView web = page.findViewById(R.id.web);
        assertEquals("http://m.weather.example/Conceal/WeatherShare", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.more).getVisibility());
        // the page is opened as one to trust, yet a certificate that fails is refused
        boolean[] proceeded = new boolean[1];
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("page", "unknown", new Date(), new Date()), "http://m.weather.example/Conceal/WeatherShare"));
        // The flag stays false only if the client did not call proceed.
        assertFalse(proceeded[0]);

        // The about page links to the app privacy page, which loads in its own web screen.
        click(settings, R.id.about);
        AboutActivity about = follow(settings, AboutActivity.class);
        click(about, R.id.conceal);
        WebConcealActivity conceal = follow(about, WebConcealActivity.class);
        assertEquals("http://m.weatherapp.example/Conceal/Weather", shadowOf((WebView) conceal.findViewById(R.id.web)).getLastLoadedUrl());

        // Withdrawing consent, once confirmed, sets the show-conceal flag, and a new splash screen
        // then shows the consent content again.
        click(settings, R.id.conceal_revoke);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
        settle(50);
        assertTrue(ConfigManager.getShowConceal());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.view_conceal_content).isShown());
    }

    /** Runs the download service the app started and waits for its finished notification. */
    private static Notification download() {
        // Takes the service start the app last made and runs one start command; the foreground
        // notification must begin at 0%.
        Intent start = shadowOf(MainApplication.getApplication()).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        assertEquals("0%", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        NotificationManager manager = (NotificationManager) MainApplication.getService(Context.NOTIFICATION_SERVICE);
        int id = shadowOf(service).getLastForegroundNotificationId();
        String success = MainApplication.getResString(R.string.download_success);
        // Waits until the notification under the same id shows the success text, then returns that
        // notification so callers can use its content intent.
        waitFor("the download", () -> success.equals(String.valueOf(shadowOf(manager).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT))));
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void updateCheckOffersANewerVersionAndDownloadsIt() {
        // With the newest version set to 1, the check reports the app as up to date; with 5, it
        // shows the update dialog for version 1.0.5.
        LocalServices.setNewestAppVersion(1);
        SettingActivity settings = openSettings();
        click(settings, R.id.update);
        waitFor("the answer", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        LocalServices.setNewestAppVersion(5);
        click(settings, R.id.update);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.0.5", ((TextView) dialog.findViewById(R.id.dialog_update_new_version)).getText().toString());
        String size = ((TextView) dialog.findViewById(R.id.dialog_update_size)).getText().toString();
        // Updating asks where to save through a create-document request, and the test answers with
        // a cache file named after the suggested title.
        dialog.findViewById(R.id.dialog_update).performClick();
        Intent create = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        File apk = new File(settings.getCacheDir(), create.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(settings).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(apk)));

        Notification done = download();
        // The file must exceed 64 KiB (65,536 bytes), and its size text must match what the dialog
        // showed before the download.
        assertTrue(apk.length() > 64 * 1024);
        assertEquals(FileManager.getSizeString(apk.length()), size);
        // An installer is registered for file view intents, so tapping the finished notification
        // can start it with the downloaded file's Uri.
        IntentFilter viewer = new IntentFilter(Intent.ACTION_VIEW);
        viewer.addCategory(Intent.CATEGORY_DEFAULT);
        viewer.addDataScheme("file");
        ComponentName installer = new ComponentName("com.example.installer", "com.example.installer.Install");
        shadowOf(settings.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(settings.getPackageManager()).addIntentFilterForActivity(installer, viewer);
        Intent tap = shadowOf(done.contentIntent).getSavedIntent();
        DownloadNotificationClickActivity click = Robolectric.buildActivity(DownloadNotificationClickActivity.class, tap).setup().get();
        assertEquals(Uri.fromFile(apk), shadowOf(click).getNextStartedActivity().getData());
    }

    @Test
    public void aboutAppCentreAndAnAppsDetail() {
        SettingActivity settings = openSettings();
        click(settings, R.id.about);
        AboutActivity about = follow(settings, AboutActivity.class);
        // The version line is the app_version label followed by 1.0.0.
        assertEquals(settings.getString(R.string.app_version) + "1.0.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        click(settings, R.id.app);
        AppActivity apps = follow(settings, AppActivity.class);
        final RecyclerView list = apps.findViewById(R.id.apps);
        // Time is advanced around each load. The first page must hold 10 apps, and loading more
        // must bring the total to 12.
        passTime(1000);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        passTime(1000);
        ((SmartRefreshLayout) apps.findViewById(R.id.refresh_layout)).autoLoadMore();
        passTime(1000);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 12);
        // The app at position 1 must open a detail page with that name.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDetailActivity detail = follow(apps, AppDetailActivity.class);
        assertEquals("万年历", ((TextView) detail.findViewById(R.id.app_name)).getText().toString());
    }

    @Test
    public void aWebPagesFileIsDownloadedIntoAChosenFolder() {
        // The folder must be new, since mkdirs returns false for one that already exists.
        File folder = new File(Environment.getExternalStorageDirectory(), "Books");
        assertTrue(folder.mkdirs());
        shadowOf(MainApplication.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // before Android 11 the app asks for the folder itself
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        // SDK_INT is a static field shared by every test in the run, so the finally block puts it
        // back whatever happens.
        try {
            SettingActivity settings = openSettings();
            click(settings, R.id.help);
            WebUrlActivity page = follow(settings, WebUrlActivity.class);
            DownloadListener downloads = shadowOf((WebView) page.findViewById(R.id.web)).getDownloadListener();
            // The extended filename* form with a UTF-8 charset must give the same plain name as
            // the quoted filename form used next.
            downloads.onDownloadStart(
                    "http://app.weather-update.example/download/guide.pdf", "", "attachment; filename*=UTF-8''guide.pdf", "application/pdf", 70000);
            assertEquals("guide.pdf", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_download_file));
            ShadowDialog.getLatestDialog().dismiss();
            downloads.onDownloadStart(
                    "http://app.weather-update.example/download/guide.pdf", "", "attachment; filename=\"guide.pdf\"", "application/pdf", 70000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Choosing a directory starts the folder picker for a result. The first entry,
            // expected to be the new folder, is clicked and confirmed, and the result is handed
            // back to the page by hand.
            dialog.findViewById(R.id.dialog_download_directory).performClick();
            Intent select = shadowOf(page).getNextStartedActivityForResult().intent;
            SelectDirectoryActivity directories = Robolectric.buildActivity(SelectDirectoryActivity.class, select).setup().get();
            final RecyclerView files = directories.findViewById(R.id.files);
            waitFor("the folders", () -> files.getAdapter().getItemCount() > 0 && files.findViewHolderForAdapterPosition(0) != null);
            files.findViewHolderForAdapterPosition(0).itemView.performClick();
            settle(300);
            click(directories, R.id.sure);
            shadowOf(page).receiveResult(select, shadowOf(directories).getResultCode(), shadowOf(directories).getResultIntent());
            // The dialog must then show the folder's absolute path, and the confirmed download
            // must write guide.pdf there, larger than 64 KiB.
            assertEquals(folder.getAbsolutePath(), ((TextView) dialog.findViewById(R.id.dialog_download_directory)).getText().toString());
            dialog.findViewById(R.id.dialog_download_sure).performClick();
            download();
            assertTrue(new File(folder, "guide.pdf").length() > 64 * 1024);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void autoUpdateWindowRefusesShortIntervalsAndCrossedTimes() {
        SettingActivity settings = openSettings();
        click(settings, R.id.auto_update_interval);
        // 0:59 is below the minimum interval, so it is refused with a toast and the interval stays
        // at 2 h, 7,200,000 ms.
        pick(0, 59);
        assertEquals(settings.getString(R.string.interval_min), ShadowToast.getTextOfLatestToast());
        // Picking a start of 22:00 and an end of 06:00 crosses them. The stored window must come
        // out as 06:00 to 22:00, and the last toast must warn that the start was later than the
        // end.
        click(settings, R.id.auto_update_start);
        pick(22, 0);
        click(settings, R.id.auto_update_end);
        pick(6, 0);
        assertEquals(2 * 3600000L, ConfigManager.getInterval());
        assertEquals(6 * 3600000L, ConfigManager.getStart());
        assertEquals(22 * 3600000L, ConfigManager.getEnd());
        assertEquals(settings.getString(R.string.start_greater_end), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLastSkinCannotBeDeleted() {
        SettingActivity settings = openSettings();
        ViewGroup skins = skins(settings);
        // Deletes until one skin is left. One more delete must be refused with a toast, leaving
        // that last skin selected.
        while (skins.getChildCount() > 1) {
            click(settings, R.id.skin_delete);
        }
        click(settings, R.id.skin_delete);
        assertEquals(settings.getString(R.string.skin_delete_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, new SkinManager().getSkins().size());
        assertEquals(new SkinManager().getSkins().get(0).id, ConfigManager.getSkinId());
    }
}
