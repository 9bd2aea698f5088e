package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers, which can't be had here: the tips API (/betting/api.php?type=N,
 * /betting/reklam.php), the live-score API (/webapi/api.php?type=1, type=2&mid=ID) and the push
 * API (/betting/addfav.php). It serves them on this machine from a data file (see stubs/feed.json)
 * holding "tips" (each with its "type"), "live" games and the "reklam" ad slots, and keeps each
 * player's match alerts in memory. Point the app at it with -Dtahminler.feed=&lt;url()&gt;.
 */
public class FeedServer {

    /** The served data; changes show up in the next answer. */
    public final JSONObject data;
    /** Each player's alerted matches: match id to the score sent with the alert. */
    public final Map<String, Map<String, String>> favourites = new HashMap<>();
    /** Path and query of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;

    public FeedServer(Path dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        int status = 200;
        String body;
        try {
            synchronized (data) {
                body = answer(path, params);
            }
            if (body == null) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            }
        } catch (JSONException e) {
            status = 500;
            body = "{\"error\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case "/betting/api.php":
                return tips(params.get("type"));
            case "/betting/reklam.php":
                return new JSONObject().put("reklamlist", new JSONObject().put("1", data.getJSONObject("reklam"))).toString();
            case "/webapi/api.php":
                if ("1".equals(params.get("type"))) {
                    return new JSONObject().put("Livegame", data.getJSONArray("live")).toString();
                }
                return "2".equals(params.get("type")) ? game(params.get("mid")) : null;
            case "/betting/addfav.php":
                return addFav(params);
            default:
                return null;
        }
    }

    /** Tips of one type keyed "1".."n"; none answers with "no match" and an empty array. */
    private String tips(String type) throws JSONException {
        JSONObject maclist = new JSONObject();
        JSONArray tips = data.getJSONArray("tips");
        for (int i = 0; i < tips.length(); i++) {
            if (tips.getJSONObject(i).getString("type").equals(type)) {
                maclist.put(Integer.toString(maclist.length() + 1), tips.getJSONObject(i));
            }
        }
        if (maclist.length() == 0) {
            return new JSONObject().put("durum", "no match").put("maclist", new JSONArray()).toString();
        }
        return new JSONObject().put("maclist", maclist).toString();
    }

    private String game(String id) throws JSONException {
        JSONArray live = data.getJSONArray("live");
        for (int i = 0; i < live.length(); i++) {
            if (live.getJSONObject(i).getString("id").equals(id)) {
                return live.getJSONObject(i).toString();
            }
        }
        return null;
    }

    /** action 1 adds the match to the player's alerts with the score sent, action 2 removes it. */
    private String addFav(Map<String, String> params) throws JSONException {
        String player = params.get("playerid"), id = params.get("id"), action = params.get("action");
        if (player == null || id == null || !("1".equals(action) || "2".equals(action))) {
            return null;
        }
        Map<String, String> alerts = favourites.computeIfAbsent(player, p -> new HashMap<>());
        if ("1".equals(action)) {
            alerts.put(id, params.get("curSkor"));
        } else {
            alerts.remove(id);
        }
        return new JSONObject().put("playerid", player).put("favs", new JSONObject(alerts)).toString();
    }
}
