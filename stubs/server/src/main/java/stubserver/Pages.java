// Stand-in for the web pages of the family-album backend and its passport service that the app opens
// in web views (not reachable here): the privacy terms, the TV guide, the box help pages and the
// forgotten-password page, whose forms post back here (a code by SMS, then the new password, which
// password login checks from then on). Plain HTML, no scripts.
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
            return html("Privacy", "<p>Your photos, videos and files are kept for you and the members of your family clouds only."
                    + " Your number is used to sign you in. Nothing is shared with others unless you share it.</p>");
        } else if (path.endsWith("/home/help")) {
            return html("Family album on your TV", "<ol><li>Install the family album app on your TV.</li>"
                    + "<li>Open it and scan the QR code it shows with this app.</li><li>Your family clouds show on the TV.</li></ol>");
        } else if (path.matches(".*/peltetec/static/hd\\w+\\.html")) {
            return html("Add your box", "<ol><li>Connect the box to your router and switch it on.</li>"
                    + "<li>Sign in on the box with this number.</li><li>The box then shows in your disk list.</li></ol>");
        } else if (path.endsWith("/pass/fm")) {
            return reset("");
        } else if (path.endsWith("/pass/sms")) {
            if (!phone.matches("1\\d{10}")) return reset("Enter your mobile number.");
            st.sendSms(phone);
            return reset("A code was sent to " + phone + ".");
        } else if (path.endsWith("/pass/reset")) {
            String code = st.smsCodes.get(phone);
            if (code == null || !code.equals(form.get("code"))) return reset("Wrong code.");
            if (form.getOrDefault("password", "").length() < 6) return reset("The password needs 6 characters or more.");
            st.smsCodes.remove(phone);
            // kept as the app sends it at login: SHA-1 of the domain "mcloud", a colon and the password
            st.user(phone).addProperty("_password", sha1("mcloud:" + form.get("password")));
            return html("Password changed", "<p>Sign in with your new password.</p>");
        }
        return null;
    }

    private static String reset(String note) {
        return html("Forgotten password", "<p>" + note + "</p>"
                + "<form method=\"post\" action=\"sms\"><input name=\"phone\" placeholder=\"Mobile number\">"
                + "<button>Send code</button></form>"
                + "<form method=\"post\" action=\"reset\"><input name=\"phone\" placeholder=\"Mobile number\">"
                + "<input name=\"code\" placeholder=\"SMS code\"><input name=\"password\" type=\"password\" placeholder=\"New password\">"
                + "<button>Reset</button></form>");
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
