// Stand-in for the app store server's back end (its catalogue, comments and update service), which
// can't be had here. It answers each endpoint from the shipped data file (stubs/server/appstore-data.json):
// search, paging, comments that are stored and rescored, version comparison, and the generated APK
// and profile files whose size and md5 match what the catalogue announces. AppStoreServer carries it
// over HTTP.
package com.solmevia.stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppStoreData {

    /** An answer of the store API: code 0 with data, or an error code with a message. */
    static final class Reply {
        final int code;
        final Object data;
        final String msg;

        Reply(int code, Object data, String msg) {
            this.code = code;
            this.data = data;
            this.msg = msg;
        }
    }

    /** A downloadable file: deterministic bytes made from a seed. */
    static final class Blob {
        final String seed;
        final int size;
        final String md5;

        Blob(String seed, int size) {
            this.seed = seed;
            this.size = size;
            this.md5 = md5(bytes());
        }

        byte[] bytes() {
            byte[] out = new byte[size];
            new Random(seed.hashCode()).nextBytes(out);
            return out;
        }
    }

    static final int APP_UNKNOWN = 1003, APP_REMOVED = 2017, TOPIC_REMOVED = 2015;
    private static final String[] BASE_KEYS = {"id", "name", "slogan", "score", "res", "apk", "uri", "channel",
            "category", "icon_url", "soft_type", "channel_report_info"};
    private static final String[] DETAIL_KEYS = {"desc", "show_type", "banner_url", "image_url_list",
            "permission_list", "age_grade", "author_name", "privacy_agreement_url", "download_count"};

    private final JSONObject root;
    private final Map<String, JSONObject> appsById = new LinkedHashMap<>();
    private final Map<String, JSONObject> appsByUri = new HashMap<>();
    private final Map<String, JSONObject> topics = new LinkedHashMap<>();
    private final Map<String, JSONObject> categories = new HashMap<>();
    private final Map<String, JSONObject> usersByToken = new HashMap<>();
    private final List<JSONObject> comments = new ArrayList<>();
    private final List<String> blockWords = new ArrayList<>();
    final Map<String, Blob> files = new HashMap<>();
    final List<JSONObject> received = new ArrayList<>();
    private int commentSeq;

    /** Reads the data file; "{base}" in it becomes the server's base URL. */
    AppStoreData(Path file, String base) throws Exception {
        root = new JSONObject(Files.readString(file, StandardCharsets.UTF_8).replace("{base}", base));
        for (JSONObject app : list(root.getJSONArray("apps"))) {
            appsById.put(app.getString("id"), app);
            appsByUri.put(app.getString("uri"), app);
            JSONObject apk = app.getJSONObject("apk");
            Blob apkFile = new Blob(app.getString("uri") + "-" + apk.getLong("version_code"), apk.getInt("file_size"));
            files.put(apk.getString("download_url").substring(base.length()), apkFile);
            apk.put("hash_value", apkFile.md5).put("md5", apkFile.md5);
            if (app.has("profile_size")) {
                String path = "/profile/" + app.getString("uri") + "-" + apk.getLong("version_code") + ".prof";
                Blob profile = new Blob(path, app.getInt("profile_size"));
                files.put(path, profile);
                app.put("profile", new JSONObject().put("id", "p" + app.getString("id"))
                        .put("version_code", String.valueOf(apk.getLong("version_code"))).put("uri", app.getString("uri"))
                        .put("file_url", base + path).put("hash_type", "md5").put("hash_value", profile.md5));
            }
        }
        for (JSONObject topic : list(root.getJSONArray("topics"))) topics.put(topic.getString("id"), topic);
        for (JSONObject top : list(root.getJSONArray("categories"))) {
            for (JSONObject second : list(top.getJSONArray("children"))) {
                categories.put(second.getString("id"), second);
                for (JSONObject third : list(second.getJSONArray("children"))) categories.put(third.getString("id"), third);
            }
        }
        for (JSONObject user : list(root.getJSONArray("users"))) usersByToken.put(user.getString("access_token"), user);
        comments.addAll(list(root.getJSONArray("comments")));
        commentSeq = comments.size();
        JSONArray words = root.getJSONObject("audit").getJSONArray("block_words");
        for (int i = 0; i < words.length(); i++) blockWords.add(words.getString(i).toLowerCase(Locale.ROOT));
    }

    /** Answers one store API call: path is what follows ".../polaris/b4/appstore/". */
    synchronized Reply handle(String path, JSONObject body, String token) throws JSONException {
        int offset = Math.max(0, body.optInt("offset", 0));
        int limit = body.optInt("limit", 20) > 0 ? body.optInt("limit", 20) : 20;
        switch (path) {
            case "app/base": {
                JSONObject app = body.optString("app_id").isEmpty() ? appsByUri.get(body.optString("uri"))
                        : appsById.get(body.optString("app_id"));
                return app == null ? error(APP_UNKNOWN, "app not found")
                        : app.optBoolean("removed") ? error(APP_REMOVED, "app removed") : ok(base(app));
            }
            case "app/detail": {
                JSONObject app = appsByUri.get(body.optString("uri"));
                if (app == null) app = appsById.get(body.optString("app_id"));
                return app == null ? error(APP_UNKNOWN, "app not found")
                        : app.optBoolean("removed") ? error(APP_REMOVED, "app removed") : ok(info(app, user(token)));
            }
            case "search": {
                List<JSONObject> found = matches(body.optString("keyword"), false);
                int end = Math.min(found.size(), offset + (body.optInt("limit", 30) > 0 ? body.optInt("limit", 30) : 30));
                JSONArray page = new JSONArray();
                for (JSONObject app : found.subList(Math.min(offset, end), end)) page.put(base(app));
                return ok(new JSONObject().put("app_list", page).put("offset", end)
                        .put("context_data", end < found.size() ? body.optString("keyword").trim() : ""));
            }
            case "search/suggest": {
                String keyword = body.optString("keyword").trim().toLowerCase(Locale.ROOT);
                JSONArray apps = new JSONArray();
                Set<String> keywords = new LinkedHashSet<>();
                for (JSONObject app : matches(keyword, true)) {
                    if (apps.length() < 5) apps.put(base(app));
                    keywords.add(app.getString("name"));
                }
                JSONArray hot = root.getJSONArray("hot_keywords");
                for (int i = 0; i < hot.length(); i++) {
                    if (!keyword.isEmpty() && hot.getString(i).toLowerCase(Locale.ROOT).contains(keyword)) keywords.add(hot.getString(i));
                }
                return ok(new JSONObject().put("app_list", apps).put("keyword_list", new JSONArray(new ArrayList<>(keywords).subList(0, Math.min(10, keywords.size())))));
            }
            case "profile/detail": {
                JSONObject app = appsByUri.get(body.optString("uri"));
                if (app == null) return error(APP_UNKNOWN, "app not found");
                return ok(app.has("profile") ? new JSONObject().put("profile", app.getJSONObject("profile")) : new JSONObject());
            }
            case "app/list/check_for_update": {
                JSONArray out = new JSONArray();
                for (JSONObject asked : list(body.optJSONArray("app_list"))) {
                    JSONObject app = appsByUri.get(asked.optString("uri"));
                    if (app != null && !app.optBoolean("removed") && newer(app, asked)) out.put(new JSONObject().put("base_app", base(app)));
                }
                return ok(new JSONObject().put("app_list", out));
            }
            case "app/check_for_update": {
                JSONObject asked = body.optJSONObject("app") == null ? body : body.getJSONObject("app");
                JSONObject app = appsByUri.get(asked.optString("uri"));
                if (app == null || app.optBoolean("removed")) return error(APP_UNKNOWN, "app not found");
                JSONObject info = base(app);
                if (!newer(app, asked)) info.remove("apk");
                return ok(info);
            }
            case "category/list": {
                String softType = body.optString("soft_type", "app");
                JSONArray out = new JSONArray();
                for (JSONObject top : list(root.getJSONArray("categories"))) {
                    if (top.getString("soft_type").equals(softType)) out.put(top);
                }
                return ok(new JSONObject().put("list", out));
            }
            case "category/app/list": {
                String id = body.optString("category_id", body.optString("id", body.optString("categoryId")));
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject app : live()) {
                    JSONObject category = app.optJSONObject("category");
                    for (JSONObject c = category; c != null; c = c.optJSONObject("child")) {
                        if (c.optString("id").equals(id)) {
                            found.add(app);
                            break;
                        }
                    }
                }
                return ok(pageOf(found, offset, limit, "app_list", app -> info(app, null)));
            }
            case "page/discover/detail": {
                JSONArray cards = new JSONArray(), hot = new JSONArray();
                JSONObject discover = root.getJSONObject("discover");
                for (String id : strings(discover.getJSONArray("card_ids"))) {
                    if (topics.containsKey(id) && !topics.get(id).optBoolean("removed")) cards.put(topic(topics.get(id), 0, 100));
                }
                for (String id : strings(discover.getJSONArray("category_ids"))) {
                    if (categories.containsKey(id)) hot.put(categories.get(id));
                }
                return ok(new JSONObject().put("card_list", cards).put("category_list", hot));
            }
            case "topic/card/list": {
                List<JSONObject> live = new ArrayList<>();
                for (JSONObject topic : topics.values()) if (!topic.optBoolean("removed")) live.add(topic);
                return ok(pageOf(live, offset, limit, "card_list", topic -> topic(topic, 0, 100)));
            }
            case "topic/detail": {
                JSONObject topic = topics.get(body.optString("id"));
                if (topic == null || topic.optBoolean("removed")) return error(TOPIC_REMOVED, "topic removed");
                return ok(topic(topic, offset, body.optInt("limit", 100) > 0 ? body.optInt("limit", 100) : 100));
            }
            case "page/wall/detail": {
                JSONObject wall = root.getJSONObject("wall");
                JSONArray units = new JSONArray();
                for (JSONObject tile : list(wall.getJSONArray("tiles"))) {
                    JSONObject app = appsById.get(tile.getString("app_id"));
                    if (app != null && !app.optBoolean("removed")) units.put(new JSONObject().put("code", tile.getString("code")).put("app", base(app)));
                }
                String checksum = md5((units.toString() + wall.optString("background_url") + wall.optString("gauss_blur")).getBytes(StandardCharsets.UTF_8));
                JSONObject out = new JSONObject().put("version_checksum", checksum);
                if (body.optBoolean("only_version_code")) return ok(out);
                return ok(out.put("app_list", units).put("background_url", wall.optString("background_url")).put("gauss_blur", wall.optString("gauss_blur")));
            }
            case "comment/list": {
                String appId = body.optString("app_id");
                JSONObject user = user(token);
                int star = body.optInt("score", 0);
                List<JSONObject> shown = new ArrayList<>();
                for (JSONObject comment : commentsOf(appId)) {
                    if (star <= 0 || Math.round(comment.getInt("score") / 10f) == star) shown.add(comment);
                }
                JSONObject out = pageOf(shown, offset, limit, "comment_list", c -> c);
                out.put("score", score(appsById.get(appId))).put("score_distribute_map", distribution(appId));
                JSONObject mine = user == null ? null : own(appId, user);
                return ok(mine == null ? out : out.put("c_user_comment", mine));
            }
            case "comment/submit": {
                String appId = body.optString("app_id");
                if (!appsById.containsKey(appId)) return error(APP_UNKNOWN, "app not found");
                JSONObject user = user(token);
                JSONObject comment = user == null ? null : own(appId, user);
                if (comment == null) {
                    comment = new JSONObject().put("id", "m" + (++commentSeq)).put("app_id", appId).put("content", "")
                            .put("up_count", 0).put("down_count", 0).put("user", user != null ? user
                                    : new JSONObject().put("account_id", "").put("nick_name", "").put("avatar", "").put("nio_value", 0));
                    comments.add(comment);
                }
                comment.put("score", (int) Math.round(body.optDouble("score", 0))).put("create_at", System.currentTimeMillis() / 1000);
                if (!body.optString("content").isEmpty()) comment.put("content", body.optString("content"));
                return ok(comment);
            }
            case "receive/addon/cmd_exec_result":
                received.add(new JSONObject().put("kind", path).put("body", body));
                return ok(new JSONObject());
            default:
                return null;
        }
    }

    /** Records a report (app event, tracking) sent to the server. */
    synchronized void record(String kind, Object body) throws JSONException {
        received.add(new JSONObject().put("kind", kind).put("body", body));
    }

    /** The audit: "block" when the text (or image URL) holds a word of the data's list, else "pass". */
    JSONObject audit(String contentType, String content) throws JSONException {
        JSONArray hits = new JSONArray();
        String lower = content == null ? "" : content.toLowerCase(Locale.ROOT);
        for (String word : blockWords) if (lower.contains(word)) hits.put(word);
        boolean block = hits.length() > 0;
        return new JSONObject().put("provider", "stub").put("content_type", contentType)
                .put("main", new JSONObject().put("type", contentType).put("suggestion", block ? "block" : "pass")
                        .put("scene", "antispam").put("label", block ? "spam" : "normal").put("score", block ? "99" : "0")
                        .put("detail", new JSONObject().put("keywords", hits)));
    }

    private JSONObject base(JSONObject app) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : BASE_KEYS) if (app.has(key)) out.put(key, app.get(key));
        return out.put("score", score(app));
    }

    private JSONObject info(JSONObject app, JSONObject user) throws JSONException {
        JSONObject out = new JSONObject().put("base_app", base(app));
        for (String key : DETAIL_KEYS) if (app.has(key)) out.put(key, app.get(key));
        List<JSONObject> all = commentsOf(app.getString("id"));
        out.put("comment_count", all.size()).put("score_distribute_map", distribution(app.getString("id")));
        if (!all.isEmpty()) out.put("latest_comment", all.get(0));
        JSONObject mine = user == null ? null : own(app.getString("id"), user);
        return mine == null ? out : out.put("comment", mine);
    }

    private JSONObject topic(JSONObject topic, int offset, int limit) throws JSONException {
        List<JSONObject> apps = new ArrayList<>();
        for (String id : strings(topic.getJSONArray("app_ids"))) {
            JSONObject app = appsById.get(id);
            if (app != null && !app.optBoolean("removed")) apps.add(app);
        }
        JSONObject out = pageOf(apps, offset, limit, "app_list", app -> info(app, null));
        for (String key : new String[]{"id", "title", "slogan", "desc", "background_url", "type", "create_at"}) out.put(key, topic.get(key));
        return out;
    }

    private interface Mapper {
        JSONObject map(JSONObject item) throws JSONException;
    }

    private static JSONObject pageOf(List<JSONObject> all, int offset, int limit, String key, Mapper mapper) throws JSONException {
        JSONArray page = new JSONArray();
        int end = Math.min(all.size(), offset + limit);
        for (int i = offset; i < end; i++) page.put(mapper.map(all.get(i)));
        return new JSONObject().put(key, page).put("end_flag", end >= all.size() ? "y" : "n");
    }

    private List<JSONObject> live() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject app : appsById.values()) if (!app.optBoolean("removed")) out.add(app);
        return out;
    }

    /** Live apps whose name (or, unless namesOnly, slogan, description or category) holds the keyword. */
    private List<JSONObject> matches(String keyword, boolean namesOnly) throws JSONException {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        List<JSONObject> out = new ArrayList<>();
        if (k.isEmpty()) return out;
        for (JSONObject app : live()) {
            String text = namesOnly ? app.getString("name") : app.getString("name") + "\n" + app.optString("slogan") + "\n"
                    + app.optString("desc") + "\n" + app.getJSONObject("category").optString("name") + "\n"
                    + app.getJSONObject("category").optJSONObject("child").optString("name");
            if (text.toLowerCase(Locale.ROOT).contains(k)) out.add(app);
        }
        return out;
    }

    private static boolean newer(JSONObject app, JSONObject asked) throws JSONException {
        return app.getJSONObject("apk").getLong("version_code") > asked.optLong("apk_version_code", 0);
    }

    /** The newest first. */
    private List<JSONObject> commentsOf(String appId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject comment : comments) if (comment.getString("app_id").equals(appId)) out.add(comment);
        out.sort((a, b) -> Long.compare(b.optLong("create_at"), a.optLong("create_at")));
        return out;
    }

    private JSONObject own(String appId, JSONObject user) throws JSONException {
        for (JSONObject comment : commentsOf(appId)) {
            if (comment.getJSONObject("user").optString("account_id").equals(user.getString("account_id"))) return comment;
        }
        return null;
    }

    /** The average of the app's rated comments (tenfold, as the app shows it), else the data's score. */
    private long score(JSONObject app) throws JSONException {
        if (app == null) return 0;
        long sum = 0, n = 0;
        for (JSONObject comment : commentsOf(app.getString("id"))) {
            if (comment.getInt("score") > 0) {
                sum += comment.getInt("score");
                n++;
            }
        }
        return n == 0 ? app.optLong("score") : Math.round((double) sum / n);
    }

    /** Comment counts by stars "1".."5". */
    private JSONObject distribution(String appId) throws JSONException {
        int[] counts = new int[6];
        for (JSONObject comment : commentsOf(appId)) counts[Math.max(1, Math.min(5, Math.round(comment.getInt("score") / 10f)))]++;
        JSONObject out = new JSONObject();
        for (int star = 1; star <= 5; star++) out.put(String.valueOf(star), counts[star]);
        return out;
    }

    /** The user that the access token stands for: one of the data's users, else an account named by the token. */
    private JSONObject user(String token) throws JSONException {
        if (token == null || token.isEmpty() || token.equals("null")) return null;
        JSONObject known = usersByToken.get(token);
        if (known != null) {
            return new JSONObject().put("account_id", known.getString("account_id")).put("nick_name", known.optString("nick_name"))
                    .put("avatar", known.optString("avatar")).put("nio_value", 0);
        }
        return new JSONObject().put("account_id", token).put("nick_name", "").put("avatar", "").put("nio_value", 0);
    }

    private static Reply ok(Object data) {
        return new Reply(0, data, "success");
    }

    private static Reply error(int code, String msg) {
        return new Reply(code, null, msg);
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.getJSONObject(i));
        return out;
    }

    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.getString(i));
        return out;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
