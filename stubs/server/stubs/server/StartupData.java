// Stand-in for the app's server, start-up part: the app config the launcher saves (AppConfigEntity,
// command 10000.206), the app version (AppVersionEntity, command 10002.206), the app-function/tab
// list (FunctionListEntity) and the water corps (WaterCorpInfoEntity) the main screen and tabs read.
// Everything starts empty; a test fills it through the hooks below.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.util.ArrayList;
import java.util.List;

public class StartupData {

    private final Gson gson = new Gson();
    private final JsonObject appConfig = new JsonObject(), appVersion = new JsonObject();
    /** The platform's tab list, in tab order; each tab holds its menu items in sendLevelMenu. */
    private final JsonArray functions = new JsonArray();
    private final List<JsonObject> corps = new ArrayList<>();
    private int nextFunctionId = 1;

    StartupData() {
        appConfig.add("ad", new JsonArray());
        appConfig.add("occuptionList", new JsonArray());
        for (String f : new String[]{"downUrl", "alias", "htmlpackage", "patch", "upgradePrompt"}) appConfig.addProperty(f, "");
        for (String f : new String[]{"adviceAlert", "phonequery", "shuituIsShow", "shuibaoIsShow"}) appConfig.addProperty(f, "0");
        setAppVersion(0, "", "", "", false);
        appVersion.addProperty("enabled", false); // no version offered until a test sets one
    }

    void register(StandInServer s) {
        s.command("10000.206", r -> appConfig());
        s.command("10002.206", r -> appVersion());
        s.path("v1/sys/nt/appconfig/v1.json", r -> appConfig());
        s.path("v1/appFunction/nt/getFunctionList.json", this::functionList);
        s.path("v1/watercorp/nt/watercorpinfo/v4.json", this::corpInfo);
        s.path("v1/watercorp/nt/watercorpList.json", r -> corpList());
    }

    // ---- endpoints ----

    synchronized JsonObject appConfig() { return appConfig.deepCopy(); }

    synchronized JsonObject appVersion() { return appVersion.deepCopy(); }

    /** {waterCorpId}: that corp's tab list, or the platform's. */
    synchronized JsonObject functionList(Request r) {
        JsonObject o = new JsonObject();
        String id = r.str("waterCorpId");
        JsonObject corp = corpById(id);
        o.addProperty("waterCorpId", corp == null ? 0 : corp.get("waterCorpId").getAsInt());
        o.add("function", corp == null ? functions.deepCopy() : out(corp).get("function"));
        return o;
    }

    /** {province, city, county}: the most specific corp serving that place; none = the platform's tabs, waterCorpId 0. */
    synchronized JsonObject corpInfo(Request r) {
        String province = r.str("province"), city = r.str("city"), county = r.str("county");
        if (province == null && city == null) throw new ApiError(1, "缺少参数 city");
        JsonObject best = null;
        int bestScore = -1;
        for (JsonObject c : corps) {
            int score = match(c, "province", province) + match(c, "city", city) + match(c, "county", county);
            if (score >= 0 && score > bestScore) { best = c; bestScore = score; }
        }
        if (best != null) return out(best);
        JsonObject none = new JsonObject();
        none.addProperty("waterCorpId", 0);
        none.addProperty("agenctName", "");
        none.addProperty("areaId", 0);
        none.addProperty("cityName", city == null ? "" : city);
        none.add("function", functions.deepCopy());
        none.add("adManageList", new JsonArray());
        return none;
    }

    synchronized JsonArray corpList() {
        JsonArray a = new JsonArray();
        for (JsonObject c : corps) a.add(out(c));
        return a;
    }

    /** -1000 when the corp serves another place, 1 when it names this one, 0 when it names none. */
    private static int match(JsonObject corp, String field, String asked) {
        String served = corp.has(field) && !corp.get(field).isJsonNull() ? corp.get(field).getAsString() : "";
        if (served.isEmpty()) return 0;
        return asked != null && strip(served).equals(strip(asked)) ? 1 : -1000;
    }

    private static String strip(String place) { return place.replaceFirst("(省|市)$", ""); }

    private JsonObject corpById(String id) {
        for (JsonObject c : corps) if (c.get("waterCorpId").getAsString().equals(id)) return c;
        return null;
    }

