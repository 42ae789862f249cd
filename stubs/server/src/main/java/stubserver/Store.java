// Stand-in for the family-album backend (not reachable here): the in-memory store behind
// StubServer. It holds users and sessions, family clouds with their members, albums and folders
// (catalogs), contents with their bytes, comments, votes, messages and settings. Every record is a
// Gson JsonObject shaped like the app's beans; keys starting with "_" are internal and never sent.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds every server record in plain maps and lists keyed as noted on each field. Factory methods
 * build new records that carry the fields the client reads, plus underscore keys (_owner,
 * _members, _kind, _tags, _done) for bookkeeping; view strips those keys before a record is sent.
 * All generated IDs come from one shared counter, so they are distinct within a run. Only user and
 * openSession are synchronized; the other methods take no lock.
 */
public class Store {

    /**
     * Every map is a LinkedHashMap, so iteration follows insertion order; contentsIn and
     * contentsOfCloud rely on that to put the newest record first.
     */
    final Map<String, JsonObject> users = new LinkedHashMap<>();      // account -> UserInfo
    final Map<String, String> sessions = new LinkedHashMap<>();       // token -> account
    final Map<String, String> smsCodes = new LinkedHashMap<>();       // account -> SMS code last sent to it
    final Map<String, JsonObject> clouds = new LinkedHashMap<>();     // cloudID -> FamilyCloud (+ _members)
    final Map<String, JsonObject> catalogs = new LinkedHashMap<>();   // photoID/catalogID -> album or folder
    final Map<String, JsonObject> contents = new LinkedHashMap<>();   // contentID -> CloudContent
    final Map<String, byte[]> bytes = new LinkedHashMap<>();          // contentID -> stored bytes
    final Map<String, JsonObject> tasks = new LinkedHashMap<>();      // upload taskID -> task
    final Map<String, JsonObject> comments = new LinkedHashMap<>();   // commentID -> comment
    final Map<String, JsonObject> votes = new LinkedHashMap<>();      // contentID|account -> vote
    final Map<String, JsonObject> invitations = new LinkedHashMap<>(); // msgID -> InvitationMsg
    final Map<String, JsonObject> requests = new LinkedHashMap<>();   // photoID|account -> join request
    final List<JsonObject> dynamics = new ArrayList<>();              // DynamicInfo, newest last
    final List<JsonObject> messages = new ArrayList<>();              // pushed messages, feedback, logs
    final Map<String, JsonObject> bindInfos = new LinkedHashMap<>();  // account|clientID -> bind info
    final Map<String, Integer> gifts = new LinkedHashMap<>();         // account|activityId|giftId -> count
    final Map<String, String> sysCfg = new LinkedHashMap<>();         // cfgKey -> cfgValue
    final List<JsonObject> adverts = new ArrayList<>();               // AdvertInfosBean (+ _positionCode), newest first
    final List<JsonObject> events = new ArrayList<>();                // analytics events as sent
    final List<JsonObject> optTests = new ArrayList<>();              // A/B tests {params, body} (+ _url)
    final Map<String, JsonObject> tvLogins = new LinkedHashMap<>();   // guid -> TV login waiting for a phone's confirm

