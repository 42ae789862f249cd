// Stand-in for the movie-album template service (albumApi/album/sdk/template/queryList, not
// reachable here): the templates the server offers, each with its cover, preview video and
// material package addresses on this server, in MovieBean's shape with statusCode 200. A
// template's content is its script (AES/ECB/PKCS5 under the app's template key, Base64): given
// {workSpace, templatePath, images, outFileName} it answers the ffmpeg commands, one clip per
// photo over the template's frame, then the clips joined under its music. The material zip
// (GET .../template/<id>/material.zip) holds that frame and music.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Templates {

    private static final String[][] STORED = {
            {"T1001", "家庭时光", "6", "1.0"},
            {"T1002", "假日", "9", "1.0"},
    };

    private static final String KEY = "1234567890ABCDEF";

    private static final String SCRIPT = "function getTemplate(c) {"
            + " var m = c.templatePath + '/material/', cmds = [], parts = '';"
            + " for (var i = 0; i < c.images.length; i++) {"
            + "  var part = c.workSpace + '/part' + i + '.mp4'; parts += ' -i ' + part;"
            + "  cmds.push('-loop 1 -t 2 -i ' + c.workSpace + '/' + c.images[i] + ' -i ' + m + 'frame.png -filter_complex overlay -y ' + part);"
            + " }"
            + " cmds.push(parts + ' -i ' + m + 'music.mp3 -shortest -y ' + c.workSpace + '/' + c.outFileName + '.mp4');"
            + " return JSON.stringify(cmds); }";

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
            m.addProperty("content", encrypt(SCRIPT));
            list.add(m);
        }
        JsonObject r = new JsonObject();
        r.addProperty("statusCode", 200);
        r.add("templateVOs", list);
        return r;
    }

    /** The material package of a template: its frame picture and music. */
    static byte[] material(String id) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry(id + "/frame.png"));
                zip.write(("frame of " + id).getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry(id + "/music.mp3"));
                zip.write(("music of " + id).getBytes(StandardCharsets.UTF_8));
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encrypt(String script) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(script.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
