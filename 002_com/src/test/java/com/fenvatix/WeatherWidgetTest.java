/*
 * Robolectric tests for the app's four widget providers, driven through ShadowAppWidgetManager:
 * each test creates widgets, then reads the views the shadow inflated from their latest
 * RemoteViews through the helpers widgets, text, textColor and click. The first test checks what
 * the widgets draw after the city, weather and 24-hour time broadcasts, and where each button
 * leads. The second sets colours on a settings screen for one widget or for all of its kind, then
 * removes a widget. The third pins a widget from the add screen. The three arrays are parallel, so
 * index i in each describes the same widget kind.
 */
package com.fenvatix;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.convert.DataConvert;
import com.fenvatix.info.Info;
import com.fenvatix.widget.WeatherHourWidget;
import com.fenvatix.widget.WeatherListWidget;
import com.fenvatix.widget.WeatherWidget;
import com.fenvatix.widget.WeatherWidget1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The four home-screen widgets, their settings screens and pinning them from the app. */
public class WeatherWidgetTest extends AppTestBase {

    /**
     * Index i pairs a provider with the layout it is created with and with the settings activity
     * its setting button must open, so a new widget kind needs an entry in all three arrays at the
     * same index.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends AppWidgetProvider>[] PROVIDERS = new Class[]{WeatherWidget.class, WeatherWidget1.class, WeatherHourWidget.class, WeatherListWidget.class};
    private static final int[] LAYOUTS = {R.layout.widget_weather, R.layout.widget_weather1, R.layout.widget_hour_weather, R.layout.widget_list_weather};
    private static final Class<?>[] SETTINGS = {WeatherWidgetActivity.class, WeatherWidget1Activity.class, WeatherHourWidgetActivity.class, WeatherListWidgetActivity.class};

    @Before
    public void setUp() {
        launchedBefore();
    }

    /**
     * The manager is looked up again on each call, from the Robolectric application.
     */
    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /**
     * Throws ClassCastException if the id is not a TextView, or NullPointerException if the
     * widget's view has no such id.
     */
    private static String text(int widget, int id) {
        return ((TextView) widgets().getViewFor(widget).findViewById(id)).getText().toString();
    }

    /**
     * The city label's colour stands for the widget's text colour in the colour test.
     */
    private static int textColor(int widget) {
        return ((TextView) widgets().getViewFor(widget).findViewById(R.id.city)).getCurrentTextColor();
    }

    /** Clicks a widget's view; returns what its pending intent started. */
    private static Intent click(int widget, int id) {
        // The activity queue is checked first: the refresh button starts a service (see the
        // refresh assertion), so for it the next started activity is null and the service queue is
        // read instead. Each read takes the intent off its queue, so later clicks never see an
        // earlier click's intent.
        widgets().getViewFor(widget).findViewById(id).performClick();
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        return started != null ? started : shadowOf(app).getNextStartedService();
    }

