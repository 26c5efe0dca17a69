// Part of the stand-in for the app's server: the movie list the demo screen (ademo/RecyclerActivity,
// HttpMethods.testMovie) reads from an outside film site, "api/post/getPostInCate" with the plain
// form fields cateid (0 = every category) and p (page number from 1), no token. It answers the
// page's MovieEntity rows {title, image}, PAGE a page, in the order added. Empty until a test adds films.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubs.server.StandInServer.ApiError;
import stubs.server.StandInServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Movies {

    public static final int PAGE = 10;
    private static final Map<StandInServer, Movies> ON = Collections.synchronizedMap(new WeakHashMap<>());
    private final List<JsonObject> films = new ArrayList<>();

    public static Movies of(StandInServer s) { return ON.get(s); }

    static void register(StandInServer s) {
        Movies m = new Movies();
        ON.put(s, m);
        s.openPath("api/post/getPostInCate", m::list);
    }

    synchronized JsonArray list(Request r) {
        String cate = r.need("cateid");
        int page;
        try { page = Integer.parseInt(r.need("p")); } catch (NumberFormatException e) { throw new ApiError(1, "p 不是页码"); }
        if (page < 1) throw new ApiError(1, "p 不是页码");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : films) {
            if (cate.equals("0") || cate.equals(f.get("cateid").getAsString())) rows.add(f);
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("title", rows.get(i).get("title").getAsString());
            row.addProperty("image", rows.get(i).get("image").getAsString());
            out.add(row);
        }
        return out;
    }

    /** Adds a film to category cateid (a positive number). */
    public synchronized void addFilm(int cateid, String title, String image) {
        JsonObject f = new JsonObject();
        f.addProperty("cateid", String.valueOf(cateid));
        f.addProperty("title", title);
        f.addProperty("image", image);
        films.add(f);
    }
}