    /**
     * Starts at the clock's milliseconds modulo 100,000,000, times 100, so a new run usually
     * starts elsewhere. For a reading ending in 12345678 the counter starts at 1234567800, and the
     * first ID is the prefix plus 1234567801.
     */
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000000L * 100);

    String newId(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    /** Sends the number a fresh SMS code: kept until it is used (admin/smsCode reads it as the phone would). */
    void sendSms(String account) {
        // nextInt(1000000) gives 0 to 999999 and %06d pads it to six digits, so 42 becomes
        // "000042". A second send replaces the earlier code for that account.
        smsCodes.put(account, String.format("%06d", new SecureRandom().nextInt(1000000)));
    }

    static String now() {
        // Fourteen digits from year down to seconds, in the default time zone, so these strings
        // sort in time order.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static JsonObject account(String account) {
        JsonObject o = new JsonObject();
        o.addProperty("account", account);
        o.addProperty("accountType", "1");
        return o;
    }

    /** Returns the user's record, creating it on first sight of the account. */
    synchronized JsonObject user(String account) {
        JsonObject u = users.get(account);
        if (u == null) {
            u = new JsonObject();
            u.add("commonAccountInfo", account(account));
            // Defaults come from the account alone: userID is "U" plus the account, and the
            // nickname is the account itself until changed.
            u.addProperty("userID", "U" + account);
            u.addProperty("nickname", account);
            u.addProperty("userImageURL", "");
            u.addProperty("userImageID", "");
            u.addProperty("isDefaultHeadPicture", true);
            u.addProperty("isNotify", true);
            u.addProperty("sign", "");
            users.put(account, u);
        }
        return u;
    }

    synchronized String openSession(String account) {
        user(account);
        // The counter part keeps each token distinct, and the random double's bit pattern is
        // appended in hex. Every call opens a new session, and earlier tokens stay in the map.
        String token = newId("T") + Long.toHexString(Double.doubleToLongBits(Math.random()));
        sessions.put(token, account);
        return token;
    }

    /** Member record of account in the cloud, or null. */
    static JsonObject member(JsonObject cloud, String account) {
        // The cloud must carry a _members object, or this throws a NullPointerException; an
        // account that is not a member gives null.
        return cloud.getAsJsonObject("_members").getAsJsonObject(account);
    }

    static boolean isOwner(JsonObject rec, String account) {
        return rec.has("_owner") && rec.get("_owner").getAsString().equals(account);
    }

    void addMember(JsonObject cloud, String account, int relation) {
        JsonObject members = cloud.getAsJsonObject("_members");
        if (members.has(account)) return;
        JsonObject u = user(account);
        JsonObject m = new JsonObject();
        m.add("commonAccountInfo", account(account));
        // Nickname and picture are copied from the user record at join time, so later changes to
        // the user do not reach this member record.
        m.addProperty("cloudNickName", u.get("nickname").getAsString());
        m.addProperty("relation", relation);
        m.addProperty("createTime", now());
        m.addProperty("familyCloudName", cloud.get("cloudName").getAsString());
        m.addProperty("userImageID", u.get("userImageID").getAsString());
        m.addProperty("userImageURL", u.get("userImageURL").getAsString());
        m.addProperty("defaultHeadPicture", u.get("isDefaultHeadPicture").getAsBoolean());
        m.addProperty("showCallPhone", true);
        m.addProperty("hiddenOnTV", "0");
        members.add(account, m);
    }

    /** The catalog the upload path or IDs name: the last known path segment, else the cloud or personal root. */
    JsonObject catalogFor(String path, String catalogID, String cloudID, String account) {
        // Lookup order is a known catalogID, then path segments from last to first, then a root.
        // For path "A5/C7" where only A5 is known, A5 is returned.
        if (catalogID != null && catalogs.containsKey(catalogID)) return catalogs.get(catalogID);
        if (path != null) {
            String[] parts = path.split("/");
            for (int i = parts.length - 1; i >= 0; i--) {
                if (catalogs.containsKey(parts[i])) return catalogs.get(parts[i]);
            }
        }
        // A known cloudID uses the cloud's own ID as its root catalog, named "" and tied to that
        // cloud. Otherwise the root is "root" plus the account, named "root", with no cloud.
        // Either root is created on first need and reused afterwards.
        String rootId = cloudID != null && clouds.containsKey(cloudID) ? cloudID : "root" + account;
        JsonObject root = catalogs.get(rootId);
        if (root == null) {
            root = newCatalog("root", rootId, clouds.containsKey(rootId) ? "" : "root", clouds.containsKey(rootId) ? rootId : "", account, null);
        }
        return root;
    }

    /**
     * Used for albums, folders and roots alike: ID and name are written under both the album keys
     * and the folder keys. An existing catalog with the same ID is replaced.
     */
    JsonObject newCatalog(String kind, String id, String name, String cloudID, String owner, String parent) {
        JsonObject c = new JsonObject();
        String t = now();
        c.addProperty("photoID", id);
        c.addProperty("catalogID", id);
        c.addProperty("photoName", name);
        c.addProperty("catalogName", name);
        c.addProperty("cloudID", cloudID == null ? "" : cloudID);
        c.add("commonAccountInfo", account(owner));
        c.addProperty("createTime", t);
        c.addProperty("updateTime", t);
        c.addProperty("lastUpdateTime", t);
        c.addProperty("parentCatalogId", parent == null ? "" : parent);
        // The path is the parent's ID, not the parent's path, followed by this ID: parent "A5" and
        // id "C7" give "A5/C7", and a catalog without a parent gets just its own ID.
        c.addProperty("path", (parent == null ? "" : parent + "/") + id);
        c.addProperty("_kind", kind);
        c.addProperty("_owner", owner);
        c.add("_tags", new JsonObject());
        catalogs.put(id, c);
        return c;
    }

    /** Contents directly in the catalog, finished uploads only, newest first. */
    List<JsonObject> contentsIn(String catalogID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : contents.values()) {
            // Every content needs parentCatalogID and _done, as newContent sets them. Inserting at
            // index 0 reverses creation order, so the newest comes first.
            if (catalogID.equals(c.get("parentCatalogID").getAsString()) && c.get("_done").getAsBoolean()) out.add(0, c);
        }
        return out;
    }

    List<JsonObject> contentsOfCloud(String cloudID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : contents.values()) {
            if (cloudID.equals(c.get("cloudID").getAsString()) && c.get("_done").getAsBoolean()) out.add(0, c);
        }
        return out;
    }

    /** Content type by suffix, as the app reads it: 1 picture, 2 music, 3 video, 4 document, 5 other. */
    static int typeOf(String suffix) {
        // Lower-casing first makes "JPG" a picture. matches needs the whole suffix to equal one
        // alternative, so an empty or unknown suffix gives 5.
        String s = suffix.toLowerCase();
        if (s.matches("jpg|jpeg|png|gif|bmp|webp|heic")) return 1;
        if (s.matches("mp3|wav|aac|flac|m4a|ogg|wma|amr")) return 2;
        if (s.matches("mp4|3gp|mov|avi|mkv|wmv|flv|m4v|rmvb")) return 3;
        if (s.matches("txt|doc|docx|xls|xlsx|ppt|pptx|pdf")) return 4;
        return 5;
    }

    static String mimeOf(String suffix) {
        switch (typeOf(suffix)) {
            // Pictures use their own suffix, with jpg mapped to jpeg: "JPG" gives image/jpeg. All
            // music is audio/mpeg, and all video is video/mp4.
            case 1: return "image/" + ("jpg".equalsIgnoreCase(suffix) ? "jpeg" : suffix.toLowerCase());
            case 2: return "audio/mpeg";
            case 3: return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    JsonObject newContent(String name, long size, JsonObject catalog, String owner, String baseUrl) {
        JsonObject c = new JsonObject();
        String id = newId("C");
        // The suffix is the text after the last dot: "a.b.JPG" gives "JPG" and type 1, while a
        // name without a dot gives "" and type 5.
        String suffix = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
        String t = now();
        c.addProperty("contentID", id);
        c.addProperty("contentName", name);
        c.addProperty("contentSuffix", suffix);
        c.addProperty("contentSize", size);
        c.addProperty("contentType", typeOf(suffix));
        c.addProperty("contentDesc", "");
        c.addProperty("parentCatalogID", catalog.get("catalogID").getAsString());
        c.addProperty("parentCatalogId", catalog.get("catalogID").getAsString());
        c.addProperty("photoID", catalog.get("catalogID").getAsString());
        c.addProperty("cloudID", catalog.get("cloudID").getAsString());
        c.addProperty("path", catalog.get("path").getAsString() + "/" + id);
        c.addProperty("owner", owner);
        c.addProperty("modifier", owner);
        c.add("commonAccountInfo", account(owner));
        c.addProperty("createTime", t);
        c.addProperty("updateTime", t);
        c.addProperty("uploadTime", t);
        c.addProperty("lastUpdateTime", t);
        c.addProperty("commentCount", 0);
        c.add("contentTAGList", new JsonArray());
        // baseUrl needs a trailing slash; every thumbnail, preview and download key below gets
        // this same URL.
        String url = baseUrl + "download/" + id + "/" + StubServer.enc(name);
        for (String k : new String[]{"thumbnailURL", "midthumbnailURL", "bigthumbnailURL", "presentURL",
                "presentLURL", "presentHURL", "downloadURL", "smallthumbnailUrl", "midthumbnailUrl", "bigthumbnailUrl"}) {
            c.addProperty(k, url);
        }
        // New content starts unfinished, so contentsIn and contentsOfCloud skip it until _done is
        // set true; the bytes map is not filled here.
        c.addProperty("_done", false);
        contents.put(id, c);
        return c;
    }

    void dynamic(String cloudID, int type, String account, String title, List<String> contentIDs, String catalogID) {
        JsonObject cloud = clouds.get(cloudID);
        // An unknown cloud ID drops the dynamic without any error.
        if (cloud == null) return;
        JsonObject d = new JsonObject();
        d.addProperty("dynamicID", newId("D"));
        d.addProperty("dynamicType", type);
        d.add("commonAccountInfo", account(account));
        // user(account) creates a record for an unseen account; a non-member gets the account
        // itself as cloudNickName.
        d.addProperty("nickname", user(account).get("nickname").getAsString());
        JsonObject m = member(cloud, account);
        d.addProperty("cloudNickName", m == null ? account : m.get("cloudNickName").getAsString());
        d.addProperty("cloudID", cloudID);
        d.addProperty("cloudName", cloud.get("cloudName").getAsString());
        d.addProperty("msgTitle", title);
        d.addProperty("msgCotent", title);
        d.addProperty("createTime", now());
        JsonArray ids = new JsonArray();
        if (contentIDs != null) for (String id : contentIDs) ids.add(id);
        d.addProperty("totalCount", ids.size());
        d.add("dynamicCont", ids);
        d.addProperty("catalogID", catalogID == null ? "" : catalogID);
        dynamics.add(d);
    }

    /** A copy without the internal "_" keys. */
    static JsonObject view(JsonObject o) {
        JsonObject v = new JsonObject();
        // Only top-level keys are filtered; values, including nested objects, are added as they
        // stand.
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) v.add(e.getKey(), e.getValue());
        }
        return v;
    }
}
