package com.calnenix.mobile.analytics;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * The base HTTP client
 */
class WTCoreHttpClient {

    /* If set to -1 (the default)  means there isn't a custom timeout.
     */
    private int connectTimeoutMillis = -1;

    /*
     * If set to false (the default) means there isn't a custom timeout.
     */
    private boolean hasCustomTimeout = false;

    /**
     * Object for returning a response
     */
    protected static class Response {

        private int responseCode;
        private String message;
        private String body;

        protected Response(int responseCode, String message, String body) {
            this.responseCode = responseCode;
            this.message = message;
            this.body = body;
        }

        protected int getResponseCode() {
            return this.responseCode;
        }

        protected String getMessage() {
            return this.message;
        }

        protected String getBody() {
            return this.body;
        }
    }

    /**
     * Perform an HTTP GET request
     * @param url
     * @return response object, or null on error
     */
    protected Response doGet(URL url) {

        // Returns null on any failure, including a URL that is neither http nor https (the casts
        // below fail) or a failing status with no error stream.
        OptLogger.i("Starting GET to: " + url.toString());
        URLConnection connection = null;
        InputStream in = null;

        try {

            connection = openConnection(url);

            //setup access headers
            connection.setRequestProperty("Connection", "Close");
            // Client send time in epoch milliseconds, set per request.
            connection.setRequestProperty("WT-Client-Time", String.valueOf((new Date()).getTime()));
            int responseCode = 0;
            String responseMessage = null;

            // The protocol string decides the cast, so the URL must be http or https.
            if (url.getProtocol().equals("https")) {

                // use secure connection
                ((HttpsURLConnection) connection).setRequestMethod("GET");

                //connect
                responseCode = ((HttpsURLConnection) connection).getResponseCode();
                responseMessage = ((HttpsURLConnection) connection).getResponseMessage();
            } else {
                // use non secure connection
                ((HttpURLConnection) connection).setRequestMethod("GET");

                //connect
                responseCode = ((HttpURLConnection) connection).getResponseCode();
                responseMessage = ((HttpURLConnection) connection).getResponseMessage();
            }
            OptLogger.d("Response code: " + responseCode);

            //get response data
            String responseBody = null;

            // Read the response body, falling back to the error stream.
            try {
                in = connection.getInputStream();
                // On an error status getInputStream throws IOException, so the body is read from
                // the error stream instead.
                responseBody = readStream(in);

            } catch (IOException io) {
                if (url.getProtocol().equals("https")) {
                    in = ((HttpsURLConnection) connection).getErrorStream();
                } else {
                    in = ((HttpURLConnection) connection).getErrorStream();
                }
                // If there is no error stream, in is null here and readStream fails, which the
                // outer catch turns into a null result.
                responseBody = readStream(in);
            }

            // responseCode can be any status, including errors, so callers must check it.
            return new Response(responseCode, responseMessage, responseBody);
        } catch (Exception e) {
            OptLogger.e("Error getting data from " + url.toString(), e);
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception inE) {
                    //silent
                }
            }
            if (null != connection) {
                try {
                    if (url.getProtocol().equals("https")) {
                        ((HttpsURLConnection) connection).disconnect();
                    } else {
                        ((HttpURLConnection) connection).disconnect();
                    }
                } catch (Exception de) {
                    // Don't care.
                }
            }
        }
    }

    /**
     * Post uncompressed data with the default timeout, without returning the response.
     * @param url Where to post
     * @param data Data to post
     * @param contentType the content type of the data
     * @param keepAlive If true, keep connection alive, else don't
     * @throws WTCoreEventSendDataException if data error
     * @throws WTCoreEventSendException if other error
     */
    protected void postData(URL url, byte[] data, String contentType, boolean keepAlive) throws WTCoreEventSendDataException,
            WTCoreEventSendException {
        // Clears a timeout left by postWithTimeout so the configured default applies again.
        this.hasCustomTimeout = false;
        sendPost(url, data, contentType, false, keepAlive);
    }

    /**
     * Post gzip-compressed data without returning the response.
     * @param url Where to post
     * @param data Data to post
     * @param contentType the content type of the data
     * @param keepAlive Boolean flag, true to keep connection alive
     * @throws WTCoreEventSendDataException if data error
     * @throws WTCoreEventSendException if other error
     */
    protected void postKeepAlive(URL url, byte[] data, String contentType, boolean keepAlive) throws WTCoreEventSendDataException,
            WTCoreEventSendException {
        // Unlike postData, this leaves hasCustomTimeout as it is, so a timeout from an earlier
        // postWithTimeout still applies.
        sendPost(url, data, contentType, true, keepAlive);
    }

    /**
     * Returns the body of a 2xx response. A non-2xx status throws WTCoreEventSendDataException,
     * and a connect or write failure throws WTCoreEventSendException.
     */
    private String sendPost(URL url, byte[] data, String contentType, boolean compress, boolean keepAlive)
            throws WTCoreEventSendDataException, WTCoreEventSendException {

        // Compression happens before the debug hook and before the length is fixed, so both see
        // the gzip bytes when compress is true.
        OptLogger.i("Starting POST to: " + url.toString());
        URLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;

        // Compress data, if indicated.
        if (compress) {

            //compressed data
            data = gzipCompress(data);
        }

        // Hand the payload to the debug hook
        WTDebugHook.getInstance().debugEvent(WTDebugHook.WTDebugEventType.HTTP_POST, data);

        // Post it.
        try {
            connection = openConnection(url);

            // Fixed-length mode must be set before connecting, and it uses the length after
            // compression.
            if (url.getProtocol().equals("https")) {

                // use secure connection
                ((HttpsURLConnection) connection).setRequestMethod("POST");
                ((HttpsURLConnection) connection).setFixedLengthStreamingMode(data.length);
            } else {
                // use non secure connection
                ((HttpURLConnection) connection).setRequestMethod("POST");
                ((HttpURLConnection) connection).setFixedLengthStreamingMode(data.length);
            }

            connection.setDoOutput(true);

            // Only postWithTimeout sets hasCustomTimeout. Its value replaces the connect timeout
            // from openConnection, and -1 keeps the configured one.
            if (this.hasCustomTimeout) {
                if (-1 != this.connectTimeoutMillis) {
                    connection.setConnectTimeout(this.connectTimeoutMillis);
                }
            }

            //setup access headers
            connection.setRequestProperty("Connection", keepAlive ? "Keep-Alive" : "Close");
            // Must match the compress flag so the server can tell gzip bytes from plain ones.
            connection.setRequestProperty("Content-Encoding", compress ? "gzip" : "identity");
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("WT-Client-Time", String.valueOf((new Date()).getTime()));
            // getOutputStream opens the connection, so every request property has to be set before
            // this line.
            out = connection.getOutputStream();
            // write data
            out.write(data);
            out.flush();

        } catch (NullPointerException e) {
            OptLogger.e("Data not sent - " + e.getMessage());
            // Rethrown unchanged, not wrapped like the other failures here.
            throw e;
        } catch (Exception e) {
            OptLogger.e("Data not sent - " + e.getMessage());
            throw new WTCoreEventSendException(e.getMessage());
        }

        //get response code
        int responseCode = 0;
        String responseBody = null;

        try {

            if (url.getProtocol().equals("https")) {
                responseCode = ((HttpsURLConnection) connection).getResponseCode();
            } else {
                responseCode = ((HttpURLConnection) connection).getResponseCode();
            }

            OptLogger.d("Response code: " + responseCode);

            // Only 2xx counts as success; any other status goes to the error branch.
            if (200 <= responseCode && 299 >= responseCode) {

                // Get input stream buffer.
                in = connection.getInputStream();

                responseBody = readStream(in);

                if (null == responseBody) {
                    OptLogger.d("Response body empty");
                } else {
                    //let's not log mass amounts of data, so truncate it
                    if (500 > responseBody.length()) {
                        OptLogger.d("Response body: " + responseBody);
                    } else {
                        // Logs at most the first 500 characters.
                        OptLogger.d("Response body: " + responseBody.substring(0, 500) + " ...");
                    }
                }
            } else {
                //client or server side error
                if (url.getProtocol().equals("https")) {
                    in = ((HttpsURLConnection) connection).getErrorStream();
                } else {
                    in = ((HttpURLConnection) connection).getErrorStream();
                }
                // getErrorStream gives null when there is no error body.
                responseBody = in != null ? readStream(in) : "<none>";
                OptLogger.d("Response body: " + responseBody);
                WTCoreEventSendDataException se = new WTCoreEventSendDataException("http post responseCode:" + responseCode);
                // 4xx is logged as a client error, and every other non-2xx status as a server
                // error.
                if (400 <= responseCode && 499 >= responseCode) {
                    // Client error
                    OptLogger.e("Client Error: ", se);
                } else {
                    // Server error
                    OptLogger.e("Server error", se);
                }
                throw se;
            }

            return responseBody;

        } catch (WTCoreEventSendDataException e) {

            // Catches the exception thrown above so it leaves unchanged instead of being wrapped
            // as WTCoreEventSendException.
            OptLogger.d("Event send data exception. Event dropped", e);
            throw e;

        } catch (NullPointerException e) {

            OptLogger.e("Error posting data to - " + e.getMessage());
            // A NullPointerException while reading the response is reported as a data error.
            throw new WTCoreEventSendDataException(e.getMessage());

        } catch (Exception e) {

            // A failure after a 200 status still counts as success, and responseBody is whatever
            // was read by then, possibly null.
            if (responseCode == 200) {
                return responseBody;
            }
            OptLogger.e("Error posting data. responseCode=" + responseCode + "error=" + e.getMessage());
            throw new WTCoreEventSendException(e.getMessage());

        } finally {

            //cleanup
            if (null != out) {
                try {
                    out.close();
                } catch (Exception ouE) {
                    //silent
                }
            }

            if (null != in) {
                try {
                    in.close();
                } catch (Exception inE) {
                    //silent
                }
            }
            if (null != connection) {
                try {
                    if (url.getProtocol().equals("https")) {
                        ((HttpsURLConnection) connection).disconnect();
                    } else {
                        ((HttpURLConnection) connection).disconnect();
                    }
                } catch (Exception de) {
                    // Don't care.
                }
            }
        }
    }

    /**
     * Post uncompressed data with a custom connection timeout in milliseconds.
     * @param url Where to post
     * @param data Data to post
     * @param contentType the content type of the data
     * @param keepAlive keep connection alive, or not
     * @param connectTimeoutMillis the connection timeout in milliseconds
     * @return the response body
     * @throws WTCoreEventSendDataException if data error
     * @throws WTCoreEventSendException if other error
     */
    protected String postWithTimeout(URL url, byte[] data, String contentType, boolean keepAlive, int connectTimeoutMillis)
            throws WTCoreEventSendDataException, WTCoreEventSendException {

        this.connectTimeoutMillis = connectTimeoutMillis;
        this.hasCustomTimeout = true;
        // The timeout stays stored on this client and also affects later postKeepAlive calls until
        // postData resets it.
        return sendPost(url, data, contentType, false, keepAlive);
    }

    /**
     * Reads to end of stream and decodes as UTF-8. An empty stream gives "" rather than null, and
     * the stream is not closed here.
     */
    private String readStream(InputStream in) throws IOException {

        String responseBody = "";

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[1024];
        int br = 0;

        // Read stream fully.
        int all = 0;
        while (br != -1) {
            // Adds the previous read's count, so after the loop this totals every byte read.
            all = all + br;
            br = in.read(buffer);
            if (br == -1) {
                //finished
                break;
            }

            if (br > 0) {
                bos.write(buffer, 0, br);
            }

            buffer = new byte[1024];
        }

        if (all > 0) {

            // Get response data as String for parsing.
            byte[] bytes = bos.toByteArray();
            responseBody = new String(bytes, "UTF-8");
        }

        //cleanup
        bos.flush();
        bos.close();

        return responseBody;
    }

    private byte[] gzipCompress(byte[] data) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzos = null;

        try {

            gzos = new GZIPOutputStream(baos);
            gzos.write(data);

        } catch (IOException e) {

            // After this failure the returned bytes are whatever was compressed so far.
            OptLogger.e("uncompressed", e);

        } finally {

            // Closing the writer finishes the compressed data.
            if (null != gzos) {

                try {
                    gzos.close();

                } catch (IOException e) {

                    OptLogger.e("uncompressed", e);
                }
            }
        }

        // Must come after close, which finishes the gzip data.
        return baos.toByteArray();
    }

    /**
     * Every connection gets the configured connect and read timeouts, no caching and a User-Agent.
     * sendPost may then override the connect timeout.
     */
    private URLConnection openConnection(URL url) throws Exception {

        URLConnection connection = HttpInstrumentation.openConnection(url.openConnection());
        // The config values must parse to Integer or the cast throws.
        connection.setConnectTimeout((Integer) WTCoreConfigSetting.HTTP_CONNECT_TIMEOUT_MILLIS.getParsedValue());
        connection.setReadTimeout((Integer) WTCoreConfigSetting.HTTP_READ_TIMEOUT_MILLIS.getParsedValue());
        connection.setDoInput(true);
        connection.setUseCaches(false);

        //setting headers
        connection.setRequestProperty("Accept", "*/*"); //receive any data format
        connection.setRequestProperty("User-Agent", AppLifecycle.getUserAgent());
        return connection;
    }
}
