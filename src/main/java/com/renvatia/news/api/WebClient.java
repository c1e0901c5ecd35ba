/*
 * Sends one blocking HTTP request and returns its status code and body text, or null when an
 * IOException occurs. The token is joined to the form string before the method is chosen, so a
 * token alone is enough to make the call a POST.
 */
package com.renvatia.news.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP call, for use off the main thread. A non-empty token is added as "token=";
 * a non-empty parameter string is sent as a form POST, otherwise the request is a GET.
 */
public class WebClient {

    public static HttpResponse getMessage(String url, String token, String post) {
        String params = post == null ? "" : post;
        if (token != null && !token.equals("")) {
            // Post "a=1" with token "t" gives "a=1&token=t"; a null post with token "t" gives
            // "token=t"; with neither, params stays empty and the request is a GET.
            params = params.equals("") ? "token=" + token : params + "&token=" + token;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 15 seconds before throwing.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (!params.equals("")) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            HttpResponse response = new HttpResponse();
            response.code = conn.getResponseCode();
            // Codes of 400 and up deliver their body on the error stream, which can be null, hence
            // the null check below.
            InputStream in = response.code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            // Always decoded as UTF-8, whatever charset the server declares; a missing or empty
            // body gives an empty string.
            response.body = bytes.toString("UTF-8");
            return response;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure alike, so the connection is released either way.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
