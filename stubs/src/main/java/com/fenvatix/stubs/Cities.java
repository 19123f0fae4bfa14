// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The local services' city table (cities.txt), the data behind the city, geocoding and weather answers. */
final class Cities {

    static final class City {
        final String cityId, name, district, city, province, flags, olds;
        final long id;
        final double longitude, latitude, elevation;
        final int level;

        City(String[] f) {
            cityId = f[0];
            id = Long.parseLong(f[1]);
            name = f[2];
            district = f[3];
            city = f[4];
            province = f[5];
            longitude = Double.parseDouble(f[6]);
            latitude = Double.parseDouble(f[7]);
            elevation = Double.parseDouble(f[8]);
            level = Integer.parseInt(f[9]);
            flags = f[10];
            olds = f.length > 11 ? f[11] : "";
        }

        boolean is(char flag) {
            return flags.indexOf(flag) >= 0;
        }

        /** Country, province, city and district with repeats left out, e.g. 中国北京市朝阳区. */
        String fullName() {
            String s = "中国" + province;
            if (!s.endsWith(city)) s += city;
            if (!s.endsWith(district)) s += district;
            return s;
        }

        /** The app's WeatherCity. */
        Map<String, Object> json() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("city_id", cityId);
            m.put("name_cn", name);
            m.put("district_cn", district);
            m.put("city_cn", city);
            m.put("prov_cn", province);
            m.put("country_cn", "中国");
            m.put("address", "." + fullName() + ".");
            m.put("type", is('S') ? "scenic" : "city");
            m.put("olds", olds);
            m.put("is_ecalender", is('E'));
            m.put("city_level", level);
            m.put("longitude", longitude);
            m.put("latitude", latitude);
            return m;
        }

        /** Distance in km (equirectangular, enough between nearby points). */
        double distance(double lat, double lon) {
            double x = Math.toRadians(lon - longitude) * Math.cos(Math.toRadians((lat + latitude) / 2));
            double y = Math.toRadians(lat - latitude);
            return Math.sqrt(x * x + y * y) * 6371;
        }
    }

    static final List<City> ALL = load();

    private Cities() {
    }

    private static List<City> load() {
        List<City> cities = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(Cities.class.getResourceAsStream("cities.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) cities.add(new City(line.split("\\|", -1)));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return Collections.unmodifiableList(cities);
    }

    static City byCityId(String cityId) {
        for (City c : ALL) if (c.cityId.equals(cityId)) return c;
        return null;
    }

    static City byId(long id) {
        for (City c : ALL) if (c.id == id) return c;
        return null;
    }

    static City nearest(double lat, double lon) {
        City best = ALL.get(0);
        for (City c : ALL) if (c.distance(lat, lon) < best.distance(lat, lon)) best = c;
        return best;
    }

    /** Cities whose names hold the text, or whose names the text holds (e.g. an address). */
    static List<City> search(String text, int max) {
        List<City> found = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) return found;
        String t = text.trim();
        for (City c : ALL) {
            boolean named = c.name.contains(t) || c.district.contains(t) || c.city.contains(t) || c.province.contains(t) || c.olds.contains(t)
                    || t.contains(c.name) || (!c.district.isEmpty() && t.contains(c.district));
            if (named && found.size() < max) found.add(c);
        }
        return found;
    }
}
