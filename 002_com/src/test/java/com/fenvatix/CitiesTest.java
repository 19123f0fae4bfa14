/*
 * Drives the app's city and location screens through Robolectric as a user would. Each test opens
 * a screen from the home page and feeds it clicks, synthetic touch gestures and typed text. It
 * then checks the city list held by the WeatherManager singleton, along with what the screens draw
 * or toast. Location is faked by granting permissions on the application's shadow and switching
 * providers on the LocationManager's shadow, so allowLocating or beAt must run before the code
 * that locates. Map markers are read back by drawing the map view into an off-screen canvas and
 * inspecting what the shadow canvas recorded.
 */
package com.fenvatix;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fenvatix.config.ConfigManager;
import com.fenvatix.info.WeatherManager;
import com.fenvatix.model.message.MessageInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cities and location: the city list, city search, locating the user, the maps and the rain radar, each
 * from where the app opens it; then the rules they rest on (limits, location fallbacks, geocode answers).
 */
public class CitiesTest extends AppTestBase {

    /**
     * Every call goes through WeatherManager.getInstance(), so the reads here see the same city
     * list and location that the screens under test change.
     */
    private static WeatherManager manager() {
        return WeatherManager.getInstance();
    }

    /** The user lets the app locate, with the device's location off. */
    private static LocationManager allowLocating() {
        Application app = ApplicationProvider.getApplicationContext();
        // Both location permissions are granted, and then both providers are disabled, so the
        // device looks as if its location setting is off; beAt switches the network provider back
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return lm;
    }

    /** The user is at this place (WGS-84) and lets the app locate. */
    private static void beAt(double lat, double lon) {
        LocationManager lm = allowLocating();
        // GPS stays disabled from allowLocating, so the fix below is served only by the network
        // provider's last known location.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // A new Location has no accuracy and a time of zero, so both are set to look like a
        // current fix.
        l.setAccuracy(30);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }

