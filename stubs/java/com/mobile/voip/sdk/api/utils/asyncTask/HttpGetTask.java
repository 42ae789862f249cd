// Stand-in for the video-call SDK's HttpGetTask (SDK internal, not served): an AsyncTask that GETs
// params[0] over HttpURLConnection and hands the body (null on failure) to onPostExecute.
package com.mobile.voip.sdk.api.utils.asyncTask;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpGetTask extends AsyncTask<String, Void, String> {

    private HttpURLConnection connection;

    @Override
    protected String doInBackground(String... params) {
        return request("GET", params[0], null, null);
    }

    @Override
    protected void onPostExecute(String result) {
    }

    /** Sends one request and returns the response body, or null when it fails or is not 2xx. */
    protected String request(String method, String url, String contentType, String body) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public void closeHttpConnection() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
