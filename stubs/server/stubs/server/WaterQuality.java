// Stand-in for the app's server, water-quality part: the readings of monitoring stations near a
// point (WaterQuality4Items), the per-index map markers of the area in view (queryWQByLongAndLati,
// queryCityOrCouWd) and a station's history (queryCityWQHistory). Everything starts empty; a test
// adds the indexes, stations and readings through the hooks below.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class WaterQuality {

    /** A point farther than this from every station has no data. */
    public static final double NEAR_KM = 30;
    /** Level 1..3 as the data list shows it (a colour) and as the map shows it (the level itself). */
    private static final String[] HEX = {"", "4cb849", "f5a623", "e94b3c"}, INFO = {"", "水质优良", "水质一般", "水质较差"};
    private static final Map<StandInServer, WaterQuality> ON = Collections.synchronizedMap(new WeakHashMap<>());

    private static class Index {
        final String id, name, unit; final double goodMax, fairMax;
        Index(String id, String name, String unit, double goodMax, double fairMax) {
            this.id = id; this.name = name; this.unit = unit; this.goodMax = goodMax; this.fairMax = fairMax;
        }
        int level(double v) { return v <= goodMax ? 1 : v <= fairMax ? 2 : 3; }
    }

    private static class Station {
        final String id, city; final double lat, lon;
        /** indexId -> publishDate -> value */
        final Map<String, TreeMap<String, Double>> readings = new LinkedHashMap<>();
        Station(String id, String city, double lat, double lon) { this.id = id; this.city = city; this.lat = lat; this.lon = lon; }
        Double latest(String index) { TreeMap<String, Double> m = readings.get(index); return m == null || m.isEmpty() ? null : m.lastEntry().getValue(); }
    }

    private final Map<String, Index> indexes = new LinkedHashMap<>();
    private final List<Station> stations = new ArrayList<>();

    public static void register(StandInServer s) {
        WaterQuality w = new WaterQuality();
        ON.put(s, w);
        s.path("v1/waterquality/nt/WaterQuality4Items/v1.json", w::nearest);
        s.path("v1/waterquality/nt/queryWQByLongAndLati/v1.json", r -> w.area(r, true));
        s.path("v1/waterquality/nt/queryCityOrCouWd/v1.json", r -> w.area(r, false));
        s.path("v1/waterquality/nt/queryCityWQHistory/v1.json", w::history);
    }

    public static WaterQuality of(StandInServer s) { return ON.get(s); }

    // ---- endpoints ----

    /** {latitude, longitude}: the latest readings of the nearest station within NEAR_KM. */
    synchronized JsonObject nearest(Request r) {
        Station st = nearestStation(num(r, "latitude"), num(r, "longitude"));
        JsonObject o = new JsonObject();
        o.add("indexIdAndName", keys());
        JsonArray list = new JsonArray();
        int worst = 0;
        if (st != null) for (Index i : indexes.values()) {
            Double v = st.latest(i.id);
            if (v == null) continue;
            worst = Math.max(worst, i.level(v));
            list.add(item(st.city, st.lat, st.lon, i, v, HEX[i.level(v)]));
        }
        o.addProperty("cityName", st == null ? "" : st.city);
        o.addProperty("qualityInfo", INFO[worst]);
        o.add("waterQualityList", list);
        return o;
    }

    /**
     * {latitude, longitude, proportion (map zoom)}: per index id, the stations in view; under "P" + id, the
     * average of each city in view. The first call (all = true) also names the indexes.
     */
    synchronized JsonObject area(Request r, boolean all) {
        double lat = num(r, "latitude"), lon = num(r, "longitude"), zoom = num(r, "proportion");
        double radius = 40075 / Math.pow(2, zoom) * 2;
        JsonObject o = new JsonObject();
        for (Index i : indexes.values()) {
            JsonArray points = new JsonArray(), cities = new JsonArray();
            Map<String, double[]> sums = new LinkedHashMap<>(); // city -> lat, lon, value sum, count
            for (Station st : stations) {
                Double v = st.latest(i.id);
                if (v == null || km(lat, lon, st.lat, st.lon) > radius) continue;
                points.add(item(st.city, st.lat, st.lon, i, v, String.valueOf(i.level(v))));
                double[] s = sums.computeIfAbsent(st.city, k -> new double[4]);
                s[0] += st.lat; s[1] += st.lon; s[2] += v; s[3]++;
            }
            for (Map.Entry<String, double[]> e : sums.entrySet()) {
                double[] s = e.getValue();
                double v = Math.round(s[2] / s[3] * 100) / 100.0;
                cities.add(item(e.getKey(), s[0] / s[3], s[1] / s[3], i, v, String.valueOf(i.level(v))));
            }
            o.add(i.id, points);
            o.add("P" + i.id, cities);
        }
        if (all) {
            JsonObject names = new JsonObject();
            names.add("indexIdAndName", keys());
            o.add("indexIdAndName", names);
        }
        return o;
    }

    /** {latitude, longitude}: per index id, the nearest station's readings by publish date. */
    synchronized JsonObject history(Request r) {
        Station st = nearestStation(num(r, "latitude"), num(r, "longitude"));
        JsonObject o = new JsonObject();
        if (st != null) for (Map.Entry<String, TreeMap<String, Double>> e : st.readings.entrySet()) {
            JsonArray a = new JsonArray();
            for (Map.Entry<String, Double> d : e.getValue().entrySet()) {
                JsonObject p = new JsonObject();
                p.addProperty("publishDate", d.getKey());
                p.addProperty("numberValue", d.getValue());
                a.add(p);
            }
            o.add(e.getKey(), a);
        }
        return o;
    }

    // ---- rules ----

    private JsonArray keys() {
        JsonArray a = new JsonArray();
        for (Index i : indexes.values()) {
            JsonObject k = new JsonObject();
            k.addProperty("indexId", i.id);
            k.addProperty("indexName", i.name);
            a.add(k);
        }
        return a;
    }

    private static JsonObject item(String city, double lat, double lon, Index i, double v, String colour) {
        JsonObject o = new JsonObject();
        o.addProperty("cityName", city);
        o.addProperty("indexId", i.id);
        o.addProperty("level", String.valueOf(i.level(v)));
        o.addProperty("colour", colour);
        o.addProperty("numberValue", String.valueOf(v));
        o.addProperty("qualityInfo", INFO[i.level(v)]);
        o.addProperty("valueName", i.name);
        o.addProperty("valueUnit", i.unit);
        o.addProperty("latitude", String.valueOf(lat));
        o.addProperty("longitude", String.valueOf(lon));
        return o;
    }

    private Station nearestStation(double lat, double lon) {
        Station best = null;
        for (Station st : stations)
            if (km(lat, lon, st.lat, st.lon) <= NEAR_KM && (best == null || km(lat, lon, st.lat, st.lon) < km(lat, lon, best.lat, best.lon))) best = st;
        return best;
    }

    private static double num(Request r, String key) {
        try { return Double.parseDouble(r.need(key)); } catch (NumberFormatException e) { throw new ApiError(1, "参数错误 " + key); }
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- hooks a test calls ----

    /** An index: values up to goodMax are level 1, up to fairMax level 2, above level 3. */
    public synchronized void addIndex(String id, String name, String unit, double goodMax, double fairMax) {
        indexes.put(id, new Index(id, name, unit, goodMax, fairMax));
    }

    /** A monitoring station; returns its id for addReading. */
    public synchronized String addStation(String city, double lat, double lon) {
        Station st = new Station(String.valueOf(stations.size() + 1), city, lat, lon);
        stations.add(st);
        return st.id;
    }

    /** One reading of an index at a station; the latest publish date is the current value. */
    public synchronized void addReading(String stationId, String indexId, String publishDate, double value) {
        if (!indexes.containsKey(indexId)) throw new IllegalArgumentException("no index " + indexId);
        for (Station st : stations)
            if (st.id.equals(stationId)) { st.readings.computeIfAbsent(indexId, k -> new TreeMap<>()).put(publishDate, value); return; }
        throw new IllegalArgumentException("no station " + stationId);
    }
}
