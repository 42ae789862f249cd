// Stand-in for the web pages of the family-album backend and its passport service that the app opens
// in web views (not reachable here): the privacy terms, the TV guide, the box help pages, the
// printing shop (an outside web service) and the forgotten-password page, whose forms post back
// here (a code by SMS, then the new password, which password login checks from then on). Plain
// HTML, no scripts.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

class Pages {

    private final Store st;

    Pages(Store st) {
        this.st = st;
    }

    /** The page at the path, the form's fields posted to it (or its query), or null when none is there. */
    String page(String path, Map<String, String> form) {
        String phone = form.getOrDefault("phone", "");
        if (path.endsWith("/static/html/privacy.html")) {
            return html("隐私政策", "<p>你的照片、视频和文件只给你和家庭成员看。"
                    + "你的手机号码只用来登录。你不分享，别人就看不到。</p>");
        } else if (path.endsWith("/home/help")) {
            return html("在电视上看家庭相册", "<ol><li>在电视上安装家庭相册。</li>"
                    + "<li>打开它，用本应用扫描电视上的二维码。</li><li>你的家庭就会显示在电视上。</li></ol>");
        } else if (path.endsWith("/activity/printing")) {
            return html("冲印专区", "<p>把家庭相册里的照片冲印出来。</p><p>冲印由外部商家的网站提供，这里暂时打不开。</p>");
        } else if (path.endsWith("/static/html/memory.html")) {
            return html("家庭回忆", "<p>把家庭相册里的照片做成回忆，和家人一起在电视上看。</p>");
        } else if (path.matches(".*/peltetec/static/hd\\w+\\.html")) {
            return html("添加盒子", "<ol><li>把盒子连上路由器并开机。</li>"
                    + "<li>在盒子上用本手机号码登录。</li><li>盒子就会出现在你的云盘列表里。</li></ol>");
        } else if (path.endsWith("/pass/fm")) {
            return reset("");
        } else if (path.endsWith("/pass/sms")) {
            if (!phone.matches("1\\d{10}")) return reset("请输入手机号码。");
            st.sendSms(phone);
            return reset("验证码已发送到 " + phone + "。");
        } else if (path.endsWith("/pass/reset")) {
            String code = st.smsCodes.get(phone);
            if (code == null || !code.equals(form.get("code"))) return reset("验证码错误。");
            if (form.getOrDefault("password", "").length() < 6) return reset("密码至少 6 位。");
            st.smsCodes.remove(phone);
            // kept as the app sends it at login: SHA-1 of the domain "mcloud", a colon and the password
            st.user(phone).addProperty("_password", sha1("mcloud:" + form.get("password")));
            return html("密码已修改", "<p>请用新密码登录。</p>");
        }
        return null;
    }

    private static String reset(String note) {
        return html("忘记密码", "<p>" + note + "</p>"
                + "<form method=\"post\" action=\"sms\"><input name=\"phone\" placeholder=\"手机号码\">"
                + "<button>获取验证码</button></form>"
                + "<form method=\"post\" action=\"reset\"><input name=\"phone\" placeholder=\"手机号码\">"
                + "<input name=\"code\" placeholder=\"验证码\"><input name=\"password\" type=\"password\" placeholder=\"新密码\">"
                + "<button>重置密码</button></form>");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    private static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
