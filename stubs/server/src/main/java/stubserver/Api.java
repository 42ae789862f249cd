// Stand-in for the family-album backend: the interface dispatch of StubServer. Each POST names an
// interface by its last path segment (as FamilyAlbumNetService and the other Retrofit/OkGo callers
// send it); the JSON request is read leniently and the answer is built from the Store. Gateway
// answers carry result {resultCode, resultDesc} with "0" for success; the task-center, AR and
// event services answer a top-level resultCode, the AI-category service a statusCode of 200.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class Api {

    private static final String NO_CLOUD = "1809012303";
    private static final String AUTH = "1809111401";
    private static final String PARAM = "1809111400";
    private static final String NOT_FOUND = "1809010116";

    private final Store st;
    private final StubServer server;

    Api(Store st, StubServer server) {
        this.st = st;
        this.server = server;
    }

    JsonObject call(String name, JsonObject q, String auth) {
        String me = account(q, auth);
        switch (name) {
            // ---------------- sign-in ----------------
            case "getDyncPasswd": {
                if (!me.matches("1\\d{10}")) return err(PARAM, "手机号码不正确");
                st.sendSms(me);
                JsonObject r = ok();
                r.addProperty("mode", s(q, "mode"));
                r.addProperty("regFlag", st.users.containsKey(me) ? "0" : "1");
                r.addProperty("remainGetTimes", 9);
                r.addProperty("objNumber", me);
                return r;
            }
            case "verifyDyncPasswd":
            case "commonLogin":
            case "thirdLogin":
                return login(q, me);
            case "autoLogin": {
                String token = s(q, "token");
                String acc = token.isEmpty() ? me : st.sessions.getOrDefault(token, me);
                if (acc.isEmpty()) return err(AUTH, "登录已失效，请重新登录");
                if (!s(q, "guid").isEmpty()) {
                    // a phone confirms the TV login its scanned QR code names; each code serves once
                    JsonObject tv = st.tvLogins.get(s(q, "guid"));
                    if (tv == null || tv.has("account")) return err("1809112500", "二维码已失效或已使用");
                    tv.addProperty("account", acc);
                    tv.addProperty("cloudID", s(q, "cloudID"));
                    tv.addProperty("token", st.openSession(acc));
                    return ok();
                }
                return session(acc, st.openSession(acc));
            }
            case "authTokenRefresh":
            case "getToken": {
                if (me.isEmpty()) return err(AUTH, "用户未登录");
                st.sessions.remove(s(q, "token"));
                return session(me, st.openSession(me));
            }
            case "userLogout": {
                st.sessions.values().removeIf(me::equals);
                return ok();
            }
            // ---------------- user ----------------
            case "getUserInfo": {
                JsonArray list = new JsonArray();
                for (String a : accounts(q, "commonAccountInfoList")) list.add(Store.view(st.user(a)));
                if (list.size() == 0 && !me.isEmpty()) list.add(Store.view(st.user(me)));
                JsonObject r = ok();
                r.add("userInfoList", list);
                long used = 0;
                for (JsonObject c : st.contents.values()) if (me.equals(s(c, "owner"))) used += c.get("contentSize").getAsLong();
                JsonObject disk = new JsonObject();
                long total = Long.parseLong(cfg("diskSize", "10737418240"));
                disk.addProperty("diskSize", total);
                disk.addProperty("usedSize", used);
                disk.addProperty("freeDiskSize", total - used);
                r.add("serviceDiskInfo", disk);
                r.add("commonAccountInfo", Store.account(me));
                return r;
            }
            case "setUserInfo": {
                if (me.isEmpty()) return err(AUTH, "用户未登录");
                JsonObject u = st.user(me);
                for (String k : new String[]{"nickname", "userImageURL", "userImageID", "isDefaultHeadPicture", "isNotify"}) {
                    if (q.has(k) && !q.get(k).isJsonNull()) u.add(k, q.get(k));
                }
                // a new picture is served from its content's download address
                JsonObject picture = st.contents.get(s(q, "userImageID"));
                if (picture != null) u.addProperty("userImageURL", s(picture, "downloadURL"));
                return ok();
            }
            case "queryUserBenefits": {
                JsonObject r = ok();
                r.add("memberShipInfoList", new JsonArray());
                return r;
            }
            case "testQueryMemberRights": {
                JsonObject r = ok();
                r.addProperty("rights", cfg("memberRights", "0"));
                return r;
            }
            // ---------------- family clouds ----------------
            case "createFamilyCloud": {
                String cloudName = s(q, "cloudName");
                if (me.isEmpty() || cloudName.isEmpty()) return err(PARAM, "家庭名称不能为空");
                // the characters the app refuses in a name (ModifyPhotoNameActivity) are refused here too
                if (Pattern.compile("[\\/:：*?？\"><|.]").matcher(cloudName).find()) return err("1809010001", "家庭名称不能使用特殊字符");
                int owned = 0;
                for (JsonObject x : st.clouds.values()) if (Store.isOwner(x, me)) owned++;
                if (owned >= Integer.parseInt(cfg("cloudCreateLimit", "10"))) return err("1809011503", "创建的家庭已达上限");
                JsonObject c = new JsonObject();
                String id = st.newId("F");
                c.addProperty("cloudID", id);
                c.addProperty("cloudName", cloudName);
                c.addProperty("cloudType", n(q, "cloudType", 0));
                c.addProperty("createTime", Store.now());
                c.addProperty("lastUpdateTime", Store.now());
                c.addProperty("cloudDesc", "");
                c.add("commonAccountInfo", Store.account(me));
                c.addProperty("_owner", me);
                c.add("_members", new JsonObject());
                st.clouds.put(id, c);
                st.addMember(c, me, 0); // relation 0: the creator, as the app reads it
                st.newCatalog("root", id, "", id, me, null);
                JsonObject r = ok();
                r.addProperty("cloudID", id);
                return r;
            }
            case "queryFamilyCloud": {
                List<JsonObject> list = new ArrayList<>();
                String only = s(q, "cloudID");
                int create = 0, join = 0;
                for (JsonObject c : st.clouds.values()) {
                    if (Store.member(c, me) == null) continue;
                    if (Store.isOwner(c, me)) create++; else join++;
                }
                for (JsonObject c : st.clouds.values()) {
                    JsonObject m = Store.member(c, me);
                    if (m == null || (!only.isEmpty() && !only.equals(s(c, "cloudID")))) continue;
                    JsonObject v = Store.view(c);
                    boolean mine = Store.isOwner(c, me);
                    v.addProperty("isMyCreate", mine);
                    v.addProperty("isMyJoin", !mine);
                    v.addProperty("isMyCloud", mine);
                    v.addProperty("nickname", s(st.user(s(c, "_owner")), "nickname"));
                    v.addProperty("cloudNickName", s(m, "cloudNickName"));
                    v.addProperty("hiddenOnTV", s(m, "hiddenOnTV"));
                    v.addProperty("myCreateCount", create);
                    v.addProperty("myJoinCount", join);
                    list.add(v);
                }
                Collections.reverse(list);
                JsonObject r = ok();
                r.add("familyCloudList", page(list, q));
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "modifyFamilyCloud": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                String cloudName = s(q, "cloudName");
                if (cloudName.isEmpty()) return err(PARAM, "家庭名称不能为空");
                c.addProperty("cloudName", cloudName);
                c.addProperty("lastUpdateTime", Store.now());
                for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("_members").entrySet()) {
                    e.getValue().getAsJsonObject().addProperty("familyCloudName", cloudName);
                }
                return ok();
            }
            case "deleteFamilyCloud": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                if (!Store.isOwner(c, me)) return err(AUTH, "只有家庭创建者才能删除家庭");
                String id = s(c, "cloudID");
                st.clouds.remove(id);
                for (JsonObject cat : new ArrayList<>(st.catalogs.values())) if (id.equals(s(cat, "cloudID"))) removeCatalog(s(cat, "catalogID"));
                st.invitations.values().removeIf(i -> id.equals(s(i, "cloudID")));
                st.dynamics.removeIf(d -> id.equals(s(d, "cloudID")));
                return ok();
            }
            case "quitFamilyCloud": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                if (Store.isOwner(c, me)) return err("1809010114", "创建者不能退出家庭");
                c.getAsJsonObject("_members").remove(me);
                return ok();
            }
            case "hideFamilyCloudOnTV": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                Store.member(c, me).addProperty("hiddenOnTV", String.valueOf(n(q, "hiddenOnTV", 1)));
                return ok();
            }
            // ---------------- members and invitations ----------------
            case "addCloudMember": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                List<String> added = accounts(q, "memberAccountList");
                int limit = Integer.parseInt(cfg("cloudMemberLimit", "20"));
                if (c.getAsJsonObject("_members").size() + added.size() > limit) return err("1809010141", "家庭成员已达上限");
                for (String a : added) {
                    st.addMember(c, a, 2);
                    st.dynamic(s(c, "cloudID"), 3, a, "joined", null, null);
                }
                return ok();
            }
            case "silentInvite": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                for (String a : accounts(q, "memberAccountList")) {
                    if (Store.member(c, a) != null) continue;
                    JsonObject i = new JsonObject();
                    String id = st.newId("M");
                    i.addProperty("msgID", id);
                    i.add("invitater", Store.account(me));
                    i.addProperty("nickname", s(st.user(me), "nickname"));
                    i.addProperty("cloudNickName", s(Store.member(c, me), "cloudNickName"));
                    i.addProperty("cloudID", s(c, "cloudID"));
                    i.addProperty("cloudName", s(c, "cloudName"));
                    i.addProperty("userImageURL", s(st.user(me), "userImageURL"));
                    i.addProperty("userImageID", s(st.user(me), "userImageID"));
                    i.addProperty("totalMemberCount", String.valueOf(c.getAsJsonObject("_members").size()));
                    i.addProperty("createTime", Store.now());
                    i.addProperty("isOldMessage", false);
                    i.addProperty("isAccepted", false);
                    i.addProperty("_invitee", a);
                    st.invitations.put(id, i);
                }
                JsonObject r = ok();
                r.add("failedAccountList", new JsonObject());
                return r;
            }
            case "queryInvitationMsg": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject i : st.invitations.values()) {
                    if (me.equals(s(i, "_invitee")) && (s(q, "cloudID").isEmpty() || s(q, "cloudID").equals(s(i, "cloudID")))) list.add(0, Store.view(i));
                }
                JsonObject r = ok();
                r.add("invitationMsgList", page(list, q));
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "dealRequestMsg": {
                JsonObject i = st.invitations.get(s(q, "msgID"));
                if (i == null || !me.equals(s(i, "_invitee"))) return err(NOT_FOUND, "邀请不存在");
                JsonObject c = st.clouds.get(s(i, "cloudID"));
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                boolean accept = n(q, "actionType", 1) == 1;
                if (accept) {
                    st.addMember(c, me, 2);
                    st.dynamic(s(c, "cloudID"), 3, me, "joined", null, null);
                }
                i.addProperty("isAccepted", accept);
                i.addProperty("isOldMessage", true);
                return ok();
            }
            case "wechatInvitation": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                String code = st.newId("W");
                JsonObject r = ok();
                r.addProperty("invitationCode", code);
                r.addProperty("invitationURL", server.baseUrl() + "invite/" + s(c, "cloudID") + "/" + code);
                r.addProperty("validePeriod", 7);
                return r;
            }
            case "queryCloudMember": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                List<JsonObject> list = new ArrayList<>();
                for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("_members").entrySet()) {
                    JsonObject m = e.getValue().getAsJsonObject();
                    JsonObject u = st.user(e.getKey());
                    m.addProperty("userImageURL", s(u, "userImageURL"));
                    m.addProperty("userImageID", s(u, "userImageID"));
                    list.add(m);
                }
                JsonObject r = ok();
                r.add("cloudMemberList", page(list, q));
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "modifyCloudMember": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                String who = q.has("commonMemberAccountInfos") ? s(q.getAsJsonObject("commonMemberAccountInfos"), "account") : me;
                if (who.isEmpty()) who = me;
                JsonObject m = Store.member(c, who);
                if (m == null) return err(NOT_FOUND, "成员不存在");
                if (!who.equals(me) && !Store.isOwner(c, me)) return err(AUTH, "没有权限");
                for (String k : new String[]{"cloudNickName", "isHide", "rights"}) if (!s(q, k).isEmpty()) m.addProperty(k, s(q, k));
                return ok();
            }
            case "deleteCloudMember": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                if (!Store.isOwner(c, me)) return err("1809010115", "只有家庭创建者才能删除成员");
                for (String a : accounts(q, "memberAccountInfo")) if (!a.equals(me)) c.getAsJsonObject("_members").remove(a);
                return ok();
            }
            case "queryDiffRelation": {
                JsonObject r = ok();
                r.add("deletedList", new JsonArray());
                r.add("addedList", new JsonArray());
                return r;
            }
            case "queryPhotoMemberCntLimit": {
                JsonObject r = ok();
                r.addProperty("maxNum", Integer.parseInt(cfg("cloudMemberLimit", "20")));
                return r;
            }
            case "queryRequestList": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject x : st.requests.values()) {
                    JsonObject album = st.catalogs.get(s(x, "photoID"));
                    if (album != null && Store.isOwner(album, me) && (s(q, "photoID").isEmpty() || s(q, "photoID").equals(s(x, "photoID")))) list.add(x);
                }
                JsonObject r = ok();
                r.add("requestMessageList", page(list, q));
                return r;
            }
            case "acceptOrRejectRequest": {
                String who = q.has("commonMemberAccountInfo") ? s(q.getAsJsonObject("commonMemberAccountInfo"), "account") : "";
                JsonObject x = st.requests.remove(s(q, "photoID") + "|" + who);
                JsonObject album = st.catalogs.get(s(q, "photoID"));
                if (x == null || album == null) return err(NOT_FOUND, "申请不存在");
                if (!Store.isOwner(album, me)) return err(AUTH, "你不是相册的创建者");
                if ("1".equals(s(q, "actionType"))) members(album).add(who);
                return ok();
            }
            case "deleteOrQuitPhotoMember": {
                JsonObject album = st.catalogs.get(s(q, "photoID"));
                if (album == null) return err(NOT_FOUND, "相册不存在");
                JsonArray ms = members(album);
                List<String> gone = accounts(q, "memberAccountList");
                if (gone.isEmpty() || !Store.isOwner(album, me)) gone = Collections.singletonList(me);
                for (Iterator<JsonElement> it = ms.iterator(); it.hasNext(); ) if (gone.contains(it.next().getAsString())) it.remove();
                return ok();
            }
            // ---------------- albums, folders, tags ----------------
            case "createCloudPhoto": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                String photoName = s(q, "photoName");
                if (photoName.isEmpty()) return err(PARAM, "相册名称不能为空");
                int limit = Integer.parseInt(cfg("albumLimit", "1000"));
                int count = 0;
                for (JsonObject a : st.catalogs.values()) if ("album".equals(s(a, "_kind")) && s(c, "cloudID").equals(s(a, "cloudID"))) count++;
                if (count >= limit) return err("1809010142", "相册数量已达上限");
                JsonObject a = st.newCatalog("album", st.newId("P"), photoName, s(c, "cloudID"), me, s(c, "cloudID"));
                a.addProperty("theme", n(q, "theme", 0));
                a.addProperty("photoType", n(q, "photoType", 0));
                a.addProperty("themeDate", s(q, "themeDate"));
                st.dynamic(s(c, "cloudID"), 1, me, "created album " + photoName, null, s(a, "photoID"));
                JsonObject r = ok();
                r.addProperty("photoID", s(a, "photoID"));
                return r;
            }
            case "queryCloudPhoto": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : st.catalogs.values()) {
                    if (!"album".equals(s(a, "_kind")) || !s(c, "cloudID").equals(s(a, "cloudID"))) continue;
                    if (!s(q, "photoID").isEmpty() && !s(q, "photoID").equals(s(a, "photoID"))) continue;
                    list.add(0, album(a));
                }
                JsonObject r = ok();
                r.add("cloudPhotoList", page(list, q));
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "modifyCloudPhoto": {
                JsonObject a = catalog(q, "photoID", me);
                if (a == null) return err(NOT_FOUND, "相册不存在");
                if (!s(q, "photoName").isEmpty()) {
                    a.addProperty("photoName", s(q, "photoName"));
                    a.addProperty("catalogName", s(q, "photoName"));
                }
                for (String k : new String[]{"themeDate", "photoCoverID"}) if (!s(q, k).isEmpty()) a.addProperty(k, s(q, k));
                a.addProperty("lastUpdateTime", Store.now());
                return ok();
            }
            case "deleteCloudPhoto": {
                JsonObject a = catalog(q, "photoID", me);
                if (a == null) return err(NOT_FOUND, "相册不存在");
                removeCatalog(s(a, "photoID"));
                return ok();
            }
            case "createPhotoDir": {
                String dirName = s(q, "newcatalogName");
                if (me.isEmpty() || dirName.isEmpty()) return err(PARAM, "相册名称不能为空");
                JsonObject a = st.newCatalog("dir", st.newId("P"), dirName, "", me, null);
                a.addProperty("theme", n(q, "theme", 0));
                for (String k : new String[]{"themeDate", "photoCoverURL", "photoCoverID"}) a.addProperty(k, s(q, k));
                a.add("_members", new JsonArray());
                JsonObject r = ok();
                r.add("catalogInfo", album(a));
                return r;
            }
            case "queryPhotoDir": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : st.catalogs.values()) {
                    if ("dir".equals(s(a, "_kind")) && (Store.isOwner(a, me) || members(a).contains(new com.google.gson.JsonPrimitive(me)))) list.add(0, album(a));
                }
                JsonObject r = ok();
                r.add("albumInfoList", page(list, q));
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "createCloudDoc": {
                JsonObject c = cloud(q, me);
                if (c == null) return err(NO_CLOUD, "家庭不存在");
                if (s(q, "docLibName").isEmpty()) return err(PARAM, "文件夹名称不能为空");
                JsonObject d = st.newCatalog("doc", st.newId("L"), s(q, "docLibName"), s(c, "cloudID"), me, s(c, "cloudID"));
                d.addProperty("docLibraryID", s(d, "catalogID"));
                JsonObject r = ok();
                r.addProperty("docLibraryID", s(d, "catalogID"));
                r.addProperty("catalogID", s(d, "catalogID"));
                return r;
            }
            case "modifyCloudDoc": {
                JsonObject d = catalog(q, "docLibraryID", me);
                if (d == null) return err(NOT_FOUND, "文件夹不存在");
                if (s(q, "docLibName").isEmpty()) return err(PARAM, "文件夹名称不能为空");
                d.addProperty("catalogName", s(q, "docLibName"));
                d.addProperty("photoName", s(q, "docLibName"));
                d.addProperty("updateTime", Store.now());
                return ok();
            }
            case "deleteCloudDoc": {
                JsonObject d = catalog(q, "docLibraryID", me);
                if (d == null) return err(NOT_FOUND, "文件夹不存在");
                removeCatalog(s(d, "catalogID"));
                return ok();
            }
            case "addPhotoTag":
            case "modifyPhotoTag":
            case "deletePhotoTag": {
                JsonObject a = catalog(q, "photoID", me);
                if (a == null) return err(NOT_FOUND, "相册不存在");
                if (s(q, "tagTime").isEmpty()) return err(PARAM, "缺少标签时间");
                if (name.startsWith("delete")) a.getAsJsonObject("_tags").remove(s(q, "tagTime"));
                else a.getAsJsonObject("_tags").addProperty(s(q, "tagTime"), s(q, "tagCont"));
                return ok();
            }
            case "queryPhotoTag": {
                JsonObject a = catalog(q, "photoID", me);
                if (a == null) return err(NOT_FOUND, "相册不存在");
                List<String> times = strings(q, "tagTimeList");
                JsonObject tags = new JsonObject();
                for (Map.Entry<String, JsonElement> e : a.getAsJsonObject("_tags").entrySet()) {
                    if (times.isEmpty() || times.contains(e.getKey())) tags.add(e.getKey(), e.getValue());
                }
                JsonObject r = ok();
                r.add("tagContInfos", tags);
                return r;
            }
            case "queryThemeFestivalInfo": {
                JsonObject a = st.catalogs.get(s(q, "photoID"));
                if (a == null) return err(NOT_FOUND, "相册不存在");
                JsonObject r = ok();
                r.addProperty("photoId", s(a, "photoID"));
                r.addProperty("theme", n(a, "theme", 0));
                r.addProperty("themeDate", s(a, "themeDate"));
                r.addProperty("festivalType", 0);
                r.addProperty("recentDays", 0);
                return r;
            }
            case "queryGlobalFestivalInfo": {
                JsonObject r = ok();
                r.add("festivalInfoList", new JsonArray());
                return r;
            }
            // ---------------- contents ----------------
            case "getFileUploadURL":
                return uploadUrl(q, me);
            case "getSyncUploadTaskInfo": {
                JsonArray infos = new JsonArray();
                for (JsonElement e : arr(q, "taskList")) {
                    JsonObject t = st.tasks.get(s(e.getAsJsonObject(), "taskID"));
                    if (t == null) continue;
                    JsonObject info = new JsonObject();
                    info.addProperty("taskID", s(t, "taskID"));
                    JsonArray files = new JsonArray();
                    boolean done = true;
                    for (JsonElement id : t.getAsJsonArray("contentIDs")) {
                        JsonObject c = st.contents.get(id.getAsString());
                        if (c == null) continue;
                        byte[] b = st.bytes.get(s(c, "contentID"));
                        JsonObject f = new JsonObject();
                        f.addProperty("fName", s(c, "contentName"));
                        f.addProperty("pgs", String.valueOf(b == null ? 0 : b.length));
                        f.addProperty("contentID", s(c, "contentID"));
                        f.addProperty("contentSize", c.get("contentSize").getAsLong());
                        files.add(f);
                        done &= c.get("_done").getAsBoolean();
                    }
                    if (!done) info.addProperty("uploadURL", s(t, "uploadURL"));
                    info.add("fileUploadInfos", files);
                    infos.add(info);
                }
                JsonObject r = ok();
                r.add("uploadTaskInfos", infos);
                return r;
            }
            case "getFileDownLoadURL":
            case "getFileWatchURL": {
                JsonObject c = content(s(q, "contentID"), me);
                if (c == null) return err(NOT_FOUND, "文件不存在");
                JsonObject v = Store.view(c);
                JsonObject r = ok();
                for (Map.Entry<String, JsonElement> e : v.entrySet()) r.add(e.getKey(), e.getValue());
                r.addProperty("contentId", s(c, "contentID"));
                r.addProperty("thumbUrl", s(c, "thumbnailURL"));
                r.add("cloudContent", v);
                r.add("contentInfo", v);
                return r;
            }
            case "queryContentList": {
                JsonObject cat = st.catalogFor(s(q, "path"), s(q, "catalogID"), s(q, "cloudID"), me);
                if (!canSee(cat, me)) return err(AUTH, "用户非家庭成员");
                // catalog type 5 (2) without a folder asks for the family cloud's movie (music) folder (made on first ask)
                String kind = n(q, "catalogType", 0) == 5 ? "movie" : n(q, "catalogType", 0) == 2 ? "music" : "";
                if (!kind.isEmpty() && s(q, "path").isEmpty() && s(q, "catalogID").isEmpty() && st.clouds.containsKey(s(cat, "cloudID"))) {
                    JsonObject own = null;
                    for (JsonObject d : st.catalogs.values()) if (kind.equals(s(d, "_kind")) && s(cat, "cloudID").equals(s(d, "cloudID"))) own = d;
                    cat = own != null ? own : st.newCatalog(kind, st.newId("M"), kind.equals("movie") ? "影集" : "音乐", s(cat, "cloudID"), me, s(cat, "cloudID"));
                }
                List<JsonObject> list = filter(st.contentsIn(s(cat, "catalogID")), n(q, "contentType", 0));
                sort(list, n(q, "contentSortType", 0), n(q, "sortDirection", 1));
                JsonArray folders = new JsonArray();
                for (JsonObject d : st.catalogs.values()) {
                    if (s(cat, "catalogID").equals(s(d, "parentCatalogId")) && !s(d, "_kind").matches("album|movie|music")) folders.add(Store.view(d));
                }
                JsonObject r = ok();
                r.addProperty("path", s(cat, "path"));
                r.add("cloudContentList", page(list, q));
                r.add("cloudCatalogList", folders);
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "queryContentInfo":
            case "getDisk": {
                JsonObject cat = st.catalogFor(s(q, "path"), s(q, "catalogID"), s(q, "cloudID"), me);
                if (!canSee(cat, me)) return err(AUTH, "没有权限");
                List<JsonObject> list = filter(st.contentsIn(s(cat, "catalogID")), n(q, "contentType", 0));
                sort(list, n(q, "contentSortType", 0), n(q, "sortDirection", 1));
                JsonArray folders = new JsonArray();
                for (JsonObject d : st.catalogs.values()) if (s(cat, "catalogID").equals(s(d, "parentCatalogId"))) folders.add(Store.view(d));
                JsonObject res = new JsonObject();
                res.addProperty("parentCatalogID", s(cat, "catalogID"));
                res.addProperty("nodeCount", list.size() + folders.size());
                res.add("catalogList", folders);
                res.add("contentList", range(list, n(q, "startNumber", 1), n(q, "endNumber", -1)));
                JsonObject r = ok();
                r.add("getDiskResult", res);
                return r;
            }
            case "deleteContents": {
                JsonArray deleted = new JsonArray();
                JsonArray failed = new JsonArray();
                for (String id : strings(q, "contentIDList")) {
                    JsonObject c = content(id, me);
                    if (c == null) {
                        failed.add(id);
                        continue;
                    }
                    st.contents.remove(id);
                    st.bytes.remove(id);
                    st.comments.values().removeIf(x -> id.equals(s(x, "contentID")));
                    st.votes.values().removeIf(x -> id.equals(s(x, "contentID")));
                    deleted.add(id);
                }
                JsonObject r = failed.size() > 0 && deleted.size() == 0 ? err(NOT_FOUND, "文件不存在") : ok();
                r.add("deleteContIDList", deleted);
                r.add("failureContIDList", failed);
                return r;
            }
            case "modifyContentInfo": {
                JsonObject c = content(s(q, "contentID"), me);
                if (c == null) return err(NOT_FOUND, "文件不存在");
                if (!s(q, "contentName").isEmpty()) c.addProperty("contentName", s(q, "contentName"));
                if (q.has("desc")) c.addProperty("contentDesc", s(q, "desc"));
                if (q.has("tagList") && q.get("tagList").isJsonArray()) c.add("contentTAGList", q.get("tagList"));
                c.addProperty("updateTime", Store.now());
                c.addProperty("lastUpdateTime", Store.now());
                JsonObject res = new JsonObject();
                res.addProperty("filEtag", System.currentTimeMillis());
                res.addProperty("contentName", s(c, "contentName"));
                JsonObject r = ok();
                r.add("updateContentInfoRes", res);
                return r;
            }
            case "copyContents":
            case "copyContentsEx":
            case "copyContentsMCS":
            case "copyContToPhotoDir": {
                // the album screens name the destination album by a path in destCatalogID
                String destPath = s(q, "destPath").isEmpty() ? s(q, "destCatalogID") : s(q, "destPath");
                JsonObject dest = st.catalogFor(destPath, s(q, "destCatalogID"), s(q, "destCloudID"), me);
                if (!canSee(dest, me)) return err(AUTH, "你不是目标家庭的成员");
                List<String> ids = strings(q, name.equals("copyContToPhotoDir") ? "contentInfoList" : "contentList");
                JsonArray pairs = new JsonArray();
                JsonArray newIds = new JsonArray();
                List<String> fresh = new ArrayList<>();
                for (String id : ids) {
                    // copyContentsMCS names each source by its path: the photo dir, the parent catalog, then the content ID
                    JsonObject c = content(id.substring(id.lastIndexOf('/') + 1), me);
                    if (c == null) {
                        JsonObject p = new JsonObject();
                        p.addProperty("id", id);
                        p.addProperty("reason", "文件不存在");
                        pairs.add(p);
                        continue;
                    }
                    JsonObject copy = copy(c, dest, me);
                    JsonObject p = new JsonObject();
                    p.addProperty("id", s(copy, "contentID"));
                    p.addProperty("srcContentID", s(c, "contentID"));
                    p.addProperty("contentID", s(copy, "contentID"));
                    p.addProperty("newContentID", s(copy, "contentID"));
                    pairs.add(p);
                    newIds.add(s(copy, "contentID"));
                    fresh.add(s(copy, "contentID"));
                }
                if (ids.size() > 0 && fresh.isEmpty()) return err(NOT_FOUND, "文件不存在");
                if (!fresh.isEmpty()) st.dynamic(s(dest, "cloudID"), 2, me, "uploaded", fresh, s(dest, "catalogID"));
                JsonObject r = ok();
                r.add("contentList", pairs);
                r.add("newContentIDList", newIds);
                return r;
            }
            case "contentShare": {
                List<String> ids = strings(q, "contIDList");
                if (ids.isEmpty() || content(ids.get(0), me) == null) return err(NOT_FOUND, "文件不存在");
                JsonObject r = ok();
                r.addProperty("shareID", st.newId("S"));
                r.addProperty("shareURL", s(st.contents.get(ids.get(0)), "downloadURL"));
                return r;
            }
            case "uploadimage": {
                JsonObject r = ok();
                r.addProperty("code", "0");
                r.addProperty("message", "success");
                r.addProperty("imageId", st.newId("I"));
                return r;
            }
            // ---------------- timeline, AI albums, categories, regions ----------------
            case "queryTimeline": {
                Map<String, Integer> days = new LinkedHashMap<>();
                for (JsonObject c : scope(q, me)) days.merge((s(c, "shottime").isEmpty() ? s(c, "uploadTime") : s(c, "shottime")).substring(0, 8), 1, Integer::sum);
                JsonObject a = st.catalogs.get(s(q, "photoID"));
                JsonArray tl = new JsonArray();
                for (String d : days.keySet()) {
                    JsonObject t = new JsonObject();
                    t.addProperty("timelineType", 1);
                    t.addProperty("date", d);
                    t.addProperty("isTag", a != null && a.getAsJsonObject("_tags").has(d));
                    tl.add(t);
                }
                JsonObject r = ok();
                r.add("timeline", tl);
                return r;
            }
            case "queryRecommend": {
                JsonObject r = ok();
                r.add("aiAlbumList", ai(filter(scope(q, me), n(q, "contType", 1)), 20));
                return r;
            }
            case "queryAIAlbumClass": {
                JsonArray classes = new JsonArray();
                for (int type : new int[]{1, 3}) {
                    List<JsonObject> list = filter(scope(q, me), type);
                    if (list.isEmpty()) continue;
                    JsonObject k = new JsonObject();
                    k.addProperty("classID", String.valueOf(type));
                    k.addProperty("className", type == 1 ? "photo" : "video");
                    k.addProperty("classFileID", s(list.get(0), "contentID"));
                    k.addProperty("classFileUrl", s(list.get(0), "thumbnailURL"));
                    k.addProperty("objectID", type);
                    k.addProperty("totalCount", list.size());
                    classes.add(k);
                }
                JsonObject r = ok();
                r.add("aiAlbumClassList", classes);
                return r;
            }
            case "queryAIAlbum": {
                List<JsonObject> list = filter(scope(q, me), n(q, "classID", 0));
                JsonObject r = ok();
                r.add("aiAlbumList", page(asAi(list), q));
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "queryTimeTemplate": {
                Map<String, List<JsonObject>> months = new LinkedHashMap<>();
                for (JsonObject c : scope(q, me)) months.computeIfAbsent(s(c, "uploadTime").substring(0, 6), k -> new ArrayList<>()).add(c);
                JsonArray list = new JsonArray();
                for (Map.Entry<String, List<JsonObject>> e : months.entrySet()) {
                    JsonObject t = new JsonObject();
                    t.addProperty("templateID", e.getKey());
                    t.addProperty("templateName", e.getKey().substring(0, 4) + "-" + e.getKey().substring(4));
                    t.addProperty("startTime", e.getKey() + "01000000");
                    t.addProperty("templateCount", e.getValue().size());
                    t.addProperty("bigthumbnailUrl", s(e.getValue().get(0), "bigthumbnailURL"));
                    list.add(t);
                }
                JsonObject r = ok();
                r.add("timeTemplateList", list);
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "queryTemplateContent": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : filter(scope(q, me), n(q, "contType", 0))) if (s(c, "uploadTime").startsWith(s(q, "templateID"))) list.add(c);
                JsonObject r = ok();
                r.add("timeContentList", page(asAi(list), q));
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "aialbum.getcategorylist":
            case "aialbum.getcategorydetail": {
                JsonArray cats = new JsonArray();
                JsonObject detail = null;
                for (int type : new int[]{1, 3}) {
                    List<JsonObject> list = filter(scope(q, me), type);
                    if (list.isEmpty()) continue;
                    JsonObject k = new JsonObject();
                    k.addProperty("categoryName", type == 1 ? "照片" : "视频");
                    k.addProperty("categoryCount", list.size());
                    k.addProperty("thumbnailUrl", s(list.get(0), "thumbnailURL"));
                    k.addProperty("bigthumbnailUrl", s(list.get(0), "bigthumbnailURL"));
                    cats.add(k);
                    if (s(k, "categoryName").equals(s(q, "categoryName"))) {
                        detail = k;
                        detail.add("imageList", page(images(list), q));
                    }
                }
                JsonObject r = ok();
                r.addProperty("statusCode", 200);
                r.addProperty("message", "success");
                JsonObject data = new JsonObject();
                data.add("cloudCategoryBasic", cats);
                r.add("data", name.endsWith("list") ? data : detail == null ? JsonNull.INSTANCE : detail);
                return r;
            }
            case "aialbum.findsameface": {
                // the same face is a stored photo whose colours the searched picture shares (the picker crops and re-encodes it)
                double[] face = colours(Base64.getDecoder().decode(s(q, "_multipartFile")));
                List<JsonObject> same = new ArrayList<>();
                for (JsonObject c : scope(q, me)) {
                    double[] h = colours(st.bytes.get(s(c, "contentID")));
                    double shared = 0;
                    for (int i = 0; face != null && h != null && i < 64; i++) shared += Math.min(face[i], h[i]);
                    if (shared > 0.7) same.add(c);
                }
                JsonObject r = ok();
                if (same.isEmpty()) {
                    r.addProperty("statusCode", 123003);
                    return r;
                }
                JsonObject data = new JsonObject();
                data.addProperty("faceThumbnail", s(same.get(0), "thumbnailURL"));
                data.addProperty("clusterCount", same.size());
                data.add("imageList", page(images(same), q));
                r.addProperty("statusCode", 200);
                r.add("data", data);
                return r;
            }
            case "queryCloudCity":
            case "queryCloudRegion":
            case "queryRegionContent": {
                String level = name.equals("queryCloudCity") ? "city" : "province";
                Map<String, JsonObject> groups = new LinkedHashMap<>();
                List<JsonObject> matched = new ArrayList<>();
                for (JsonObject c : scope(q, me)) {
                    if (s(c, level).isEmpty()) continue;
                    if (!s(q, "province").isEmpty() && !s(q, "province").equals(s(c, "province"))) continue;
                    if (!s(q, "city").isEmpty() && !s(q, "city").equals(s(c, "city"))) continue;
                    matched.add(c);
                    JsonObject g = new JsonObject();
                    for (String k : new String[]{"contentID", "country", "province", "city", "smallthumbnailUrl", "midthumbnailUrl", "bigthumbnailUrl"}) g.addProperty(k, s(c, k));
                    g.addProperty("regionCode", s(c, level));
                    g.addProperty("regionName", s(c, level));
                    g.addProperty("regionLevel", 1);
                    groups.putIfAbsent(s(c, level), g);
                }
                JsonArray list = new JsonArray();
                for (JsonObject g : groups.values()) list.add(g);
                JsonObject r = ok();
                r.add("cityInfoList", list);
                r.add("regionList", list);
                r.add("regionContList", page(asAi(matched), q));
                r.addProperty("totalCount", matched.size());
                return r;
            }
            // ---------------- comments and votes ----------------
            case "commentPhoto": {
                String action = s(q, "actionID");
                if ("2".equals(action) || "0".equals(action) || "delete".equalsIgnoreCase(action)) {
                    JsonObject x = st.comments.get(s(q, "commentID"));
                    if (x == null || !me.equals(s(x, "_owner"))) return err(NOT_FOUND, "评论不存在");
                    st.comments.remove(s(x, "commentID"));
                    return ok();
                }
                JsonObject c = content(s(q, "contentID"), me);
                if (c == null) return err(NOT_FOUND, "文件不存在");
                if (s(q, "comment").isEmpty()) return err(PARAM, "评论不能为空");
                JsonObject x = new JsonObject();
                x.addProperty("commentID", st.newId("K"));
                x.addProperty("contentID", s(c, "contentID"));
                x.addProperty("photoID", s(q, "photoID"));
                x.addProperty("comment", s(q, "comment"));
                x.addProperty("replyCommentID", s(q, "commentID"));
                x.addProperty("createTime", Store.now());
                x.add("commonAccountInfo", Store.account(me));
                x.addProperty("nickname", s(st.user(me), "nickname"));
                x.addProperty("userImageURL", s(st.user(me), "userImageURL"));
                x.addProperty("sign", s(st.user(me), "sign"));
                x.addProperty("_owner", me);
                st.comments.put(s(x, "commentID"), x);
                JsonObject r = ok();
                r.addProperty("commentID", s(x, "commentID"));
                return r;
            }
            case "deleteComments": {
                List<String> ids = strings(q, "commentIDList");
                if (ids.isEmpty()) ids = strings(q, "commentIDs");
                if (!s(q, "commentID").isEmpty()) ids.add(s(q, "commentID"));
                for (String id : ids) {
                    JsonObject x = st.comments.get(id);
                    if (x != null && me.equals(s(x, "_owner"))) st.comments.remove(id);
                }
                return ok();
            }
            case "queryCommentSummary":
            case "queryVoteSummary": {
                boolean vote = name.contains("Vote");
                JsonArray list = new JsonArray();
                for (String id : strings(q, "contentIDs")) {
                    JsonObject c = st.contents.get(id);
                    JsonObject x = new JsonObject();
                    x.addProperty("contentID", id);
                    x.addProperty("photoID", c == null ? "" : s(c, "parentCatalogID"));
                    x.addProperty(vote ? "voteCount" : "commentCount", (vote ? of(st.votes, id) : of(st.comments, id)).size());
                    list.add(x);
                }
                JsonObject r = ok();
                r.add(vote ? "voteSummaries" : "commentSummaries", list);
                return r;
            }
            case "queryCommentDetail":
            case "queryComments":
            case "queryVoteDetail": {
                boolean vote = name.contains("Vote");
                List<JsonObject> list = vote ? of(st.votes, s(q, "contentID")) : of(st.comments, s(q, "contentID"));
                if (q.has("isBasedOnAccount") && n(q, "isBasedOnAccount", 0) == 1) list.removeIf(x -> !me.equals(s(x, "_owner")));
                Collections.reverse(list);
                JsonObject r = ok();
                r.add(vote ? "voteDetails" : "commentDetails", page(list, q));
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "votePhoto": {
                JsonObject c = content(s(q, "contentID"), me);
                if (c == null) return err(NOT_FOUND, "文件不存在");
                String key = s(c, "contentID") + "|" + me;
                String action = s(q, "actionID");
                if ("2".equals(action) || "0".equals(action) || "cancel".equalsIgnoreCase(action)) {
                    st.votes.remove(key);
                } else if (!st.votes.containsKey(key)) {
                    JsonObject v = new JsonObject();
                    v.addProperty("voteID", st.newId("V"));
                    v.addProperty("contentID", s(c, "contentID"));
                    v.addProperty("photoID", s(q, "photoID"));
                    v.addProperty("createTime", Store.now());
                    v.add("commonAccountInfo", Store.account(me));
                    v.addProperty("nickName", s(st.user(me), "nickname"));
                    v.addProperty("userID", s(st.user(me), "userID"));
                    v.addProperty("sign", s(st.user(me), "sign"));
                    v.addProperty("userImageURL", s(st.user(me), "userImageURL"));
                    v.addProperty("_owner", me);
                    st.votes.put(key, v);
                }
                return ok();
            }
            // ---------------- dynamics and messages ----------------
            case "queryDynamicInfoList": {
                List<JsonObject> list = new ArrayList<>();
                int type = n(q, "dynamicType", 0);
                for (JsonObject d : st.dynamics) {
                    JsonObject c = st.clouds.get(s(d, "cloudID"));
                    if (c == null || Store.member(c, me) == null || (type != 0 && n(d, "dynamicType", 0) != type)) continue;
                    list.add(d);
                }
                if (n(q, "sort", 0) != 1) Collections.reverse(list);
                JsonObject r = ok();
                r.add("dynamicInfoList", page(list, q));
                r.addProperty("totalCount", list.size());
                return r;
            }
            case "pushMessage":
            case "instructionIssued":
            case "feedBack":
            case "uploadLogContent":
            case "contentReview":
            case "token":
            case "sign": {
                q.addProperty("_kind", name);
                q.addProperty("_time", Store.now());
                st.messages.add(q);
                return ok();
            }
            // ---------------- config and version ----------------
            case "getSysCfg": {
                JsonObject r = ok();
                r.addProperty("cfgValue", cfg(s(q, "cfgKey"), ""));
                return r;
            }
            case "getServiceCfg": {
                JsonObject map = new JsonObject();
                for (Map.Entry<String, String> e : st.sysCfg.entrySet()) map.addProperty(e.getKey(), e.getValue());
                for (String k : System.getProperties().stringPropertyNames()) {
                    if (k.startsWith("mcloud.cfg.")) map.addProperty(k.substring(11), System.getProperty(k));
                }
                JsonObject r = ok();
                r.add("serviceCfgValue", map);
                return r;
            }
            case "checkVersion": {
                JsonObject cond = q.has("conditionList") && q.get("conditionList").isJsonObject() ? q.getAsJsonObject("conditionList") : q;
                String current = s(cond, "version");
                String latest = cfg("latestVersion", current);
                JsonObject v = new JsonObject();
                v.addProperty("name", "FamilyAlbum");
                v.addProperty("version", latest);
                v.addProperty("description", cfg("latestDescription", ""));
                v.addProperty("url", cfg("latestUrl", ""));
                v.addProperty("forceupdate", cfg("forceUpdate", "0"));
                v.addProperty("md5", "");
                v.addProperty("size", "0");
                v.addProperty("updateMode", newer(latest, current) ? "1" : "0");
                JsonObject r = ok();
                // the app reads any clientVersion as an update offer: none when already up to date
                if (newer(latest, current)) r.add("clientVersion", v);
                return r;
            }
            // ---------------- task center, AR, events ----------------
            case "queryRedDot": {
                int pending = 0;
                for (JsonObject i : st.invitations.values()) if (me.equals(s(i, "_invitee")) && !i.get("isOldMessage").getAsBoolean()) pending++;
                JsonObject data = new JsonObject();
                data.addProperty("display", pending > 0 ? 1 : 0);
                return plain(data);
            }
            case "uploadEvent": {
                q.addProperty("_kind", name);
                st.messages.add(q);
                return plain(new JsonObject());
            }
            case "queryArList": {
                // the AR activities this server runs: the ant drawing and the smart squirrel
                JsonArray list = new JsonArray();
                for (String[] a : new String[][]{{"20190123", "AR draw"}, {"20190710", "Smart squirrel"}}) {
                    JsonObject ar = new JsonObject();
                    ar.addProperty("arId", a[0]);
                    ar.addProperty("arName", a[1]);
                    ar.addProperty("valid", 1);
                    list.add(ar);
                }
                JsonObject data = new JsonObject();
                data.addProperty("total", list.size());
                data.add("arInfoList", list);
                return plain(data);
            }
            case "queryArGift":
            case "uploadArGift": {
                // gifts are kept per account and activity
                String act = s(q, "account") + "|" + s(q, "activityId");
                if (name.startsWith("upload")) st.gifts.merge(act + "|" + s(q, "giftId"), 1, Integer::sum);
                JsonArray list = new JsonArray();
                int total = 0;
                for (Map.Entry<String, Integer> e : st.gifts.entrySet()) {
                    if (!e.getKey().startsWith(act + "|")) continue;
                    JsonObject g = new JsonObject();
                    g.addProperty("giftId", e.getKey().substring(act.length() + 1));
                    g.addProperty("giftName", e.getKey().substring(act.length() + 1));
                    g.addProperty("icon", "");
                    g.addProperty("total", e.getValue());
                    total += e.getValue();
                    list.add(g);
                }
                JsonObject data = new JsonObject();
                data.addProperty("activityId", s(q, "activityId"));
                data.add("giftList", list);
                data.addProperty("arTotal", total);
                data.addProperty("total", total);
                return plain(data);
            }
            case "bindinfos.add":
            case "bindinfos.update": {
                if (me.isEmpty()) return err(PARAM, "缺少账号");
                JsonObject info = q.has("info") && q.get("info").isJsonObject() ? q.getAsJsonObject("info") : q;
                String key = me + "|" + s(info, "clientID");
                JsonObject b = st.bindInfos.getOrDefault(key, new JsonObject());
                for (Map.Entry<String, JsonElement> e : info.entrySet()) b.add(e.getKey(), e.getValue());
                b.addProperty("bindingID", st.bindInfos.containsKey(key) ? s(b, "bindingID") : st.newId("B"));
                b.addProperty("_owner", me);
                st.bindInfos.put(key, b);
                JsonObject r = ok();
                r.addProperty("bindingID", s(b, "bindingID"));
                return r;
            }
            case "bindinfos.query": {
                JsonArray list = new JsonArray();
                for (JsonObject b : st.bindInfos.values()) {
                    if (me.equals(s(b, "_owner")) && (s(q, "clientID").isEmpty() || s(q, "clientID").equals(s(b, "clientID")))) list.add(Store.view(b));
                }
                JsonObject r = ok();
                r.add("terminalBindInfoList", list);
                return r;
            }
            // ---------------- adverts ----------------
            case "getAdvertInfos": {
                JsonArray list = new JsonArray();
                for (JsonObject a : st.adverts) {
                    if (!s(q, "positionCode").equals(s(a, "_positionCode"))) continue;
                    if (!s(a, "_provCode").isEmpty() && !s(a, "_provCode").equals(s(q, "provCode"))) continue;
                    if (!s(a, "_channel").isEmpty() && !s(a, "_channel").equals(s(q, "channel"))) continue;
                    list.add(Store.view(a));
                }
                JsonObject r = ok();
                r.add("advertInfos", list);
                return r;
            }
            // ---------------- administration (sets up what the real back office would) ----------------
            case "admin.addAdvert": {
                if (s(q, "positionCode").isEmpty()) return err(PARAM, "positionCode");
                JsonObject a = new JsonObject();
                a.addProperty("id", st.newId("A"));
                a.addProperty("version", s(q, "version"));
                a.addProperty("linkUrl", s(q, "linkUrl"));
                String img = s(q, "imgUrl");
                if (!s(q, "imgBase64").isEmpty()) {
                    byte[] b = Base64.getDecoder().decode(s(q, "imgBase64"));
                    String imgName = s(q, "imgName").isEmpty() ? s(a, "id") + ".png" : s(q, "imgName");
                    JsonObject c = st.newContent(imgName, b.length, st.catalogFor(null, null, null, "admin"), "admin", server.baseUrl());
                    st.bytes.put(s(c, "contentID"), b);
                    c.addProperty("_done", true);
                    img = s(c, "downloadURL");
                }
                a.addProperty("imgUrl", img);
                a.addProperty("_positionCode", s(q, "positionCode"));
                a.addProperty("_provCode", s(q, "provCode"));
                a.addProperty("_channel", s(q, "channel"));
                st.adverts.add(0, a);
                JsonObject r = ok();
                r.addProperty("id", s(a, "id"));
                r.addProperty("imgUrl", img);
                return r;
            }
            case "admin.addOptTest": {
                if (!q.has("params") || !q.has("body")) return err(PARAM, "params, body");
                JsonObject t = new JsonObject();
                t.add("params", q.get("params"));
                t.add("body", q.get("body"));
                t.addProperty("_url", s(q, "url"));
                st.optTests.add(t);
                return ok();
            }
            case "admin.tvLoginGuid": {
                // a TV asks for a login QR code; the text is what the phone's scanner parses
                JsonObject tv = new JsonObject();
                tv.addProperty("guid", st.newId("G"));
                tv.addProperty("channelSrc", s(q, "channelSrc"));
                tv.addProperty("mmSource", s(q, "mmSource"));
                st.tvLogins.put(s(tv, "guid"), tv);
                JsonObject r = ok();
                r.addProperty("guid", s(tv, "guid"));
                r.addProperty("qrText", server.baseUrl() + "tvLogin?guid=" + s(tv, "guid") + "&channelSrc="
                        + s(tv, "channelSrc") + "&mmSource=" + s(tv, "mmSource"));
                return r;
            }
            case "admin.tvLoginStatus": {
                // the TV's poll: confirmed once a phone bound the guid to its account
                JsonObject tv = st.tvLogins.get(s(q, "guid"));
                if (tv == null) return err(NOT_FOUND, "no such guid");
                JsonObject r = ok();
                r.addProperty("loggedIn", tv.has("account"));
                r.addProperty("account", s(tv, "account"));
                r.addProperty("cloudID", s(tv, "cloudID"));
                r.addProperty("token", s(tv, "token"));
                return r;
            }
            case "admin.smsCode": {
                // the SMS getDyncPasswd sent to the number, as the phone would receive it
                JsonObject r = ok();
                r.addProperty("code", st.smsCodes.getOrDefault(me, ""));
                return r;
            }
            case "admin.messages": {
                JsonArray list = new JsonArray();
                for (JsonObject m : st.messages) if (s(q, "kind").isEmpty() || s(q, "kind").equals(s(m, "_kind"))) list.add(m);
                JsonObject r = ok();
                r.add("messages", list);
                return r;
            }
            case "admin.events": {
                JsonArray list = new JsonArray();
                for (JsonObject e : st.events) if (s(q, "event").isEmpty() || s(q, "event").equals(s(e, "event"))) list.add(e);
                JsonObject r = ok();
                r.add("events", list);
                return r;
            }
            default:
                return err("1809112404", "接口不存在：" + name);
        }
    }

    /**
     * The analytics collector: analytics/v1/event takes a JSON array of flat events (or one event)
     * and records them; ots/api/rest-<v>/control/<domain> answers the stored A/B tests of the
     * project location the request's "url" names (tests without one apply everywhere).
     */
    JsonElement analytics(String path, String body) {
        JsonElement in;
        try {
            in = new JsonParser().parse(body);
        } catch (RuntimeException e) {
            return err(PARAM, "not JSON");
        }
        if (path.endsWith("/event")) {
            JsonArray list = in.isJsonArray() ? in.getAsJsonArray() : new JsonArray();
            if (in.isJsonObject()) list.add(in);
            for (JsonElement e : list) if (e.isJsonObject()) st.events.add(e.getAsJsonObject());
            return ok();
        }
        String url = in.isJsonObject() ? s(in.getAsJsonObject(), "url") : "";
        JsonArray tests = new JsonArray();
        for (JsonObject t : st.optTests) if (s(t, "_url").isEmpty() || s(t, "_url").equals(url)) tests.add(Store.view(t));
        return tests;
    }

    /** Bytes of an upload task arrive here; answers "0" or an error code. */
    String receive(String taskID, long offset, byte[] body) {
        JsonObject t = st.tasks.get(taskID);
        if (t == null) return "9404";
        for (JsonElement id : t.getAsJsonArray("contentIDs")) {
            JsonObject c = st.contents.get(id.getAsString());
            if (c == null || c.get("_done").getAsBoolean()) continue;
            byte[] old = st.bytes.getOrDefault(s(c, "contentID"), new byte[0]);
            byte[] all = Arrays.copyOf(old, (int) Math.max(old.length, offset + body.length));
            System.arraycopy(body, 0, all, (int) offset, body.length);
            st.bytes.put(s(c, "contentID"), all);
            long size = c.get("contentSize").getAsLong();
            if (size <= 0 || all.length >= size) finish(c, all.length);
            return "0";
        }
        return "0";
    }

    private JsonObject uploadUrl(JsonObject q, String me) {
        if (me.isEmpty()) return err(AUTH, "用户未登录");
        JsonObject cat = st.catalogFor(s(q, "path"), s(q, "catalogID"), s(q, "cloudID"), me);
        if (!canSee(cat, me)) return err(AUTH, "用户非家庭成员");
        JsonArray files = arr(q, "uploadContentList");
        if (files.size() == 0) return err(PARAM, "没有要上传的文件");
        String taskID = st.newId("TK");
        JsonArray ids = new JsonArray();
        JsonArray newList = new JsonArray();
        for (JsonElement e : files) {
            JsonObject f = e.getAsJsonObject();
            String fileName = s(f, "contentName");
            if (fileName.isEmpty()) return err(PARAM, "文件名不能为空");
            for (JsonObject old : st.contentsIn(s(cat, "catalogID"))) {
                if (!fileName.equals(s(old, "contentName"))) continue;
                if (n(q, "manualRename", 1) == 3) {
                    st.contents.remove(s(old, "contentID"));
                    st.bytes.remove(s(old, "contentID"));
                } else {
                    int dot = fileName.lastIndexOf('.');
                    fileName = dot > 0 ? fileName.substring(0, dot) + "(" + System.currentTimeMillis() % 1000 + ")" + fileName.substring(dot)
                            : fileName + "(1)";
                }
            }
            long size = f.has("contentSize") ? f.get("contentSize").getAsLong() : 0;
            JsonObject c = st.newContent(fileName, size, cat, me, server.baseUrl());
            for (String k : new String[]{"contentDesc", "digest", "shottime", "latitude", "longitude", "country", "province", "city"}) {
                if (!s(f, k).isEmpty()) c.addProperty(k, s(f, k));
            }
            if (!s(f, "shottime").isEmpty()) {
                // the shot time is answered where the app reads a photo's date
                JsonObject exif = new JsonObject();
                exif.addProperty("createTime", s(f, "shottime"));
                c.add("exif", exif);
            }
            c.addProperty("_digest", s(f, "digest"));
            byte[] same = null;
            if (!s(f, "digest").isEmpty()) {
                for (JsonObject o : st.contents.values()) {
                    if (o != c && o.get("_done").getAsBoolean() && s(f, "digest").equalsIgnoreCase(s(o, "_digest"))) same = st.bytes.get(s(o, "contentID"));
                }
            }
            JsonObject nc = new JsonObject();
            nc.addProperty("contentID", s(c, "contentID"));
            nc.addProperty("contentName", fileName);
            nc.addProperty("isNeedUpload", same == null ? "1" : "0");
            nc.addProperty("fileEtag", 0);
            nc.addProperty("fileVersion", 0);
            nc.addProperty("overridenFlag", 0);
            newList.add(nc);
            if (same != null) {
                st.bytes.put(s(c, "contentID"), same);
                finish(c, same.length);
            } else {
                ids.add(s(c, "contentID"));
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("taskID", taskID);
        t.addProperty("uploadURL", server.baseUrl() + "upload/" + taskID);
        t.add("contentIDs", ids);
        st.tasks.put(taskID, t);
        JsonObject res = new JsonObject();
        res.addProperty("uploadTaskID", taskID);
        res.addProperty("redirectionUrl", s(t, "uploadURL"));
        res.add("newContentIDList", newList);
        JsonArray cats = new JsonArray();
        cats.add(s(cat, "catalogID"));
        res.add("catalogIDList", cats);
        JsonObject r = ok();
        r.add("uploadResult", res);
        return r;
    }

    private void finish(JsonObject c, long size) {
        c.addProperty("contentSize", size);
        c.addProperty("_done", true);
        JsonObject cat = st.catalogs.get(s(c, "parentCatalogID"));
        if (cat != null) cat.addProperty("lastUpdateTime", Store.now());
        st.dynamic(s(c, "cloudID"), 2, s(c, "owner"), "uploaded", Collections.singletonList(s(c, "contentID")), s(c, "parentCatalogID"));
    }

    private JsonObject copy(JsonObject c, JsonObject dest, String me) {
        JsonObject n = st.newContent(s(c, "contentName"), c.get("contentSize").getAsLong(), dest, me, server.baseUrl());
        for (String k : new String[]{"contentDesc", "shottime", "exif", "latitude", "longitude", "country", "province", "city", "_digest"}) {
            if (c.has(k)) n.add(k, c.get(k));
        }
        byte[] b = st.bytes.get(s(c, "contentID"));
        st.bytes.put(s(n, "contentID"), b == null ? new byte[0] : b);
        n.addProperty("_done", true);
        return n;
    }

    private void removeCatalog(String id) {
        st.catalogs.remove(id);
        for (JsonObject c : new ArrayList<>(st.contents.values())) {
            if (id.equals(s(c, "parentCatalogID"))) {
                st.contents.remove(s(c, "contentID"));
                st.bytes.remove(s(c, "contentID"));
            }
        }
        for (JsonObject sub : new ArrayList<>(st.catalogs.values())) if (id.equals(s(sub, "parentCatalogId"))) removeCatalog(s(sub, "catalogID"));
    }

    // ---------------- lookups with access checks ----------------

    private JsonObject cloud(JsonObject q, String me) {
        JsonObject c = st.clouds.get(s(q, "cloudID"));
        return c == null || Store.member(c, me) == null ? null : c;
    }

    private boolean canSee(JsonObject cat, String me) {
        JsonObject c = st.clouds.get(s(cat, "cloudID"));
        if (c != null) return Store.member(c, me) != null;
        return Store.isOwner(cat, me) || members(cat).contains(new com.google.gson.JsonPrimitive(me));
    }

    private JsonObject catalog(JsonObject q, String key, String me) {
        JsonObject a = st.catalogs.get(s(q, key));
        return a == null || !canSee(a, me) ? null : a;
    }

    private JsonObject content(String id, String me) {
        JsonObject c = st.contents.get(id);
        if (c == null || !c.get("_done").getAsBoolean()) return null;
        JsonObject cat = st.catalogs.get(s(c, "parentCatalogID"));
        return me.equals(s(c, "owner")) || cat != null && canSee(cat, me) ? c : null;
    }

    private static JsonArray members(JsonObject cat) {
        if (!cat.has("_members")) cat.add("_members", new JsonArray());
        return cat.getAsJsonArray("_members");
    }

    /** Finished contents the request is about: an album (photoID), a family cloud (cloudID) or the caller's own. */
    private List<JsonObject> scope(JsonObject q, String me) {
        if (!s(q, "photoID").isEmpty() && catalog(q, "photoID", me) != null) return st.contentsIn(s(q, "photoID"));
        String cloudID = s(q, "cloudID").isEmpty() ? s(q, "cloudId") : s(q, "cloudID");
        JsonObject c = st.clouds.get(cloudID);
        if (c != null && Store.member(c, me) != null) return st.contentsOfCloud(cloudID);
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject x : st.contents.values()) if (me.equals(s(x, "owner")) && x.get("_done").getAsBoolean()) own.add(0, x);
        return own;
    }

    private List<JsonObject> of(Map<String, JsonObject> map, String contentID) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : map.values()) if (contentID.equals(s(x, "contentID"))) out.add(x);
        return out;
    }

    // ---------------- bean shaping ----------------

    private JsonObject album(JsonObject a) {
        JsonObject v = Store.view(a);
        List<JsonObject> list = st.contentsIn(s(a, "catalogID"));
        JsonArray covers = new JsonArray();
        String[] slots = {"firstURL", "secondURL", "thirdURL", "fourURL", "fiveURL"};
        for (int i = 0; i < list.size() && i < 5; i++) {
            covers.add(Store.view(list.get(i)));
            v.addProperty(slots[i], s(list.get(i), "thumbnailURL"));
        }
        JsonObject cover = st.contents.get(s(a, "photoCoverID"));
        if (cover == null && !list.isEmpty()) cover = list.get(0);
        v.addProperty("photoCoverURL", cover != null ? s(cover, "bigthumbnailURL") : s(a, "photoCoverURL"));
        v.addProperty("isDefaultPhotoCover", cover == null);
        v.add("photoCoverList", covers);
        v.addProperty("contentNum", list.size());
        v.addProperty("photoNumberCount", String.valueOf(list.size()));
        v.addProperty("nodeCount", list.size());
        return v;
    }

    private JsonArray ai(List<JsonObject> list, int max) {
        return page(asAi(list.subList(0, Math.min(max, list.size()))), new JsonObject());
    }

    private List<JsonObject> asAi(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            JsonObject v = Store.view(c);
            v.addProperty("contID", s(c, "contentID"));
            v.addProperty("contName", s(c, "contentName"));
            v.addProperty("contType", n(c, "contentType", 1));
            v.addProperty("contSize", c.get("contentSize").getAsLong());
            v.addProperty("contUrl", s(c, "downloadURL"));
            v.addProperty("catalogID", s(c, "parentCatalogID"));
            v.addProperty("uploader", s(c, "owner"));
            JsonObject cat = st.catalogs.get(s(c, "parentCatalogID"));
            v.addProperty("photoName", cat == null ? "" : s(cat, "photoName"));
            v.addProperty("userID", s(st.user(s(c, "owner")), "userID"));
            v.addProperty("classID", String.valueOf(n(c, "contentType", 1)));
            v.addProperty("objectID", out.size() + 1);
            out.add(v);
        }
        return out;
    }

    private List<JsonObject> images(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) {
            JsonObject v = new JsonObject();
            v.addProperty("contId", s(c, "contentID"));
            v.addProperty("photoId", s(c, "parentCatalogID"));
            v.addProperty("cloudId", s(c, "cloudID"));
            v.addProperty("contName", s(c, "contentName"));
            v.addProperty("contSuffix", s(c, "contentSuffix"));
            v.addProperty("contSize", c.get("contentSize").getAsLong());
            v.addProperty("contType", n(c, "contentType", 1));
            v.addProperty("path", s(c, "path"));
            v.addProperty("smallThumbnailUrl", s(c, "thumbnailURL"));
            v.addProperty("middleThumbnailUrl", s(c, "midthumbnailURL"));
            v.addProperty("bigThumbnailUrl", s(c, "bigthumbnailURL"));
            v.addProperty("uploadTime", s(c, "uploadTime"));
            v.addProperty("shootTime", s(c, "shottime"));
            out.add(v);
        }
        return out;
    }

    /** Colour histogram of a decodable picture: the share of 64x64 sample points in each of 4x4x4 colour bins; else null. */
    private static double[] colours(byte[] bytes) {
        try {
            BufferedImage img = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            if (img == null) return null;
            double[] h = new double[64];
            for (int i = 0; i < 64 * 64; i++) {
                int p = img.getRGB(i % 64 * img.getWidth() / 64, i / 64 * img.getHeight() / 64);
                h[(p >> 22 & 3) * 16 + (p >> 14 & 3) * 4 + (p >> 6 & 3)] += 1.0 / (64 * 64);
            }
            return h;
        } catch (IOException e) {
            return null;
        }
    }

    private JsonObject login(JsonObject q, String me) {
        String code = s(q, "dycpwd").isEmpty() ? s(q, "secinfo") : s(q, "dycpwd");
        // a one-tap (UAM) sign-in names no account: its token carries the SIM's number
        if (me.isEmpty() && code.startsWith("umc:")) me = code.substring(4);
        if (me.isEmpty()) return err(PARAM, "缺少账号");
        if (code.isEmpty()) return err("9432", "密码错误");
        // an SMS code (dycpwd) is the one last sent to the number and serves once; a password
        // (secinfo, SHA-1 of "mcloud:" and the password) must be the account's; a one-tap token names its number
        boolean sms = !s(q, "dycpwd").isEmpty();
        if (!code.startsWith("umc:") && !code.equals(sms ? st.smsCodes.get(me) : s(st.users.get(me), "_password"))) {
            return sms ? err("1809010034", "验证码错误") : err("9432", "密码错误");
        }
        if (sms) st.smsCodes.remove(me);
        String token = st.openSession(me);
        JsonObject r = session(me, token);
        JsonObject u = st.user(me);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><return>0</return>");
        String[][] f = {{"token", token}, {"account", me}, {"userid", s(u, "userID")}, {"loginid", me},
            {"expiretime", "86400"}, {"expiryDate", ""}, {"authToken", token}, {"provCode", cfg("provCode", "1")},
            {"areaCode", ""}, {"userType", "1"}, {"srvInfoVer", "1"}, {"funcId", ""}, {"heartime", "300"},
            {"sbc", ""}, {"imspwd", ""}, {"domain", ""}, {"svnuser", ""}, {"svnpwd", ""}, {"svnlist", ""},
            {"htslist", ""}, {"deviceid", ""}};
        for (String[] kv : f) xml.append('<').append(kv[0]).append('>').append(kv[1]).append("</").append(kv[0]).append('>');
        xml.append("</root>");
        r.addProperty("loginInfo", xml.toString());
        r.addProperty("isExist", 1);
        r.addProperty("operator", "1");
        JsonArray users = new JsonArray();
        users.add(Store.view(u));
        r.add("userInfoList", users);
        return r;
    }

    private JsonObject session(String acc, String token) {
        JsonObject r = ok();
        r.addProperty("token", token);
        r.addProperty("accessToken", token);
        r.addProperty("authToken", token);
        r.addProperty("account", acc);
        r.addProperty("userid", s(st.user(acc), "userID"));
        r.addProperty("expiretime", 86400);
        r.addProperty("atExpiretime", 86400);
        r.addProperty("provCode", cfg("provCode", "1"));
        r.add("commonAccountInfo", Store.account(acc));
        return r;
    }

    // ---------------- generic JSON helpers ----------------

    private static JsonObject ok() {
        return err("0", "success");
    }

    private static JsonObject err(String code, String desc) {
        JsonObject r = new JsonObject();
        JsonObject res = new JsonObject();
        res.addProperty("resultCode", code);
        res.addProperty("resultDesc", desc);
        r.add("result", res);
        return r;
    }

    /** Answer of the task-center, AR and event services: a top-level resultCode and data. */
    private static JsonObject plain(JsonObject data) {
        JsonObject r = ok();
        r.addProperty("resultCode", "0");
        r.addProperty("resultDesc", "success");
        r.add("data", data);
        return r;
    }

    /** The caller: the request's account info, else the session of the Authorization header. */
    private String account(JsonObject q, String auth) {
        for (String k : new String[]{"commonAccountInfo", "ownerAccountInfo"}) {
            if (q.has(k) && q.get(k).isJsonObject() && !s(q.getAsJsonObject(k), "account").isEmpty()) return s(q.getAsJsonObject(k), "account");
        }
        if (!s(q, "account").isEmpty()) return s(q, "account");
        if (auth != null && !auth.isEmpty()) {
            String a = auth.startsWith("Basic ") ? auth.substring(6).trim() : auth.trim();
            if (st.sessions.containsKey(a)) return st.sessions.get(a);
            try {
                String[] parts = new String(Base64.getDecoder().decode(a), StandardCharsets.UTF_8).split(":");
                if (parts.length >= 2) return parts[1];
            } catch (IllegalArgumentException ignored) {
                // not base64: no account from the header
            }
        }
        return "";
    }

    private String cfg(String key, String def) {
        String v = System.getProperty("mcloud.cfg." + key);
        return v != null ? v : st.sysCfg.getOrDefault(key, def);
    }

    private static boolean newer(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long r = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != r) return p > r;
        }
        return false;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null && o != null) {
            for (Map.Entry<String, JsonElement> en : o.entrySet()) if (en.getKey().equalsIgnoreCase(key)) e = en.getValue();
        }
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int n(JsonObject o, String key, int def) {
        try {
            String v = s(o, key);
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A list of strings; a single string or comma-separated text is accepted too. */
    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                if (x.isJsonPrimitive()) out.add(x.getAsString());
                else if (x.isJsonObject()) out.add(s(x.getAsJsonObject(), "contentID"));
            }
        } else if (!s(o, key).isEmpty()) {
            out.addAll(Arrays.asList(s(o, key).split(",")));
        }
        return out;
    }

    /** Accounts of a list of CommonAccountInfo (or plain strings). */
    private static List<String> accounts(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement x : arr(o, key)) {
            String a = x.isJsonObject() ? s(x.getAsJsonObject(), "account") : x.getAsString();
            if (!a.isEmpty()) out.add(a);
        }
        if (out.isEmpty() && o.has(key) && o.get(key).isJsonObject()) out.add(s(o.getAsJsonObject(key), "account"));
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> list, int contentType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) if (contentType <= 0 || n(c, "contentType", 0) == contentType) out.add(c);
        return out;
    }

    /** contentSortType 1 sorts by name, 4 by shot time (else upload time), otherwise by upload time; sortDirection 1 is descending. */
    private static void sort(List<JsonObject> list, int by, int direction) {
        Function<JsonObject, String> key = c -> by == 1 ? s(c, "contentName") : by == 4 && !s(c, "shottime").isEmpty() ? s(c, "shottime") : s(c, "uploadTime");
        list.sort((a, b) -> direction == 1 ? key.apply(b).compareTo(key.apply(a)) : key.apply(a).compareTo(key.apply(b)));
    }

    /** One page: pageInfo {pageNum (from 1), pageSize}, or pageNum/pgaeNum/pageIndex with pageSize at the top. */
    private static JsonArray page(List<JsonObject> list, JsonObject q) {
        JsonObject p = q.has("pageInfo") && q.get("pageInfo").isJsonObject() ? q.getAsJsonObject("pageInfo") : q;
        int size = n(p, "pageSize", 0);
        int num = Math.max(1, n(p, "pageNum", n(p, "pgaeNum", n(p, "pageIndex", 1))));
        if (size <= 0) return range(list, 1, -1);
        return range(list, (num - 1) * size + 1, num * size);
    }

    /** Items start..end, counted from 1 and inclusive; end -1 means to the last. */
    private static JsonArray range(List<JsonObject> list, int start, int end) {
        JsonArray a = new JsonArray();
        int from = Math.max(0, start - 1);
        int to = end < 0 ? list.size() : Math.min(list.size(), end);
        for (int i = from; i < to; i++) a.add(Store.view(list.get(i)));
        return a;
    }
}
