// Part of the stand-in for the app's server: the drink-water area. Drink records (kept in the
// account's drinkHistoryList, which the login answer hands back), the water plan and alarm clocks,
// basic information, weather by city, the drinking ranking, daily tasks, medals, levels and water
// vitality, events and the drink suggestions with the weekly analysis. Places, weather, tasks,
// medals, levels, events and suggestion texts start empty; a test adds them through the hooks.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubs.server.Accounts.Account;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DrinkWater {
    public static final int PAGE_SIZE = 10;

    public record DailyJob(int id, String name, int targetMl, int drops, int vitality, String forwardAction) {}
    public record Medal(int id, String name, String required, int targetMl, int drops, String forwardAction) {}
    public record Level(int level, String name, String nick, int vitality, String rights, String award) {}
    public record Event(String id, String name, String link, String pic, String titleColor, long start, long end) {}

    private final Map<String, JsonObject> weather = new HashMap<>();
    private final List<DailyJob> jobs = new ArrayList<>();
    private final List<Medal> medals = new ArrayList<>();
    private final List<Level> levels = new ArrayList<>();
    private final List<Event> events = new ArrayList<>();
    /** Accounts that have used the drink-water area (the ranking lists them). */
    private final Map<String, Account> drinkers = new LinkedHashMap<>();
    /** "userId/date/dayJobId" -> todayJobId, and the claimed todayJobIds. */
    private final Map<String, Integer> todayJobIds = new HashMap<>();
    private final Map<Integer, String> todayJobKeys = new HashMap<>();
    private final Set<Integer> claimedJobs = new HashSet<>();
    /** userId -> medalId -> medalJobId once accepted; awarded medalJobIds. */
    private final Map<String, Map<Integer, Integer>> acceptedMedals = new HashMap<>();
    private final Set<Integer> awardedMedalJobs = new HashSet<>();
    private final JsonObject suggestionTexts = new JsonObject();
    private String taskBannerTitle = "", taskBannerAction = "";
    private int nextId = 1;

    private static final Map<StandInServer, DrinkWater> ON = Collections.synchronizedMap(new WeakHashMap<>());
    private StandInServer server;

    public static DrinkWater of(StandInServer s) { return ON.get(s); }

    public static void register(StandInServer s) {
        DrinkWater d = new DrinkWater();
        d.server = s;
        ON.put(s, d);
        d.routes(s);
    }

    private void routes(StandInServer s) {
        s.path("v1/drink/drinkWater/v1.json", this::uploadDrinks);
        s.path("v1/drink/synchronousDrinkPlan/v1.json", this::syncPlan);
        s.path("v1/drink/synchronousRemind/v1.json", this::syncRemind);
        s.path("v1/usercenter/updateBasicInfo/v1.json", this::updateBasicInfo);
        s.path("v1/drinkdata/analysis/v1.json", r -> weeklyAnalysis(r.user()));
        s.path("v1/drink/nt/getDrinkSuggestions/v1.json", this::suggestions);
        s.path("v1/waterquality/nt/getWeatherCond/v1.json", this::weather);
        s.path("v1/drink/getDrinkRanking/v1.json", this::ranking);
        s.path("v1/dayjob/award/v1.json", this::dailyJobAward);
        s.path("v1/medal/get/v1.json", this::acceptMedal);
        s.path("v1/activity/nt/getActivityList/v1.json", r -> eventList());
        s.command("45001.207", this::dailyJobs);
        s.command("45000.207", this::medalList);
        s.command("45002.207", this::medalAward);
        s.command("10006.207", this::dropAward);
        s.command("30014.208", this::levelInfo);
    }

    // ---- records, plan, alarms, basic information ----

    /** {waterList:[UserDrinkwaterEntity], deleteDrinkTimeList:[drinktime]}: one record per drinktime. */
    synchronized Object uploadDrinks(Request r) {
        Account a = seen(r.user());
        JsonArray list = array(r.params.get("waterList")), deleted = array(r.params.get("deleteDrinkTimeList"));
        if (list.size() == 0 && deleted.size() == 0) throw new ApiError(1, "没有要上传的记录");
        Set<Long> gone = new HashSet<>();
        for (JsonElement e : deleted) gone.add(e.getAsLong());
        for (JsonElement e : list) {
            JsonObject d = e.getAsJsonObject();
            if (!d.has("drinktime")) throw new ApiError(1, "喝水记录不完整");
            gone.add(d.get("drinktime").getAsLong());
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : a.drinkHistoryList) if (!gone.contains(time(e))) kept.add(e);
        for (JsonElement e : list) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.remove("userid");
            d.addProperty("isuploaded", true);
            kept.add(d);
        }
        while (a.drinkHistoryList.size() > 0) a.drinkHistoryList.remove(0);
        a.drinkHistoryList.addAll(kept);
        return null;
    }

    /** {planDataJson: UserWaterPlanEntity}. */
    synchronized Object syncPlan(Request r) {
        seen(r.user()).planInfo = plan(r, true);
        return null;
    }

    /** {remindDataJson: [UserAlarmClockEntity]}: the alarms replace the stored ones. */
    synchronized Object syncRemind(Request r) {
        setReminds(seen(r.user()), reminds(r, true));
        return null;
    }

    /** {sex, height, weight, occupation, birthday (yyyy-MM-dd), remindDataJson, planDataJson}. */
    synchronized Object updateBasicInfo(Request r) {
        Account a = seen(r.user());
        String sex = r.str("sex"), birthday = r.str("birthday");
        if (sex != null && !sex.matches("[012]")) throw new ApiError(1, "性别不正确");
        if (birthday != null && !birthday.isEmpty()) {
            try {
                if (LocalDate.parse(birthday).isAfter(LocalDate.now())) throw new ApiError(1, "生日不能晚于今天");
            } catch (java.time.format.DateTimeParseException e) {
                throw new ApiError(1, "生日格式不正确");
            }
        }
        JsonObject plan = plan(r, false);
        JsonArray reminds = reminds(r, false);
        put(a, "usersex", sex);
        put(a, "userheight", r.str("height"));
        put(a, "userweight", r.str("weight"));
        put(a, "userwork", r.str("occupation"));
        put(a, "userbirthday", birthday);
        if (plan != null) a.planInfo = plan;
        if (reminds != null) setReminds(a, reminds);
        return null;
    }

    private static void put(Account a, String field, String value) {
        if (value != null) a.profile.addProperty(field, value);
    }

    private JsonObject plan(Request r, boolean required) {
        JsonElement e = json(r.params.get("planDataJson"));
        if (e == null || !e.isJsonObject()) {
            if (required) throw new ApiError(1, "缺少参数 planDataJson");
            return null;
        }
        JsonObject p = e.getAsJsonObject().deepCopy();
        p.remove("userid");
        return p;
    }

    private JsonArray reminds(Request r, boolean required) {
        JsonElement e = json(r.params.get("remindDataJson"));
        if (e == null || !e.isJsonArray()) {
            if (required) throw new ApiError(1, "缺少参数 remindDataJson");
            return null;
        }
        for (JsonElement x : e.getAsJsonArray()) {
            int t = x.getAsJsonObject().get("androidAlarmtime").getAsInt();
            if (t < 0 || t > 2359 || t % 100 > 59) throw new ApiError(1, "提醒时间不正确");
        }
        return e.getAsJsonArray();
    }

    private static void setReminds(Account a, JsonArray reminds) {
        while (a.remindList.size() > 0) a.remindList.remove(0);
        for (JsonElement x : reminds) {
            JsonObject o = x.getAsJsonObject().deepCopy();
            o.remove("userid");
            a.remindList.add(o);
        }
    }

    // ---- weather and suggestions ----

    /** {cityName}: the weather of that city (城市名 without 市/区/县). */
    synchronized Object weather(Request r) {
        JsonObject w = weather.get(place(r.need("cityName")));
        if (w == null) throw new ApiError(1, "暂无该城市的天气");
        return w.deepCopy();
    }

    /** The texts a test added, and for a logged-in caller the weekly analysis of the last 7 days. */
    synchronized Object suggestions(Request r) {
        JsonObject o = suggestionTexts.deepCopy();
        Account a = r.str("token") == null ? null : r.user();
        if (a != null) o.add("weeklyAnalysis", weeklyAnalysis(a));
        return o;
    }

    /** The last 7 days: intake against the plan's target, shares by drink, and the findings. */
    synchronized JsonObject weeklyAnalysis(Account a) {
        seen(a);
        int target = target(a);
        LocalDate today = LocalDate.now();
        JsonArray days = new JsonArray();
        Map<String, Integer> byDrink = new LinkedHashMap<>();
        int total = 0, reached = 0;
        for (int i = 6; i >= 0; i--) {
            LocalDate day = today.minusDays(i);
            int ml = 0;
            for (JsonElement e : a.drinkHistoryList) {
                if (!date(time(e)).equals(day)) continue;
                JsonObject d = e.getAsJsonObject();
                ml += d.get("drinkintake").getAsInt();
                String kind = d.get("drinktype").getAsInt() == 1 ? "饮品" + d.get("drinktypeid").getAsInt() : d.get("drinktype").getAsInt() == 2 ? "智能杯" : "水果";
                byDrink.merge(kind, d.get("drinkintake").getAsInt(), Integer::sum);
            }
            JsonObject o = new JsonObject();
            o.addProperty("drinkDate", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            o.addProperty("drinkedAmount", ml);
            o.addProperty("planAmount", target);
            days.add(o);
            total += ml;
            if (target > 0 && ml >= target) reached++;
        }
        JsonArray parts = new JsonArray();
        String[] colors = {"#52c0ff", "#ffb84d", "#7ed321", "#ff6f6f", "#b38cff", "#50e3c2"};
        int c = 0;
        for (Map.Entry<String, Integer> e : byDrink.entrySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("label", e.getKey());
            p.addProperty("percentage", total == 0 ? 0f : e.getValue() * 100f / total);
            p.addProperty("color", colors[c++ % colors.length]);
            parts.add(p);
        }
        JsonArray findings = new JsonArray();
        findings.add("近7天共饮水" + total + "ml，日均" + total / 7 + "ml");
        findings.add("有" + reached + "天达到目标" + target + "ml");
        JsonObject w = new JsonObject();
        w.add("dailyAmount", days);
        w.add("ingredients", parts);
        w.add("aynalysisResult", findings);
        return w;
    }

    // ---- ranking ----

    /** {type: 1 all / 2 friends, page from 1}: by today's intake, then by water vitality. */
    synchronized Object ranking(Request r) {
        Account me = seen(r.user());
        String type = r.need("type");
        if (!type.equals("1") && !type.equals("2")) throw new ApiError(1, "排行类型不正确");
        int page = page(r);
        List<Account> all = new ArrayList<>();
        for (Account a : drinkers.values()) if (type.equals("1") || a == me || friendState(me, a) == 1) all.add(a);
        all.sort((x, y) -> x.equals(y) ? 0 : todayIntake(y) != todayIntake(x) ? todayIntake(y) - todayIntake(x)
                : vitality(y) - vitality(x));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
            Account a = all.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("userNick", a.profile.get("usernick").getAsString());
            o.addProperty("userPic", a.profile.get("userpic").getAsString());
            o.addProperty("drinkingWater", todayIntake(a));
            o.addProperty("waterVitality", vitality(a));
            o.addProperty("userMobile", a.mobile);
            o.addProperty("isFriend", friendState(me, a));
            o.addProperty("level", level(a).level());
            o.addProperty("friendUserId", a.userId);
            o.addProperty("ranking", i + 1);
            list.add(o);
        }
        JsonObject info = new JsonObject();
        info.addProperty("userNick", me.profile.get("usernick").getAsString());
        info.addProperty("userPic", me.profile.get("userpic").getAsString());
        info.addProperty("signature", me.profile.get("signature").getAsString());
        info.addProperty("level", level(me).level());
        info.addProperty("waterVitality", vitality(me));
        info.addProperty("fansNum", me.profile.get("fansNum").getAsInt());
        JsonObject ext = new JsonObject();
        ext.add("medals", earnedMedals(me));
        ext.addProperty("levelImageUrl", "");
        info.add("extParams", ext);
        JsonObject o = new JsonObject();
        o.addProperty("ranking", String.valueOf(all.indexOf(me) + 1));
        o.add("medalList", earnedMedals(me));
        o.add("ranklist", list);
        o.add("userInfo", info);
        return o;
    }

    // ---- daily tasks, medals, drops, levels ----

    /** 45001.207: today's jobs; jobStatus 1 once today's uploaded intake reaches the job's target. */
    synchronized Object dailyJobs(Request r) {
        Account a = seen(r.user());
        JsonArray list = new JsonArray();
        for (DailyJob j : jobs) {
            int id = todayJobId(a, j);
            JsonObject o = new JsonObject();
            o.addProperty("todayJobId", id);
            o.addProperty("dayJobId", j.id());
            o.addProperty("jobStatus", todayIntake(a) >= j.targetMl() ? 1 : 0);
            o.addProperty("applyStatus", claimedJobs.contains(id) ? 1 : 0);
            o.addProperty("awardName", j.drops() + "水滴");
            o.addProperty("jobName", j.name());
            o.addProperty("androidForwardAction", j.forwardAction());
            list.add(o);
        }
        return list;
    }

    /** {todayJobId}: a finished job of today, once; adds its drops and water vitality. */
    synchronized Object dailyJobAward(Request r) {
        Account a = seen(r.user());
        int id = Integer.parseInt(r.need("todayJobId"));
        String key = todayJobKeys.get(id);
        if (key == null || !key.startsWith(a.userId + "/" + LocalDate.now() + "/")) throw new ApiError(1, "任务不存在");
        DailyJob j = job(Integer.parseInt(key.substring(key.lastIndexOf('/') + 1)));
        if (todayIntake(a) < j.targetMl()) throw new ApiError(1, "任务还没有完成");
        if (!claimedJobs.add(id)) throw new ApiError(1, "奖励已经领取过了");
        addDrops(a, j.drops(), "完成任务 " + j.name());
        a.profile.addProperty("waterVitality", vitality(a) + j.vitality());
        return "领取成功，获得" + j.drops() + "水滴";
    }

    /** 45000.207: every medal with this user's state; progress is the uploaded intake since accepting. */
    synchronized Object medalList(Request r) {
        Account a = seen(r.user());
        JsonArray list = new JsonArray();
        for (Medal m : medals) list.add(medal(a, m));
        return list;
    }

    /** {medalId}: accepts the medal's task. */
    synchronized Object acceptMedal(Request r) {
        Account a = seen(r.user());
        Medal m = medal(Integer.parseInt(r.need("medalId")));
        Map<Integer, Integer> mine = acceptedMedals.computeIfAbsent(a.userId, k -> new HashMap<>());
        if (mine.containsKey(m.id())) throw new ApiError(1, "已经接取过该任务");
        mine.put(m.id(), nextId++);
        return null;
    }

    /** 45002.207 {medalJobId}: the award of a finished medal task, once. */
    synchronized Object medalAward(Request r) {
        Account a = seen(r.user());
        int jobId = Integer.parseInt(r.need("medalJobId"));
        for (Medal m : medals) {
            if (!Integer.valueOf(jobId).equals(acceptedMedals.getOrDefault(a.userId, Map.of()).get(m.id()))) continue;
            if (totalIntake(a) < m.targetMl()) throw new ApiError(1, "勋章任务还没有完成");
            if (!awardedMedalJobs.add(jobId)) throw new ApiError(1, "奖励已经领取过了");
            addDrops(a, m.drops(), "获得勋章 " + m.name());
            return "获得勋章" + m.name();
        }
        throw new ApiError(1, "勋章任务不存在");
    }

    /** 10006.207: the banner of the task screen with the user's water drops. */
    synchronized Object dropAward(Request r) {
        Account a = seen(r.user());
        JsonObject o = new JsonObject();
        o.addProperty("activityTitle", taskBannerTitle);
        o.addProperty("androidAction", taskBannerAction);
        o.addProperty("dropCount", drops(a));
        o.add("androidParam", new JsonObject());
        return o;
    }

    /** 30014.208: the level reached by the user's water vitality, the next one and the level table. */
    synchronized Object levelInfo(Request r) {
        Account a = seen(r.user());
        if (levels.isEmpty()) throw new ApiError(1, "暂无等级信息");
        Level cur = level(a), next = cur;
        for (Level l : levels) if (l.level() == cur.level() + 1) next = l;
        JsonObject o = new JsonObject();
        o.addProperty("levelImageUrl", "");
        o.addProperty("levelNick", cur.nick());
        o.addProperty("nextLevelNick", next.nick());
        o.addProperty("levelRights", cur.rights());
        o.addProperty("upgradeReward", next.award());
        o.addProperty("waterVitality", vitality(a));
        o.addProperty("nextLevelImageUrl", "");
        JsonArray tasks = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("androidAction", "close");
        t.addProperty("process", Math.min(vitality(a), next.vitality()));
        t.addProperty("id", next.level());
        t.addProperty("level", next.level());
        t.addProperty("requiredType", 1);
        t.addProperty("requiredValue", next.vitality());
        t.addProperty("requiredImg", "");
        t.addProperty("requiredDesc", "水活力达到" + next.vitality());
        t.addProperty("taskStatus", vitality(a) >= next.vitality() ? "1" : "0");
        tasks.add(t);
        o.add("levelTaskList", tasks);
        JsonArray table = new JsonArray();
        for (Level l : levels) {
            JsonObject x = new JsonObject();
            x.addProperty("id", l.level());
            x.addProperty("level", l.level());
            x.addProperty("levelRequire", "水活力" + l.vitality());
            x.addProperty("levelRights", l.rights());
            x.addProperty("levelName", l.name());
            x.addProperty("levelNameNick", l.nick());
            x.addProperty("levelImage", "");
            x.addProperty("levelAward", l.award());
            x.add("taskDetails", new JsonArray());
            table.add(x);
        }
        o.add("levelInfoList", table);
        JsonArray how = new JsonArray();
        for (DailyJob j : jobs) {
            JsonObject x = new JsonObject();
            x.addProperty("title", j.name());
            x.addProperty("info", "+" + j.vitality() + "水活力");
            x.addProperty("eg", "每日喝水" + j.targetMl() + "ml");
            how.add(x);
        }
        o.add("waterVitalityInfo", how);
        o.add("medalList", earnedMedals(a));
        a.profile.addProperty("level", String.valueOf(cur.level()));
        a.profile.addProperty("levelProgress", next.vitality() == 0 ? 100 : Math.min(100, vitality(a) * 100 / next.vitality()));
        return o;
    }

    /** The events running now. */
    synchronized Object eventList() {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Event e : events) {
            if (e.start() > now || e.end() < now) continue;
            JsonObject o = new JsonObject();
            o.addProperty("activityDescribe", e.name());
            o.addProperty("activityId", e.id());
            o.addProperty("activityLink", e.link());
            o.addProperty("activityName", e.name());
            o.addProperty("activityPic", e.pic());
            o.addProperty("titleColor", e.titleColor());
            list.add(o);
        }
        return list;
    }

    // ---- rules ----

    private Account seen(Account a) {
        drinkers.put(a.userId, a);
        return a;
    }

    /** 1 = friends, 0 = a request is waiting, 2 = neither (the water-circle's friendships, in the app's encoding). */
    private int friendState(Account me, Account other) {
        Social social = Social.of(server);
        Social.Friendship f = social == null || me == other ? null : social.friendship(me.userId, other.userId);
        return f == null ? 2 : f.status == 1 ? 1 : f.status == 0 ? 0 : 2;
    }

    private static long time(JsonElement record) { return record.getAsJsonObject().get("drinktime").getAsLong(); }

    private static LocalDate date(long millis) { return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate(); }

    static int todayIntake(Account a) {
        int ml = 0;
        for (JsonElement e : a.drinkHistoryList) if (date(time(e)).equals(LocalDate.now())) ml += e.getAsJsonObject().get("drinkintake").getAsInt();
        return ml;
    }

    static int totalIntake(Account a) {
        int ml = 0;
        for (JsonElement e : a.drinkHistoryList) ml += e.getAsJsonObject().get("drinkintake").getAsInt();
        return ml;
    }

    private static int target(Account a) {
        JsonObject p = a.planInfo;
        int common = p.has("commontarget") ? p.get("commontarget").getAsInt() : 0;
        int better = p.has("betterId") && p.get("betterId").getAsInt() > 0 && p.has("bettertarget") ? p.get("bettertarget").getAsInt() : 0;
        return common + better + (p.has("weathertarget") ? p.get("weathertarget").getAsInt() : 0);
    }

    private static int vitality(Account a) { return a.profile.get("waterVitality").getAsInt(); }

    private static int drops(Account a) {
        try {
            return Integer.parseInt(a.profile.get("balance").getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Drops go to the balance the "me" part keeps (with its details line). */
    private void addDrops(Account a, int n, String why) { server.me.addDrops(a, n, why); }

    private Level level(Account a) {
        Level cur = new Level(1, "", "", 0, "", "");
        for (Level l : levels) if (l.vitality() <= vitality(a) && (cur.vitality() <= l.vitality())) cur = l;
        return cur;
    }

    private int todayJobId(Account a, DailyJob j) {
        String key = a.userId + "/" + LocalDate.now() + "/" + j.id();
        return todayJobIds.computeIfAbsent(key, k -> { int id = nextId++; todayJobKeys.put(id, k); return id; });
    }

    private DailyJob job(int id) {
        for (DailyJob j : jobs) if (j.id() == id) return j;
        throw new ApiError(1, "任务不存在");
    }

    private Medal medal(int id) {
        for (Medal m : medals) if (m.id() == id) return m;
        throw new ApiError(1, "勋章不存在");
    }

    private JsonObject medal(Account a, Medal m) {
        Integer jobId = acceptedMedals.getOrDefault(a.userId, Map.of()).get(m.id());
        boolean done = jobId != null && totalIntake(a) >= m.targetMl();
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id());
        o.addProperty("medalName", m.name());
        o.addProperty("receiveStatus", jobId == null ? 0 : 1);
        o.addProperty("medalRequired", m.required());
        o.addProperty("medalStatus", done ? 1 : 0);
        o.addProperty("awardStatus", jobId != null && awardedMedalJobs.contains(jobId) ? 1 : 0);
        o.addProperty("process", jobId == null ? 0 : Math.min(totalIntake(a), m.targetMl()));
        o.addProperty("target", m.targetMl());
        o.addProperty("medalJobId", jobId == null ? 0 : jobId);
        o.addProperty("androidForwardAction", m.forwardAction());
        o.addProperty("medalPic", "");
        o.addProperty("medalLevel", 1);
        o.addProperty("medalType", 1);
        o.addProperty("categoryId", 1);
        o.addProperty("categoryName", "喝水");
        o.addProperty("cagetoryPinyin", "heshui");
        o.addProperty("iosForwardAction", m.forwardAction());
        o.addProperty("type", 1);
        return o;
    }

    private JsonArray earnedMedals(Account a) {
        JsonArray list = new JsonArray();
        for (Medal m : medals) {
            Integer jobId = acceptedMedals.getOrDefault(a.userId, Map.of()).get(m.id());
            if (jobId != null && awardedMedalJobs.contains(jobId)) list.add(medal(a, m));
        }
        return list;
    }

    private static int page(Request r) {
        try {
            int p = Integer.parseInt(r.need("page"));
            if (p >= 1) return p;
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new ApiError(1, "页码不正确");
    }

    private static String place(String name) { return name.replaceAll("[市区县]", ""); }

    /** A value sent as a JSON string is parsed; an array or object is taken as it is. */
    private static JsonElement json(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            try {
                return new JsonParser().parse(e.getAsString());
            } catch (RuntimeException x) {
                throw new ApiError(1, "参数不是JSON");
            }
        }
        return e;
    }

    private static JsonArray array(JsonElement e) {
        JsonElement j = json(e);
        return j != null && j.isJsonArray() ? j.getAsJsonArray() : new JsonArray();
    }

    // ---- hooks a test calls ----

    /** The weather of a city: high (°C, as the forecast's high), now temperature, text, humidity, AQI, code 1-4. */
    public synchronized void setWeather(String city, int high, String temperature, String text, String humidity, String aqi, String code) {
        JsonObject w = new JsonObject();
        w.addProperty("city", place(city));
        w.addProperty("high", String.valueOf(high));
        w.addProperty("temperature", temperature);
        w.addProperty("weather", text);
        w.addProperty("humidity", humidity);
        w.addProperty("aqi", aqi);
        w.addProperty("qlty", "");
        w.addProperty("code", code);
        w.addProperty("drinkSuggest", "");
        weather.put(place(city), w);
    }

    /** Seeds the water plan the login answer gives (UserWaterPlanEntity fields). */
    public synchronized void setPlan(Account a, JsonObject plan) { a.planInfo = plan.deepCopy(); }

    public synchronized DailyJob addDailyJob(String name, int targetMl, int drops, int vitality, String forwardAction) {
        DailyJob j = new DailyJob(nextId++, name, targetMl, drops, vitality, forwardAction);
        jobs.add(j);
        return j;
    }

    public synchronized Medal addMedal(String name, String required, int targetMl, int drops, String forwardAction) {
        Medal m = new Medal(nextId++, name, required, targetMl, drops, forwardAction);
        medals.add(m);
        return m;
    }

    public synchronized void addLevel(int level, String name, String nick, int vitality, String rights, String award) {
        levels.add(new Level(level, name, nick, vitality, rights, award));
    }

    public synchronized void addEvent(String name, String link, String pic, String titleColor, long start, long end) {
        events.add(new Event(String.valueOf(nextId++), name, link, pic, titleColor, start, end));
    }

    public synchronized void setTaskBanner(String title, String androidAction) { taskBannerTitle = title; taskBannerAction = androidAction; }

    /** Note, weather and reminder texts of the suggestions (SuggestionEntity field names); reminders serve every time of day. */
    public synchronized void setSuggestionTexts(String[] notes, String[] weatherTexts, String[] reminders) {
        suggestionTexts.add("noteSuggestions", strings(notes));
        suggestionTexts.add("weatherSuggestions", strings(weatherTexts));
        JsonObject remind = new JsonObject();
        for (String group : new String[]{"getup", "lunch", "dinner", "nightWater", "randomHints"}) remind.add(group, strings(reminders));
        suggestionTexts.add("remindSuggestions", remind);
    }

    private static JsonArray strings(String[] texts) {
        JsonArray a = new JsonArray();
        for (String t : texts) a.add(t);
        return a;
    }

    /** Lets an account take part in the ranking, as if it had used the drink-water area. */
    public synchronized void join(Account a) { seen(a); }

    /** The medal tasks as the account sees them (45000.207). */
    public synchronized JsonArray medalListOf(Account a) {
        JsonArray list = new JsonArray();
        for (Medal m : medals) list.add(medal(a, m));
        return list;
    }

    /** Today's intake the server holds for the account. */
    public synchronized int todayIntakeOf(Account a) { return todayIntake(a); }
}