    /** A corp as the app reads it; without its own "function" it shows the platform's tabs. */
    private JsonObject out(JsonObject corp) {
        JsonObject o = corp.deepCopy();
        if (!o.has("function")) o.add("function", functions.deepCopy());
        return o;
    }

    // ---- hooks a test calls ----

    /** Sets one AppConfigEntity field (patch, htmlpackage, downUrl, alias, adviceAlert, phonequery, ...); null clears it. */
    public synchronized void setAppConfig(String field, Object value) {
        appConfig.add(field, value == null ? JsonNull.INSTANCE : value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
    }

    /** Adds an AdvertisementEntity; showType 1 = once a day, 2 = every start. */
    public synchronized JsonObject addAd(String imgUrl, String androidAction, int showType, boolean needLogin) {
        JsonObject ad = new JsonObject();
        ad.addProperty("imgUrl", imgUrl);
        ad.addProperty("androidAction", androidAction);
        ad.add("androidParams", new JsonObject());
        ad.addProperty("showType", showType);
        ad.addProperty("needLogin", needLogin ? "1" : "0");
        appConfig.getAsJsonArray("ad").add(ad);
        return ad;
    }

    /** Adds a UserWorkEntity to the occupation list. */
    public synchronized void addOccupation(String name, int type) {
        JsonObject w = new JsonObject();
        w.addProperty("name", name);
        w.addProperty("type", type);
        appConfig.getAsJsonArray("occuptionList").add(w);
    }

    /** The version checkAppVersion answers; versionCode is compared with the app's version code. */
    public synchronized void setAppVersion(int versionCode, String name, String description, String downloadUrl, boolean mustUpdate) {
        appVersion.addProperty("version", String.valueOf(versionCode));
        appVersion.addProperty("name", name);
        appVersion.addProperty("description", description);
        appVersion.addProperty("downloadUrl", downloadUrl);
        appVersion.addProperty("mustUpdate", mustUpdate);
        appVersion.addProperty("enabled", true);
    }

    /** Appends a tab (FunctionListEntity) to the platform's tab list. */
    public synchronized JsonObject addTab(String name, int moduleCode) {
        JsonObject tab = new JsonObject();
        tab.addProperty("id", nextFunctionId++);
        tab.addProperty("parentId", 0);
        tab.addProperty("name", name);
        tab.addProperty("moduleCode", moduleCode);
        tab.addProperty("columnId", 0);
        tab.addProperty("iconName", "");
        tab.addProperty("androidUrl", "");
        tab.add("sendLevelMenu", new JsonArray());
        functions.add(tab);
        return tab;
    }

    /** Adds a menu item (SendLevelMenuBean) under the platform tab with that moduleCode. */
    public synchronized JsonObject addMenuItem(int tabModuleCode, String name, String iconName, int columnId, int moduleCode, String androidUrl) {
        for (JsonElement e : functions) {
            JsonObject tab = e.getAsJsonObject();
            if (tab.get("moduleCode").getAsInt() != tabModuleCode) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", nextFunctionId++);
            item.addProperty("parentId", tab.get("id").getAsInt());
            item.addProperty("name", name);
            item.addProperty("iconName", iconName);
            item.addProperty("columnId", columnId);
            item.addProperty("moduleCode", moduleCode);
            item.addProperty("androidUrl", androidUrl);
            item.addProperty("isOpen", 0);
            item.addProperty("hasNew", 0);
            tab.getAsJsonArray("sendLevelMenu").add(item);
            return item;
        }
        throw new IllegalArgumentException("no tab with moduleCode " + tabModuleCode);
    }

    /** Adds a water corp serving province/city/county (empty = the whole of the wider place). */
    public synchronized JsonObject addWaterCorp(int waterCorpId, String agenctName, String province, String city, String county) {
        JsonObject c = new JsonObject();
        c.addProperty("waterCorpId", waterCorpId);
        c.addProperty("agenctName", agenctName);
        c.addProperty("areaId", waterCorpId);
        c.addProperty("cityName", city);
        c.addProperty("province", province);
        c.addProperty("city", city);
        c.addProperty("county", county);
        c.add("adManageList", new JsonArray());
        corps.add(c);
        return c;
    }
}
