/*
 * Sends requests to the shop API with HttpURLConnection, as a form POST, a GET with a query
 * string, or a multipart upload. Each public method gets a connection from open, which sets the
 * timeouts, then writes its body and hands the connection to read. read returns the UTF-8 body
 * only on HTTP 200 and always disconnects. Any exception is caught in the public method, logged at
 * debug level and turned into null, so callers cannot tell a network error from a non-200 reply.
 */
package com.zp365.zhnmshop.util;

import android.util.Log;

import com.zp365.zhnmshop.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * HTTP calls of the shop API. Every method returns the response body, or null on any failure.
 * Form and query encoding: a List value is sent as the same key repeated once per element, a null
 * value as an empty value.
 */
public class HttpURLConnectionUtil {
    private static final String TAG = "HttpURLConnectionUtil";
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    /** POST, application/x-www-form-urlencoded. */
    public static String Connection(MyApplication app, Map params, String url, String action) {
        try {
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            // Worked example: a map holding a=1 and b=[x, y] is sent as a=1&b=x&b=y, in the map's
            // own iteration order.
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (Exception e) {
            // Only the action label and the exception are logged, not the parameters.
            Log.d(TAG, action + ": " + e);
            return null;
        }
    }

    /** GET with the params as a query string after the URL. */
    public static String ConnectionGet(MyApplication app, Map params, String url) {
        try {
            String query = encode(params);
            // An empty query leaves the URL as it is, so no trailing question mark is sent.
            HttpURLConnection conn = open(query.length() == 0 ? url : url + "?" + query);
            conn.setRequestMethod("GET");
            return read(conn);
        } catch (Exception e) {
            Log.d(TAG, url + ": " + e);
            return null;
        }
    }

    /** multipart/form-data POST: the text fields, then one file. */
    public static String Connection4UploadImg(MyApplication app, Map params, File file, String url) {
        // A null file becomes an empty array, so the request still carries the text fields and the
        // closing boundary.
        return Connection4UploadImgS(app, params, file == null ? new File[0] : new File[]{file}, url);
    }

    /** multipart/form-data POST: the text fields, then the files in array order. */
    public static String Connection4UploadImgS(MyApplication app, Map<String, ?> params, File[] files, String url) {
        try {
            // Built from the current time. The same string goes in the Content-Type header and
            // before each part.
            String boundary = "----shop" + System.currentTimeMillis();
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The whole body, file bytes included, is built in memory before anything is sent, so
            // memory use grows with the total size of the files.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (params != null) {
                for (Map.Entry<?, ?> e : params.entrySet()) {
                    body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
                }
            }
            for (int i = 0; files != null && i < files.length; i++) {
                // File parts are named file0, file1 and so on by array index. Each is labelled
                // image/jpeg whatever its real type.
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file" + i
                        + "\"; filename=\"" + files[i].getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(files[i]);
                copy(in, body);
                in.close();
                body.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary carries two trailing dashes and ends the body.
            body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            OutputStream out = conn.getOutputStream();
            body.writeTo(out);
            out.close();
            return read(conn);
        } catch (Exception e) {
            Log.d(TAG, url + ": " + e);
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setUseCaches(false);
        return conn;
    }

    private static String encode(Map<?, ?> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty string. ConnectionGet then uses the bare URL, and Connection
        // sends an empty body.
        if (params == null) return "";
        for (Map.Entry<?, ?> e : params.entrySet()) {
            String key = URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8");
            Object value = e.getValue();
            // Only a List is expanded into repeated keys. Any other value, arrays included, goes
            // through String.valueOf as a single value.
            Iterable<?> values = value instanceof List ? (List<?>) value : java.util.Collections.singletonList(value);
            for (Object v : values) {
                // The ampersand goes before every pair but the first, so none appears at the start
                // or the end.
                if (sb.length() > 0) sb.append('&');
                sb.append(key).append('=').append(v == null ? "" : URLEncoder.encode(String.valueOf(v), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(HttpURLConnection conn) throws Exception {
        try {
            // Any status other than 200, other 2xx codes included, gives null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs whether the read succeeds or throws, so each connection is released after a
            // single call.
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        // InputStream.read returns -1 at the end of the stream. The loop stops on any count that
        // is not above 0.
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
