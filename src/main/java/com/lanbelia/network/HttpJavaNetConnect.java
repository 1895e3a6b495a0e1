/*
 * Sends form or multipart POST requests and returns the reply body as UTF-8 text. Both public
 * methods share open for connection setup and read for the reply, so they use the same timeouts
 * and the same rule that a non-200 status gives null. I/O errors are thrown to the caller, not
 * caught.
 */
package com.lanbelia.network;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明 描述:用 HttpURLConnection 提交数据，返回服务器的应答文本
 */
public class HttpJavaNetConnect {
    private static final int TIMEOUT = 15000;
    /**
     * Written unescaped between parts, so no field value or file content may contain this line.
     */
    private static final String BOUNDARY = "----lanbelia-boundary";

    /**
     * POSTs reqData as a form (an empty body when it is null) and returns the reply text.
     */
    public static String executeRequest(String url, HashMap<String, String> reqData)
            throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder sb = new StringBuilder();
        if (reqData != null) {
            for (Map.Entry<String, String> e : reqData.entrySet()) {
                // Pairs are joined with '&' in HashMap iteration order, which is not fixed; each
                // key and value is URL-encoded as UTF-8, so key "a b" with value "x&y" becomes
                // a+b=x%26y.
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        OutputStream out = conn.getOutputStream();
        out.write(sb.toString().getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    /**
     * POSTs reqData and the files of reqFile (field name → file path) as multipart/form-data and
     * returns the reply text. Either map may be null.
     */
    public static String executeMultiDataRequest(String url, HashMap<String, String> reqData,
            HashMap<String, String> reqFile) throws IOException {
        HttpURLConnection conn = open(url);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        if (reqData != null) {
            for (Map.Entry<String, String> e : reqData.entrySet()) {
                // Each text field is one part: a boundary line, Content-Disposition naming the
                // key, a blank line, then the value. All text fields go before any file.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                        + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
        }
        if (reqFile != null) {
            for (Map.Entry<String, String> e : reqFile.entrySet()) {
                String path = e.getValue();
                // The file name is the text after the last '/'; a path with no slash is used
                // whole.
                String name = path.substring(path.lastIndexOf('/') + 1);
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                        + e.getKey() + "\"; filename=\"" + name
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(path);
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1;)
                    out.write(buf, 0, n);
                in.close();
                // The CRLF after the file bytes ends the part before the next boundary.
                out.write("\r\n".getBytes("UTF-8"));
            }
        }
        // The closing boundary with two trailing dashes ends the body and is written even when
        // both maps are null.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        out.close();
        return read(conn);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        return conn;
    }

    /**
     * Reads the reply as UTF-8 text; a status other than 200 gives null (no data).
     */
    private static String read(HttpURLConnection conn) throws IOException {
        // The connection is released on both paths; a non-200 reply body is never read.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            return null;
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1;)
            bos.write(buf, 0, n);
        in.close();
        conn.disconnect();
        return new String(bos.toByteArray(), "UTF-8");
    }
}
