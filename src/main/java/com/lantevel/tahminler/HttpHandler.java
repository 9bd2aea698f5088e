package com.lantevel.tahminler;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Blocking GET of a feed URL; call it off the main thread.
 */
public class HttpHandler {

    /**
     * When the system property "tahminler.feed" holds a server such as http://localhost:8080,
     * every feed URL goes to that server with the same path and query; unset, the URL stays.
     */
    public static String feedUrl(String url) {
        String server = System.getProperty("tahminler.feed");
        return server == null ? url : server + url.replaceFirst("^\\w+://[^/]+", "");
    }

    /**
     * Returns the response body, or "" when the request fails, so that the callers' JSON parsing
     * fails into their catch.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            URL url = new URL(feedUrl(reqUrl));
            // Quotes what a URL may not hold, such as the spaces of a score, as Android's
            // HttpURLConnection does; the JVM's would send them as they are.
            url = new URI(url.getProtocol(), url.getAuthority(), url.getPath(), url.getQuery(), null).toURL();
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line).append('\n');
                }
            }
            return body.toString();
        } catch (IOException | URISyntaxException e) {
            Log.e("HttpHandler", "GET " + reqUrl + " failed: " + e);
            return "";
        }
    }
}