    /**
     * A press, hold and drag gesture. ACTION_DOWN goes at (x, y), then holdMillis passes: callers
     * use 800 for a long press and 0 for a swipe. Ten ACTION_MOVE steps follow, 30 ms apart, each
     * a tenth further along (dx, dy), then ACTION_UP lands at (x+dx, y+dy). For example, dy = 250
     * puts step 4 at y + 100. All events share the down time t, as one MotionEvent gesture must.
     */
    private static void touch(View view, float x, float y, float dx, float dy, long holdMillis) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        passTime(holdMillis);
        for (int s = 1; s <= 10; s++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx * s / 10, y + dy * s / 10, 0));
            passTime(30);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // This settle is longer than click's 200, which leaves room for whatever the gesture set
        // off before callers read the list.
        settle(600);
    }

    /** Where the map draws its marker, from the map's centre, and the last text it draws (the marker's window). */
    private static String marker(View map) {
        // The whole view is drawn into a bitmap-backed canvas so that ShadowCanvas records the
        // draw calls. The first circle counts as the marker, measured from the view's centre. On a
        // 1080x1920 view, a circle at (540, 960) reads "0,0" and one at (600, 900) reads "60,-60".
        // The last text drawn is appended after a space. "none" means no circle was drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        if (!drawn.hasDrawnCircle()) return "none";
        ShadowCanvas.CirclePaintHistoryEvent dot = drawn.getDrawnCircle(0);
        return Math.round(dot.centerX - map.getWidth() / 2f) + "," + Math.round(dot.centerY - map.getHeight() / 2f) + " "
                + drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
    }

    /**
     * DOWN and UP at one point 50 ms apart, with no MOVE between them, so the view sees a single
     * tap and not a drag.
     */
    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap, then the app's reaction to it. */
    private static void click(View view) {
        // performClick returns true only when a click listener ran, so this assertion fails on a
        // view that ignores clicks.
        assertTrue(view.performClick());
        settle(200);
    }

    private static String names() {
        StringBuilder s = new StringBuilder();
        // Joins city_name_cn of each saved city in list order with bare commas, for example
        // "北京,上海". An empty list gives "".
        for (int i = 0; i < manager().getInfoCount(); i++) s.append(i == 0 ? "" : ",").append(manager().getInfo(i).city_name_cn);
        return s.toString();
    }

    @Test
    public void cityListPicksReordersDeletesAndStopsAtTheLimit() {
        MainActivity main = home();
        addCities(0, 5);
        settle(300);
        TextView title = main.findViewById(R.id.fragment_weather_title_city);
        click(title);
        InfoActivity info = follow(main, InfoActivity.class);
        RecyclerView infos = info.findViewById(R.id.infos);
        // pick 上海: the list closes and the home shows it
        click(infos.getChildAt(1));
        assertTrue(info.isFinishing());
        settle(300);
        assertEquals("上海", title.getText().toString());

        click(title);
        info = follow(main, InfoActivity.class);
        infos = info.findViewById(R.id.infos);
        // at the limit (5) adding offers more cities instead
        click(info.findViewById(R.id.add));
        assertNull(shadowOf(info).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_more_city_reward_video));
        ShadowDialog.getLatestDialog().dismiss();
        // reorder: long press on 北京 and drag it down two rows
        View row = infos.getChildAt(0);
        // The press starts at the centre of row 0, is held 800 ms, then moves 2.5 row heights
        // down. The drop point is thus half a row below the third row's centre, which puts 北京 at
        // index 2.
        touch(infos, row.getWidth() / 2f, row.getHeight() / 2f, 0, row.getHeight() * 2.5f, 800);
        assertEquals("上海,广州,北京,深圳,杭州", names());
        // delete: swipe 上海 away, then 广州 with its button; below the limit, adding opens the search
        row = infos.getChildAt(0);
        // The swipe starts at 90% of the row width and moves left by 80% of it, so it ends at 10%.
        // It crosses most of the row, and this removes 上海.
        touch(infos, row.getWidth() * 0.9f, row.getHeight() / 2f, -row.getWidth() * 0.8f, 0, 0);
        click(infos.getChildAt(0).findViewById(R.id.item_info_delete));
        assertEquals("北京,深圳,杭州", names());
        click(info.findViewById(R.id.add));
        assertEquals(CityActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // never the last, by button or swipe
        click(infos.getChildAt(2).findViewById(R.id.item_info_delete));
        click(infos.getChildAt(1).findViewById(R.id.item_info_delete));
        click(infos.getChildAt(0).findViewById(R.id.item_info_delete));
        assertEquals(info.getString(R.string.delete_city_tip), ShadowToast.getTextOfLatestToast());
        row = infos.getChildAt(0);
        // A swipe on the only row is refused as well, so both the list and the home title still
        // show 北京.
        touch(infos, row.getWidth() * 0.9f, row.getHeight() / 2f, -row.getWidth() * 0.8f, 0, 0);
        assertEquals("北京", names());
        assertEquals("北京", title.getText().toString());
    }

    /** Typing, then the pause that starts the search. */
    private static void type(EditText field, String text) {
        // setText fires the field's text watchers; the 1500 ms settle covers the pause before the
        // search starts and its result.
        field.setText(text);
        settle(1500);
    }

    @Test
    public void citySearchAndHotCitiesAdd() {
        MainActivity main = home();
        click(main.findViewById(R.id.fragment_weather_add_city));
        CityActivity search = follow(main, CityActivity.class);
        // hot cities: one tap adds
        RecyclerView hot = search.findViewById(R.id.hot_citys);
        // The hot cities are waited for instead of read at once, because the list can still be
        // empty when the screen opens.
        waitPlaying("the hot cities", () -> hot.getChildCount() > 0);
        TextView first = (TextView) hot.getChildAt(0);
        String hotName = first.getText().toString();
        click(first);
        assertTrue(search.isFinishing());
        assertEquals(search.getString(R.string.add_successed), ShadowToast.getTextOfLatestToast());
        assertEquals(hotName, names());

        click(main.findViewById(R.id.fragment_weather_title_add));
        InfoActivity info = follow(main, InfoActivity.class);
        click(info.findViewById(R.id.add));
        search = follow(info, CityActivity.class);
        EditText field = search.findViewById(R.id.search);
        RecyclerView found = search.findViewById(R.id.citys);
        // an empty search shows nothing, a search without result says so
        type(field, "   ");
        assertEquals(0, found.getChildCount());
        type(field, "火星");
        assertEquals(0, found.getChildCount());
        assertEquals(search.getString(R.string.search_null), ShadowToast.getTextOfLatestToast());
        // typing finds cities from the local service; picking one adds it and the home shows its weather
        type(field, "杭州");
        assertEquals(View.VISIBLE, found.getVisibility());
        TextView row = found.getChildAt(0).findViewById(R.id.item_search_city);
        // Only the prefix is checked, the name followed by a full-width comma, so the rest of the
        // row may vary. The row text doubles as the failure message.
        assertTrue(row.getText().toString(), row.getText().toString().startsWith("杭州，"));
        click(found.getChildAt(0));
        assertTrue(search.isFinishing());
        // The hot city added first keeps index 0 and 杭州 is appended after it, which is why 杭州's
        // weather is read from index 1.
        assertEquals(hotName + ",杭州", names());
        waitPlaying("杭州's weather", () -> manager().getInfo(1).weather != null);
        assertEquals("杭州", ((TextView) main.findViewById(R.id.fragment_weather_title_city)).getText().toString());
    }

    @Test
    public void locateMeAddsAndMarksTheLocatedCity() {
        // These coordinates must resolve to 朝阳, which the test then expects as both the location
        // city and the home title.
        beAt(39.9219, 116.4434);
        MainActivity main = home();
        waitPlaying("the located city", () -> manager().hasLocation());
        settle(300);
        assertEquals("朝阳", manager().getLocationCity().name_cn);
        assertEquals("朝阳", ((TextView) main.findViewById(R.id.fragment_weather_title_city)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_weather_is_location).getVisibility());
    }

    private static void refuseLocation(MainActivity main) {
        click(main.findViewById(R.id.fragment_weather_location_city));
        // Robolectric records the permission request instead of showing the system prompt. The
        // test therefore answers it itself, passing back the request code and a denial for two
        // permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle(300);
    }

    @Test
    public void locateMeRefusedShowsTheAppsPrompt() {
        MainActivity main = home();
        refuseLocation(main);
        assertEquals(main.getString(R.string.location_error_permission), ShadowToast.getTextOfLatestToast());
        // refused once more: the app's own dialog leads to the settings
        refuseLocation(main);
        // The dialog title is the permission_denied_title format filled with the location
        // permission's name and its action text.
        assertEquals(main.getString(R.string.permission_denied_title, main.getString(R.string.permission_location), main.getString(R.string.permission_action_location)),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_permission_title)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_permission_sure));
        // Confirming opens the app's details page in system settings, where the permission can be
        // granted by hand.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Neither refusal produced a location.
        assertFalse(manager().hasLocation());
    }

    @Test
    public void mapAddsTheTappedCitySearchesAndCentresOnMe() {
        MainActivity main = home();
        addCities(0, 1);
        beAt(31.2304, 121.4737);
        settle(300);
        click(main.findViewById(R.id.fragment_weather_title_city));
        InfoActivity info = follow(main, InfoActivity.class);
        click(info.findViewById(R.id.map_city));
        MapActivity map = follow(info, MapActivity.class);
        View mapView = map.findViewById(R.id.map_view);
        // Early draws of the map can come before the located position, so the test waits until the
        // marker sits exactly at the centre.
        waitPlaying("centred on me", () -> marker(mapView).startsWith("0,0 "));
        assertEquals("0,0 上海市 上海中心", marker(mapView));
        // search an address: the pick is marked and centred
        type(map.findViewById(R.id.search), "杭州");
        click(map.findViewById(R.id.search_icon));
        RecyclerView geocodes = map.findViewById(R.id.geocodes);
        waitPlaying("the addresses found", () -> geocodes.getChildCount() > 0);
        click(geocodes.getChildAt(0));
        assertEquals(View.GONE, geocodes.getVisibility());
        assertEquals("0,0 杭州", marker(mapView));
        // tap the map: the city there is added
        tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        waitPlaying("the map's city", () -> manager().getInfoCount() == 2);
        assertEquals("北京,杭州", names());
        assertTrue(map.isFinishing());
        // The map closes and reports RESULT_OK back to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
    }

    @Test
    public void mapPointShowsTheGivenPoint() {
        MainActivity main = home();
        MessageInfo message = new MessageInfo();
        // The message names MapPointActivity by a class path relative to the app package. It
        // carries the latitude and longitude as Double-typed parameters and the title as a plain
        // one.
        message.AppClass = ".MapPointActivity";
        message.MessageParam = "[{ParamKey:latitude,ParamValue:'30.25',ValueType:Double},{ParamKey:longitude,ParamValue:'120.16',ValueType:Double},"
                + "{ParamKey:title,ParamValue:'西湖'}]";
        assertTrue(message.click(main));
        MapPointActivity point = follow(main, MapPointActivity.class);
        View mapView = point.findViewById(R.id.map_view);
        // The point counts as shown only when it is drawn in the map's centre with its title as
        // the marker's text.
        waitPlaying("the point", () -> marker(mapView).equals("0,0 西湖"));
    }

    @Test
    public void radarPlaysTheCitysFrames() {
        MainActivity main = home();
        // addCities(1, 2) adds a single city, which sits at index 0 and which the radar is
        // expected to show as 上海.
        addCities(1, 2);
        waitPlaying("上海's weather", () -> manager().getInfo(0).weather != null);
        settle(300);
        click(main.findViewById(R.id.view_weather_radar_layout));
        RadarActivity radar = follow(main, RadarActivity.class);
        waitPlaying("the city on the radar's map", () -> marker(radar.findViewById(R.id.map_view)).equals("0,0 上海"));
        // the frames come from the local service and play one after another
        TextView time = radar.findViewById(R.id.time);
        java.util.Set<String> shown = new java.util.HashSet<>();
        // Set.add is false for a label already seen, so a repeat keeps the wait going. The wait
        // ends once more than three distinct time texts have appeared, counting the label's first
        // text.
        waitPlaying("three frames", () -> shown.add(time.getText().toString()) && shown.size() > 3);
    }

    // ---- the rules the jobs rest on ----

    /** With the reward video for an extra city. */
    @Test
    public void aWatchedVideoUnlocksMoreCitiesUpToTheVipLimit() {
        MainActivity main = home();
        addCities(0, 5);
        settle(300);
        click(main.findViewById(R.id.fragment_weather_title_city));
        InfoActivity info = follow(main, InfoActivity.class);
        click(info.findViewById(R.id.add));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_add_more_city_reward_video));
        // The wait ends once ConfigManager reports the extra city as unlocked.
        waitPlaying("the reward", ConfigManager::getAddMoreCity);
        assertEquals(info.getString(R.string.unlock_city_succeeded), ShadowToast.getTextOfLatestToast());
        click(info.findViewById(R.id.add));
        assertEquals(CityActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // With ten cities the add button neither opens the search nor the reward dialog; it shows
        // the max_city toast.
        addCities(5, 10);
        settle(300);
        click(info.findViewById(R.id.add));
        assertEquals(info.getString(R.string.max_city), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void locatingWithLocationOffOffersTheLocationDialogThenRetries() {
        // Location is allowed but switched off, which gives no position and leads to the app's
        // location dialog.
        allowLocating();
        MainActivity main = home();
        // Both a dialog and its retry button must exist, so that an unrelated dialog cannot end
        // the wait.
        waitPlaying("the location dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_location_retry) != null);
        assertFalse(manager().hasLocation());
        // The position is provided only after the failure, so the retry is what finds 杭州.
        beAt(30.2741, 120.1551);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_location_retry));
        waitPlaying("the located city", () -> manager().hasLocation());
        assertEquals("杭州", manager().getLocationCity().name_cn);
    }

    @Test
    public void mapSaysWhenNothingIsFound() {
        MainActivity main = home();
        click(main.findViewById(R.id.fragment_weather_map_city));
        MapActivity map = follow(main, MapActivity.class);
        View mapView = map.findViewById(R.id.map_view);
        // without location permission the map shows all China; its north-west corner is far from any city
        tap(mapView, 5, 5);
        waitPlaying("the answer", () -> map.getString(R.string.search_location_result_empty).equals(ShadowToast.getTextOfLatestToast()));
        type(map.findViewById(R.id.search), "火星");
        click(map.findViewById(R.id.search_icon));
        waitPlaying("the search's answer", () -> map.getString(R.string.search_address_result_empty).equals(ShadowToast.getTextOfLatestToast()));
        // The failed search keeps the results hidden, adds no city and leaves the map open.
        assertEquals(View.GONE, map.findViewById(R.id.geocodes).getVisibility());
        assertEquals("", names());
        assertFalse(map.isFinishing());
    }
}
