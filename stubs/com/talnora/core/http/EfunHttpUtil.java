/* Stand-in for the publisher's core library HTTP tool: a real form POST over HttpURLConnection. */
package com.talnora.core.http;

import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

public class EfunHttpUtil {

    /**
     * System property that, when set (e.g. "http://127.0.0.1:12345/"), replaces the login
     * server's address {@link #LOGIN_SERVER} at the start of a request's url.
     */
    public static final String LOGIN_SERVER_PROPERTY = "efun.login.server";

    private static final String LOGIN_SERVER = "https://login.platform.example/";

    /**
     * Posts the pairs as a UTF-8 form (a null value is sent empty) and returns the answer's body,
     * or "" when the request fails.
     */
    public static String efunPostRequest(String url, List<NameValuePair> params) {
        String server = System.getProperty(LOGIN_SERVER_PROPERTY);
        if (server != null && url.startsWith(LOGIN_SERVER)) {
            url = server + url.substring(LOGIN_SERVER.length());
        }
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = pair.getValue() == null ? "" : pair.getValue();
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1;) {
                body.write(buffer, 0, read);
            }
            in.close();
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (IOException e) {
            EfunLogUtil.logE("POST " + url + " failed: " + e);
            return "";
        }
    }
}
