// Stand-in for the cloud-disk transfer service the cloud-disk module talks to (not reachable here):
// JSON-RPC POSTs to <prefix>peltetec/user|clouds|task carrying {method, params, id}. It keeps the
// disk types on offer, the disks each user granted (each disk's account, cloudUserId, is the user's
// phone; every granted disk opens with the files of that cloud account: a folder of images, a video
// and a document), the user's own album cloud (its albums are folders) and copy tasks. A task
// copies one waiting file per look at the task list; a file that does not fit the target's free
// space fails. File statuses: 0 waiting, 3 done, 4 failed; task statuses: 1 running, 3 done,
// 4 failed (nothing copied). A network disk is granted on its consent page (GET/POST
// peltetec/auth/<id>), a box at once (GET peltetec/grant/<id> answers its status).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Peltetec {

    private static final long ALBUM_QUOTA = 4L << 20;

    private final Store st;
    private final Map<String, String> signs = new LinkedHashMap<>();        // sign -> phone
    private final Map<String, JsonObject> disks = new LinkedHashMap<>();    // cloudTokenId -> AuthCloudDisk (+ _owner, _files)
    private final Map<String, JsonObject> tasks = new LinkedHashMap<>();    // taskId -> Task (+ _owner, _files)
    private final Map<String, String[]> asked = new LinkedHashMap<>();      // grant id -> {cloudCode, phone} awaiting consent
    private final StubServer server;

    Peltetec(Store st, StubServer server) {
        this.st = st;
        this.server = server;
    }

    /** Answers one request; cancelGrant, moveFile and scanBindHD answer a bare result, the rest an envelope. */
    JsonObject call(String path, JsonObject q) {
        if (path.endsWith("scanBindHD")) return grant(s(q, "cloudCode"), s(q, "sn"), s(q, "signLogin"));
        String method = s(q, "method");
        JsonArray p = q.has("params") && q.get("params").isJsonArray() ? q.getAsJsonArray("params") : new JsonArray();
        JsonObject o = p.size() > 0 && p.get(0).isJsonObject() ? p.get(0).getAsJsonObject() : new JsonObject();
        JsonObject result;
        switch (method) {
            case "loginForHeAlbum": result = login(str(p, 0), str(p, 1)); break;
            case "cloudTypes": result = ok(cloudTypes()); break;
            case "myCloud": result = myCloud(str(p, 0)); break;
            case "grant": result = grant(s(o, "cloudCode"), s(o, "sn"), s(o, "signLogin")); break;
            case "cancelGrant": {
                JsonObject d = disks.get(s(o, "cloudId"));
                if (d == null || !s(d, "_owner").equals(signs.get(s(o, "signLogin")))) return fail("授权不存在");
                disks.remove(s(o, "cloudId"));
                return ok(null);
            }
            case "fileListToHeAlbum": result = fileList(o); break;
            case "moveFile": return move(o);
            case "taskList": result = taskList(str(p, 0), Integer.parseInt(str(p, 1)), Integer.parseInt(str(p, 2))); break;
            case "taskFileList": result = taskFiles(o); break;
            case "taskOption": {
                JsonObject t = tasks.get(str(p, 1));
                if (t == null) return rpcError("任务不存在");
                if ("cancel".equals(str(p, 2)) || "stop".equals(str(p, 2))) t.addProperty("status", 5);
                JsonObject m = new JsonObject();
                m.addProperty("status", String.valueOf(t.get("status").getAsInt()));
                result = ok(m);
                break;
            }
            default:
                return rpcError("接口不存在：" + method);
        }
        JsonObject env = new JsonObject();
        env.add("result", result);
        env.add("id", q.get("id"));
        return env;
    }

    private JsonObject login(String phone, String token) {
        if (phone.isEmpty()) return fail("缺少手机号码");
        String sign = "S" + phone;
        signs.put(sign, phone);
        String albumId = "HE" + phone;
        if (!disks.containsKey(albumId)) {
            JsonObject a = disk(albumId, "heAlbum", "和家相册", phone, ALBUM_QUOTA);
            folder(a, "", "Family");
            folder(a, "", "Travel");
        }
        JsonObject u = new JsonObject();
        u.addProperty("userid", phone);
        u.addProperty("userName", phone);
        u.addProperty("phone", phone);
        u.addProperty("loginName", phone);
        u.addProperty("signLogin", sign);
        u.addProperty("userStatus", 1);
        u.addProperty("flowValue", "0M");
        u.addProperty("flowPercent", "0%");
        u.addProperty("tFlowValue", "10G");
        JsonObject r = ok(u);
        r.addProperty("file", albumId);
        return r;
    }

    private JsonObject cloudTypes() {
        JsonArray soft = new JsonArray();
        soft.add(type("baidu", "百度网盘", 0));
        soft.add(type("tianyi", "天翼云盘", 0));
        JsonArray hard = new JsonArray();
        hard.add(type("hd001", "家庭盒子", 1));
        hard.add(type("hdQnap", "QNAP NAS", 1));
        hard.add(type("hdRayBox", "雷盒", 1));
        JsonObject t = new JsonObject();
        t.add("cloudSoft", soft);
        t.add("cloudHard", hard);
        return t;
    }

    /** The name the disk types list a code under. */
    private String typeName(String code) {
        JsonObject t = cloudTypes();
        for (String group : new String[]{"cloudSoft", "cloudHard"}) {
            for (JsonElement e : t.getAsJsonArray(group)) if (code.equals(s(e.getAsJsonObject(), "cloudCode"))) return s(e.getAsJsonObject(), "cloudName");
        }
        return code;
    }

    private JsonObject myCloud(String sign) {
        String me = signs.get(sign);
        if (me == null) return fail("用户未登录！");
        JsonArray list = new JsonArray();
        for (JsonObject d : disks.values()) {
            if (me.equals(s(d, "_owner")) && !"heAlbum".equals(s(d, "cloudCode"))) list.add(view(d));
        }
        return ok(list);
    }

    /**
     * A network disk (no sn) answers the URL of its consent page, where the owner allows the access;
     * a box (its sn typed or scanned) is bound at once and answers the URL of its grant status.
     */
    private JsonObject grant(String code, String sn, String sign) {
        String me = signs.get(sign);
        if (me == null) return fail("用户未登录！");
        for (JsonObject d : disks.values()) {
            if (me.equals(s(d, "_owner")) && code.equals(s(d, "cloudCode"))) return fail("这个云盘已添加");
        }
        if (sn.isEmpty()) {
            String id = st.newId("G");
            asked.put(id, new String[]{code, me});
            return ok(server.baseUrl() + "peltetec/auth/" + id);
        }
        JsonObject r = ok(server.baseUrl() + "peltetec/grant/" + s(granted(code, me), "cloudTokenId"));
        r.addProperty("message", "已添加" + typeName(code));
        return r;
    }

    /** The disk of a new grant, opening with the files of that cloud account. */
    private JsonObject granted(String code, String me) {
        JsonObject d = disk(st.newId("D"), code, typeName(code), me, 2L << 30);
        String photos = folder(d, "", "Photos");
        file(d, photos, "beach.jpg", 1, 300 * 1024);
        file(d, photos, "kids.png", 1, 200 * 1024);
        file(d, "", "trip.mp4", 3, 5 << 20);
        file(d, "", "notes.txt", 0, 1024);
        return d;
    }

    /** GET peltetec/grant/<id>: a disk's grant status; peltetec/auth/<id>: the consent page, which grants on its POST. */
    String web(String path, boolean post) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/grant/")) {
            JsonObject d = disks.get(id);
            JsonObject r = d == null ? fail("授权不存在") : ok(id);
            if (d != null) r.addProperty("message", "已添加" + s(d, "cloudName"));
            return r.toString();
        }
        String[] a = asked.get(id);
        if (a == null || !path.contains("/auth/")) return null;
        if (!post) {
            return Pages.html("授权访问", "<p>家庭相册请求读取你的" + typeName(a[0]) + "里的文件。</p>"
                    + "<form method=\"post\" action=\"" + id + "\"><button>允许</button></form>");
        }
        asked.remove(id);
        granted(a[0], a[1]);
        return Pages.html("已授权", "<p>你的" + typeName(a[0]) + "已添加，请回到应用。</p>");
    }

    /** fileType 0 lists one folder (root when fileId is empty); 1 and 3 list every image or video. */
    private JsonObject fileList(JsonObject o) {
        JsonObject d = disks.get(s(o, "cloudId"));
        if (d == null || !s(d, "_owner").equals(signs.get(s(o, "signLogin")))) return fail("云盘不存在");
        int type = o.has("fileType") ? o.get("fileType").getAsInt() : 0;
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("_files")) {
            JsonObject f = e.getAsJsonObject();
            if (type == 0 ? s(f, "_parent").equals(s(o, "fileId")) : f.get("mediaType").getAsInt() == type && f.get("fileType").getAsInt() == 0) all.add(f);
        }
        int size = Math.max(1, o.has("fileCount") ? o.get("fileCount").getAsInt() : 20);
        int page = Math.max(1, o.has("page") ? o.get("page").getAsInt() : 1);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(view(all.get(i)));
        JsonObject r = new JsonObject();
        r.addProperty("id", s(o, "fileId"));
        r.addProperty("currentPath", s(o, "filePath"));
        r.addProperty("currentPage", page);
        r.addProperty("maxPage", Math.max(1, (all.size() + size - 1) / size));
        r.add("fileList", list);
        return ok(r);
    }

    private JsonObject move(JsonObject o) {
        String me = signs.get(s(o, "signLogin"));
        JsonObject from = disks.get(s(o, "fTokenId"));
        JsonObject to = disks.get(s(o, "tTokenId"));
        if (me == null || from == null || to == null || !me.equals(s(from, "_owner")) || !me.equals(s(to, "_owner"))) return fail("云盘不存在");
        JsonArray files = new JsonArray();
        for (String id : s(o, "fFileIds").split("\\|")) {
            JsonObject src = find(from, id);
            if (src == null) return fail("文件不存在：" + id);
            JsonObject tf = new JsonObject();
            tf.addProperty("taskDetailId", st.newId("TD"));
            tf.addProperty("fileName", s(src, "name"));
            tf.addProperty("isFolder", src.get("fileType").getAsInt());
            tf.addProperty("mediaType", src.get("mediaType").getAsInt());
            tf.addProperty("size", s(src, "size"));
            tf.addProperty("size1", src.get("sizeLong").getAsLong());
            tf.addProperty("status", 0);
            tf.addProperty("_src", id);
            files.add(tf);
        }
        JsonObject t = new JsonObject();
        String id = st.newId("T");
        t.addProperty("taskId", id);
        t.addProperty("status", 1);
        t.addProperty("fromCloudCode", s(from, "cloudCode"));
        t.addProperty("fromCloudName", s(from, "cloudName"));
        t.addProperty("fromCloudUserId", s(from, "cloudUserId"));
        t.addProperty("toCloudCode", s(to, "cloudCode"));
        t.addProperty("toCloudName", s(to, "cloudName"));
        t.addProperty("toCloudUserId", s(to, "cloudUserId"));
        t.addProperty("fileNum", files.size());
        t.addProperty("successFileNum", 0);
        t.addProperty("failFileNum", 0);
        t.addProperty("createTime", now());
        t.addProperty("startTime", now());
        t.addProperty("endTime", "");
        t.addProperty("_owner", me);
        t.addProperty("_to", s(to, "cloudTokenId"));
        t.addProperty("_folder", s(o, "tFileId"));
        t.addProperty("_from", s(from, "cloudTokenId"));
        t.add("_files", files);
        tasks.put(id, t);
        return ok(id);
    }

    /** One step of every running task: its next waiting file is copied, or fails when it does not fit. */
    private void tick(String me) {
        for (JsonObject t : tasks.values()) {
            if (!me.equals(s(t, "_owner")) || t.get("status").getAsInt() != 1) continue;
            JsonObject next = null;
            for (JsonElement e : t.getAsJsonArray("_files")) {
                if (e.getAsJsonObject().get("status").getAsInt() == 0) {
                    next = e.getAsJsonObject();
                    break;
                }
            }
            if (next != null) {
                JsonObject to = disks.get(s(t, "_to"));
                JsonObject src = find(disks.get(s(t, "_from")), s(next, "_src"));
                long free = to.get("_quotaTotal").getAsLong() - to.get("_quotaUsed").getAsLong();
                if (src != null && src.get("sizeLong").getAsLong() <= free) {
                    file(to, s(t, "_folder"), s(src, "name"), src.get("mediaType").getAsInt(), src.get("sizeLong").getAsLong());
                    next.addProperty("status", 3);
                    t.addProperty("successFileNum", t.get("successFileNum").getAsInt() + 1);
                } else {
                    next.addProperty("status", 4);
                    t.addProperty("failFileNum", t.get("failFileNum").getAsInt() + 1);
                }
            }
            int done = t.get("successFileNum").getAsInt() + t.get("failFileNum").getAsInt();
            if (done == t.get("fileNum").getAsInt()) {
                t.addProperty("status", t.get("successFileNum").getAsInt() > 0 ? 3 : 4);
                t.addProperty("endTime", now());
            }
        }
    }

    private JsonObject taskList(String sign, int page, int size) {
        String me = signs.get(sign);
        if (me == null) return fail("用户未登录！");
        tick(me);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject t : tasks.values()) if (me.equals(s(t, "_owner"))) mine.add(0, t);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject v = view(mine.get(i));
            v.addProperty("already", v.get("successFileNum").getAsInt());
            v.addProperty("size", v.get("fileNum").getAsInt());
            list.add(v);
        }
        JsonObject r = new JsonObject();
        r.addProperty("currentPage", page);
        r.addProperty("maxPage", Math.max(1, (mine.size() + size - 1) / size));
        r.add("taskList", list);
        return ok(r);
    }

    /** status "0" lists waiting files, "1" copied ones, "2" failed ones. */
    private JsonObject taskFiles(JsonObject o) {
        JsonObject t = tasks.get(s(o, "taskId"));
        if (t == null || !s(t, "_owner").equals(signs.get(s(o, "signLogin")))) return fail("任务不存在");
        int want = "1".equals(s(o, "status")) ? 3 : "2".equals(s(o, "status")) ? 4 : 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("_files")) {
            if (e.getAsJsonObject().get("status").getAsInt() == want) list.add(view(e.getAsJsonObject()));
        }
        JsonObject r = view(t);
        r.addProperty("currentPage", 1);
        r.addProperty("maxPage", 1);
        r.add("taskFileList", list);
        return ok(r);
    }

    private JsonObject disk(String id, String code, String name, String owner, long quota) {
        JsonObject d = new JsonObject();
        d.addProperty("cloudTokenId", id);
        d.addProperty("cloudCode", code);
        d.addProperty("cloudName", name);
        d.addProperty("cloudIcon", "");
        d.addProperty("authStatus", 1);
        d.addProperty("onOrOffLine", 1);
        d.addProperty("_quotaTotal", quota);
        d.addProperty("_quotaUsed", 0L);
        d.addProperty("quotaTotal", size(quota));
        d.addProperty("quotaUsed", size(0));
        d.addProperty("fileCount", 0);
        d.addProperty("userId", owner);
        d.addProperty("cloudUserId", owner);
        d.addProperty("_owner", owner);
        d.add("_files", new JsonArray());
        disks.put(id, d);
        return d;
    }

    private String folder(JsonObject d, String parent, String name) {
        JsonObject f = entry(d, parent, name, 1, 0, 0);
        return s(f, "id");
    }

    private void file(JsonObject d, String parent, String name, int mediaType, long size) {
        entry(d, parent, name, 0, mediaType, size);
        d.addProperty("_quotaUsed", d.get("_quotaUsed").getAsLong() + size);
        d.addProperty("quotaUsed", size(d.get("_quotaUsed").getAsLong()));
        d.addProperty("fileCount", d.get("fileCount").getAsInt() + 1);
    }

    private JsonObject entry(JsonObject d, String parent, String name, int fileType, int mediaType, long size) {
        JsonObject up = parent.isEmpty() ? null : find(d, parent);
        String parentPath = up == null ? "/" : s(up, "filePath");
        JsonObject f = new JsonObject();
        f.addProperty("id", st.newId("P"));
        f.addProperty("name", name);
        f.addProperty("fileType", fileType);
        f.addProperty("mediaType", mediaType);
        f.addProperty("sizeLong", size);
        f.addProperty("size", fileType == 1 ? "" : size / 1024 + "KB");
        f.addProperty("sortSize", String.valueOf(size));
        f.addProperty("parentPath", parentPath);
        f.addProperty("filePath", (parentPath.endsWith("/") ? parentPath : parentPath + "/") + name);
        f.addProperty("createDate", now());
        f.addProperty("modifyTime", now());
        f.addProperty("iconPath", "");
        f.addProperty("_parent", parent);
        d.getAsJsonArray("_files").add(f);
        return f;
    }

    /** Quotas as a user reads them: 2147483648 gives "2G", 5755904 "5.5M". */
    private static String size(long bytes) {
        boolean g = bytes >= 1L << 30;
        String n = String.format(java.util.Locale.US, "%.1f", bytes / (double) (g ? 1L << 30 : 1L << 20));
        return (n.endsWith(".0") ? n.substring(0, n.length() - 2) : n) + (g ? "G" : "M");
    }

    /** Task and file times as a user reads them, e.g. 2026-12-14 19:02. */
    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
    }

    private static JsonObject find(JsonObject d, String id) {
        if (d == null) return null;
        for (JsonElement e : d.getAsJsonArray("_files")) if (id.equals(s(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject type(String code, String name, int type) {
        JsonObject t = new JsonObject();
        t.addProperty("cloudCode", code);
        t.addProperty("cloudName", name);
        t.addProperty("cloudIcon", "");
        t.addProperty("cloudType", type);
        t.addProperty("isOPen", 1);
        t.addProperty("remarks", "");
        return t;
    }

    private static JsonObject ok(Object data) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 1);
        r.addProperty("message", "");
        if (data instanceof JsonElement) r.add("data", (JsonElement) data);
        else if (data != null) r.addProperty("data", data.toString());
        return r;
    }

    private static JsonObject fail(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", 0);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject rpcError(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", "-1||" + message);
        JsonObject r = new JsonObject();
        r.add("error", e);
        return r;
    }

    private static String str(JsonArray p, int i) {
        return p.size() > i && !p.get(i).isJsonNull() ? p.get(i).getAsString() : "";
    }

    private static String s(JsonObject o, String key) {
        return Api.s(o, key);
    }

    private static JsonObject view(JsonObject o) {
        return Store.view(o);
    }
}
