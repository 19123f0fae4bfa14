// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import com.fenvatix.stubs.Cities.City;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Cities and places, all from the city table: the Tencent web place search and reverse
 * geocoder, the backend's geocoder and reverse geocoder, location to weather city,
 * city search and hot cities.
 */
final class CityHandlers {

    /** A point farther than this from every city of the table lies in no known place. */
    private static final double KNOWN_KM = 100;

    private CityHandlers() {
    }

    static void register() {
        LocalServices.ROUTES.put("/ws/place/v1/suggestion", CityHandlers::tencentSuggestion);
        LocalServices.ROUTES.put("/ws/geocoder/v1/", CityHandlers::tencentGeocoder);
        LocalServices.ROUTES.put("/api/WeatherCity/GeocodeKeyword", CityHandlers::geocodeKeyword);
        LocalServices.ROUTES.put("/api/WeatherCity/RegeocodeLocation", CityHandlers::regeocodeLocation);
        LocalServices.ROUTES.put("/api/WeatherCity/GetLocationList", CityHandlers::locationList);
        LocalServices.ROUTES.put("/api/WeatherCity/GetSearchList", CityHandlers::searchList);
        LocalServices.ROUTES.put("/api/WeatherCity/GetHotList", CityHandlers::hotList);
    }

    private static List<Object> json(List<City> cities) {
        List<Object> list = new ArrayList<>();
        for (City c : cities) list.add(c.json());
        return list;
    }

    /** The city a point lies in, or null far from every city. */
    private static City at(double latitude, double longitude) {
        City c = Cities.nearest(latitude, longitude);
        return c.distance(latitude, longitude) <= KNOWN_KM ? c : null;
    }

    /** {status 0, data [{title, address, location {lat, lng}}]}. */
    private static void tencentSuggestion(Exchange ex) {
        List<Object> data = new ArrayList<>();
        for (City c : Cities.search(ex.query.get("keyword"), Integer.parseInt(ex.query("page_size", "10")))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Long.toString(c.id));
            m.put("title", c.name);
            m.put("address", c.fullName());
            m.put("province", c.province);
            m.put("city", c.city);
            m.put("location", Map.of("lat", c.latitude, "lng", c.longitude));
            data.add(m);
        }
        ex.json(Map.of("status", 0, "message", "query ok", "count", data.size(), "data", data));
    }

    /** ?location=lat,lng: the place's address components, its centre as the nearest point of interest. */
    private static void tencentGeocoder(Exchange ex) {
        String[] location = ex.query("location", "").split(",");
        City c;
        try {
            c = at(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
        } catch (RuntimeException e) {
            ex.json(Map.of("status", 310, "message", "请求参数信息有误"));
            return;
        }
        if (c == null) {
            ex.json(Map.of("status", 347, "message", "查询无结果"));
            return;
        }
        double distance = c.distance(Double.parseDouble(location[0]), Double.parseDouble(location[1])) * 1000;
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("nation", "中国");
        component.put("province", c.province);
        component.put("city", c.city);
        component.put("district", c.district);
        component.put("street", "");
        component.put("street_number", "");
        component.put("ad_level_1", c.province);
        component.put("ad_level_2", c.city);
        component.put("ad_level_3", c.district);
        Map<String, Object> poi = Map.of("title", c.name + "中心", "_dir_desc", distance < 1000 ? "内" : "附近", "_distance", Math.round(distance));
        Map<String, Object> result = Map.of("address", c.fullName(), "address_component", component, "pois", List.of(poi),
                "address_reference", Map.of("town", Map.of("title", c.district.isEmpty() ? c.city : c.district)));
        ex.json(Map.of("status", 0, "message", "query ok", "result", result));
    }

    /**
     * {keyword, maxCount}, sign keyword-maxCount: [{title, address, latitude, longitude}]; no place of that
     * name is a failure, so that the app asks its next geocoder.
     */
    private static void geocodeKeyword(Exchange ex) {
        if (!ex.signed(ex.string("keyword"), ex.string("maxCount"))) {
            ex.badSign();
            return;
        }
        List<Object> list = new ArrayList<>();
        for (City c : Cities.search(ex.string("keyword"), (int) Math.max(1, ex.number("maxCount")))) {
            list.add(Map.of("title", c.name, "address", c.fullName(), "latitude", c.latitude, "longitude", c.longitude));
        }
        if (list.isEmpty()) ex.fail(0, "未找到该地址");
        else ex.ok(list);
    }

    /** {latitude, longitude, radius}, sign with both to 6 decimals: the address there, blank far from every city. */
    private static void regeocodeLocation(Exchange ex) {
        DecimalFormat format = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));
        double latitude = ex.decimal("latitude"), longitude = ex.decimal("longitude");
        if (!ex.signed(format.format(latitude), format.format(longitude), ex.string("radius"))) {
            ex.badSign();
            return;
        }
        City c = at(latitude, longitude);
        Map<String, Object> m = new LinkedHashMap<>();
        if (c != null) {
            m.put("country", "中国");
            m.put("province", c.province);
            m.put("city", c.city);
            m.put("district", c.district);
            m.put("poiName", c.name + "中心");
        }
        ex.ok(m);
    }

    /**
     * The weather cities of a located position (LocationRequest), sign [city-][district-]: the city of
     * that district, else the one of that city nearest to the coordinates, else all of that city (several:
     * the app lets the user choose), else the nearest city to the coordinates.
     */
    private static void locationList(Exchange ex) {
        String city = ex.string("city"), district = ex.string("district");
        boolean hasCity = city != null && !city.trim().isEmpty(), hasDistrict = district != null && !district.trim().isEmpty();
        if (!ex.signedKey((hasCity ? city + "-" : "") + (hasDistrict ? district + "-" : "") + Exchange.string(ex.request, "time"))) {
            ex.badSign();
            return;
        }
        List<City> found = new ArrayList<>();
        for (City c : Cities.ALL) if (hasDistrict && c.district.equals(district) && c.city.equals(city)) found.add(c);
        if (found.isEmpty()) for (City c : Cities.ALL) if (hasCity && c.city.equals(city) && !c.is('S')) found.add(c);
        double latitude = ex.decimal("latitude"), longitude = ex.decimal("longitude");
        if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180 && Math.abs(latitude) + Math.abs(longitude) > 1e-6 && found.size() != 1) {
            City nearest = Cities.nearest(latitude, longitude);
            if (found.isEmpty() || found.contains(nearest)) found = List.of(nearest);
        }
        ex.ok(json(found));
    }

    /** {keyValue}, sign keyValue: the cities whose names hold the text. */
    private static void searchList(Exchange ex) {
        if (!ex.signed(ex.string("keyValue"))) ex.badSign();
        else ex.ok(json(Cities.search(ex.string("keyValue"), 20)));
    }

    /** An empty form, no sign: the hot cities (flag H). */
    private static void hotList(Exchange ex) {
        List<City> hot = new ArrayList<>();
        for (City c : Cities.ALL) if (c.is('H')) hot.add(c);
        ex.ok(json(hot));
    }
}