    @Test
    public void widgetsDrawTheCityRedrawAndOpen() {
        Application app = RuntimeEnvironment.getApplication();
        int[] ids = new int[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = widgets().createWidget(PROVIDERS[i], LAYOUTS[i]);
            // A widget that has had no broadcast yet shows an empty city.
            assertEquals("", text(ids[i], R.id.city));
        }
        // the first widget ever placed opens its settings once
        Intent first = shadowOf(app).getNextStartedActivity();
        // The head of the queue must be the settings for ids[0], with that widget's id under the
        // "id" extra.
        assertEquals(WeatherWidgetActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(ids[0], first.getIntExtra("id", -1));

        // the city's and the weather's broadcasts
        Info city = savedCity();
        // By this point each widget shows the saved city's name, and its time starts with the
        // month and day of the update time.
        for (int id : ids) {
            assertEquals(city.city_name_cn, text(id, R.id.city));
            assertTrue(text(id, R.id.time).startsWith(DataConvert.convertToMonthDay(city.getUpdateTime())));
        }
        // the time broadcast, after the 24-hour choice
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.hour24).performClick();
        // The choice is sent on the main looper, so it must run before the widgets are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 4; i++) {
            // After the 24-hour choice the time is exact: month-day, a space, then the 24-hour
            // time.
            assertEquals(DataConvert.convertToMonthDay(city.getUpdateTime()) + " " + DataConvert.convertToHour24(city.getUpdateTime()), text(ids[i], R.id.time));
            assertEquals(SplashActivity.class.getName(), click(ids[i], R.id.weather_widget).getComponent().getClassName());
            assertEquals(WeatherRefreshService.class.getName(), click(ids[i], R.id.refresh).getComponent().getClassName());
            Intent setting = click(ids[i], R.id.setting);
            assertEquals(SETTINGS[i].getName(), setting.getComponent().getClassName());
            assertEquals(ids[i], setting.getIntExtra("id", -1));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsColourOneWidgetOrAllOfItsKind() {
        for (int i = 0; i < 4; i++) {
            int one = widgets().createWidget(PROVIDERS[i], LAYOUTS[i]);
            int other = widgets().createWidget(PROVIDERS[i], LAYOUTS[i]);
            // Creating a widget may queue a settings screen, which click would otherwise return in
            // place of the setting button's intent.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // Pass 0 sets a white background and black text for this widget only. Pass 1 sets
            // 102030 and FFFF00 for all widgets of the kind. Colours are typed without alpha and
            // expected back opaque, e.g. "102030" gives 0xFF102030.
            for (int all = 0; all < 2; all++) {
                // The screen is built from the exact intent the click started, so it receives the
                // widget's id.
                Activity screen = Robolectric.buildActivity((Class<Activity>) SETTINGS[i], click(one, R.id.setting)).setup().get();
                ((TextView) screen.findViewById(R.id.bg_color).findViewById(R.id.view_color_argb)).setText(all == 0 ? "FFFFFF" : "102030");
                ((TextView) screen.findViewById(R.id.text_color).findViewById(R.id.view_color_argb)).setText(all == 0 ? "000000" : "FFFF00");
                ((RadioButton) screen.findViewById(all == 0 ? R.id.apply_self : R.id.apply_all)).setChecked(true);
                screen.findViewById(R.id.sure).performClick();
                assertTrue(screen.isFinishing());
                // Runs the widget update that the screen posted before the colours are read.
                shadowOf(Looper.getMainLooper()).idle();
                if (all == 0) {
                    assertEquals(0xFFFFFFFF, ConfigManager.getWidgetBgColor(one));
                    assertNotEquals(0xFFFFFFFF, ConfigManager.getWidgetBgColor(other));
                    assertEquals(0xFF000000, textColor(one));
                    assertNotEquals(0xFF000000, textColor(other));
                } else {
                    // The screen was opened for `one`, so finding 102030 on `other` proves that
                    // apply_all reached every widget of the kind.
                    assertEquals(0xFF102030, ConfigManager.getWidgetBgColor(other));
                    assertEquals(0xFFFFFF00, textColor(one));
                    assertEquals(0xFFFFFF00, textColor(other));
                }
            }
            // a removed widget's colours go with it
            Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, other);
            // The delete broadcast goes straight to the provider's onReceive; afterwards `other`
            // loses its stored background while `one` keeps the shared colour.
            widgets().getAppWidgetProviderFor(other).onReceive(RuntimeEnvironment.getApplication(), deleted);
            assertNotEquals(0xFF102030, ConfigManager.getWidgetBgColor(other));
            assertEquals(0xFF102030, ConfigManager.getWidgetBgColor(one));
        }
    }

    @Test
    public void addScreenPinsAWidgetThenOpensItsSettings() {
        // Pin requests must be supported, or the add screen cannot place a widget.
        widgets().setRequestPinAppWidgetSupported(true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.widget).performClick();
        // follow builds the activity that the click started, so the add screen is the one
        // SettingActivity opened.
        WeatherWidgetAddActivity add = follow(setting, WeatherWidgetAddActivity.class);
        TextView state = add.findViewById(R.id.weather_hour_widget_state);
        // "添加" (add) shows before the widget exists. After pinning, the state reads "设置"
        // (settings) and the toast says "添加成功" (added).
        assertEquals("添加", state.getText().toString());

        add.findViewById(R.id.weather_widget_hour).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("设置", state.getText().toString());
        int[] placed = AppWidgetManager.getInstance(add).getAppWidgetIds(new android.content.ComponentName(add, WeatherHourWidget.class));
        // A single click must place exactly one hour widget.
        assertEquals(1, placed.length);

        // With the widget already placed, the same button opens that widget's settings for
        // placed[0] instead of pinning a second one.
        add.findViewById(R.id.weather_widget_hour).performClick();
        Intent open = shadowOf(add).getNextStartedActivity();
        assertEquals(WeatherHourWidgetActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(placed[0], open.getIntExtra("id", -1));
    }
}
