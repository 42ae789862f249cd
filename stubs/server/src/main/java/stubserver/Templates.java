// Stand-in for the movie-album template service (albumApi/album/sdk/template/queryList, not
// reachable here): the templates the server offers, each with its cover, preview video and
// material package addresses on this server, in MovieBean's shape with statusCode 200.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Templates {

    private static final String[][] STORED = {
            {"T1001", "Family time", "6", "1.0"},
            {"T1002", "Holiday", "9", "1.0"},
    };

    private Templates() {
    }

    static JsonObject queryList(String base) {
        JsonArray list = new JsonArray();
        for (String[] t : STORED) {
            JsonObject m = new JsonObject();
            m.addProperty("id", t[0]);
            m.addProperty("name", t[1]);
            m.addProperty("maxImagesNum", t[2]);
            m.addProperty("version", t[3]);
            m.addProperty("coverUrl", base + "albumApi/template/" + t[0] + "/cover.jpg");
            m.addProperty("previewUrl", base + "albumApi/template/" + t[0] + "/preview.mp4");
            m.addProperty("materialUrl", base + "albumApi/template/" + t[0] + "/material.zip");
            m.addProperty("content", t[1]);
            list.add(m);
        }
        JsonObject r = new JsonObject();
        r.addProperty("statusCode", 200);
        r.add("templateVOs", list);
        return r;
    }
}
