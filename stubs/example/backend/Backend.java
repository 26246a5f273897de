/*
 * Replacement for the app's backend (http://backend.example/api/restapi/...), the maker's server,
 * which can't be had here. A loopback HTTP server that answers the app's POSTs from data.json
 * beside it. The app reaches it through the JVM's proxy setting (useAsProxy), never through an
 * address in its code.
 */
package example.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Backend {

    private static final int PAGE_SIZE = 10;

    private final JSONArray categories;
    private final List<JSONObject> videos = new ArrayList<>();
    private final HttpServer server;

    public Backend() throws IOException, JSONException {
        JSONObject data;
        try (InputStream in = Backend.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        categories = data.getJSONArray("categories");
        JSONArray all = data.getJSONArray("videos");
        for (int i = 0; i < all.length(); i++) {
            videos.add(all.getJSONObject(i));
        }
        // Newest first; the dates are yyyy-MM-dd, so their text order is their date order.
        videos.sort(Comparator.comparing((JSONObject video) -> video.optString("publish_date")).reversed());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/restapi/", this::handle);
        server.start();
    }

    /** Points the JVM's HTTP proxy setting at this server, so that the app's requests land here. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", server.getAddress().getHostString());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] answer = new byte[0];
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONArray data = answer(path.substring(path.lastIndexOf('/') + 1), body.isEmpty() ? new JSONObject() : new JSONObject(body));
            if (data == null) {
                status = 404;
            } else {
                JSONObject response = new JSONObject().put("success", data.length() > 0);
                if (data.length() > 0) {
                    response.put("data", data);
                }
                answer = response.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The data for one endpoint, or null for an endpoint that the backend does not have. */
    private JSONArray answer(String endpoint, JSONObject request) throws JSONException {
        switch (endpoint) {
            case "category":
                JSONArray result = new JSONArray();
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
                    category.put("video_count", inCategory(category.getString("id")).size());
                    result.put(category);
                }
                return result;
            case "recent_video":
                return page(videos, request.getString("page"));
            case "get_video_by_id":
                return page(inCategory(request.getString("category_id")), request.getString("page"));
            case "search_video_by_tags":
                String tag = request.getString("tags");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject video : videos) {
                    JSONArray tags = video.getJSONArray("tags");
                    for (int i = 0; i < tags.length(); i++) {
                        if (tags.getString(i).equalsIgnoreCase(tag)) {
                            found.add(video);
                            break;
                        }
                    }
                }
                return new JSONArray(found);
            default:
                return null;
        }
    }

    private List<JSONObject> inCategory(String categoryId) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject video : videos) {
            if (video.optString("category_id").equals(categoryId)) {
                result.add(video);
            }
        }
        return result;
    }

    private static JSONArray page(List<JSONObject> list, String page) {
        int from = Integer.parseInt(page) * PAGE_SIZE;
        if (from < 0 || from >= list.size()) {
            return new JSONArray();
        }
        return new JSONArray(list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }
}
