// Replacement for the video Data API v3 (https://www.googleapis.com/youtube/v3/, not reachable here): a small
// HTTP server on 127.0.0.1 that answers `search` (by channelId or relatedToVideoId), `playlistItems`
// (by playlistId) and `videos` (by id) in the real API's JSON shapes, with paging by
// maxResults and pageToken, computed from a data file of channels, playlists and videos (read again at
// each request). A request without a key is refused with 403, as the real service does.
package servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataApiServer implements HttpHandler {

    /** The data file: {"channels":[…], "playlists":[…], "videos":[…]}. */
    static class Data {
        List<Channel> channels = new ArrayList<>();
        List<Playlist> playlists = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
    }

    static class Channel {
        String id;
        String title;
    }

    static class Playlist {
        String id;
        String channelId;
        List<String> videoIds = new ArrayList<>();
    }

    static class Video {
        String id;
        String channelId;
        String title;
        String description;
        String publishedAt;
        String duration;
        String thumbnail;
    }

    /** An answer that is an error: HTTP status, message and reason as the real API gives them. */
    static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final String reason;

        ApiError(int code, String reason, String message) {
            super(message);
            this.code = code;
            this.reason = reason;
        }
    }

    private static final int DEFAULT_MAX_RESULTS = 5;
    private static final int MAX_MAX_RESULTS = 50;

    private final File dataJson;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;

    private DataApiServer(File dataJson) {
        this.dataJson = dataJson;
    }

    /** Starts a server on 127.0.0.1 on a free port, serving the given data file. */
    public static DataApiServer start(File dataJson) {
        DataApiServer apiServer = new DataApiServer(dataJson);
        apiServer.server = ConfigServer.listen(apiServer, "the Data API server");
        return apiServer;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/youtube/v3/";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), parseQuery(exchange.getRequestURI().getRawQuery()));
        } catch (ApiError e) {
            status = e.code;
            answer = error(e);
        } catch (Exception e) {
            status = 500;
            answer = error(new ApiError(500, "backendError", "cannot answer from " + dataJson + ": " + e));
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ConfigServer.send(exchange, status, body);
        exchange.close();
    }

    private JsonObject answer(String path, Map<String, String> query) throws ApiError, IOException {
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        if (!Arrays.asList("search", "playlistItems", "videos").contains(endpoint)) {
            throw new ApiError(404, "notFound", "Not Found: " + path);
        }
        // Only the key query parameter counts here. The real API also accepts an OAuth 2.0 bearer
        // token in the Authorization header, but this stub ignores that header and still answers
        // 403.
        if (isEmpty(query.get("key"))) {
            throw new ApiError(403, "forbidden", "Method doesn't allow unregistered callers (callers without established"
                    + " identity). Please use API Key or other form of API consumer identity to call this API.");
        }
        int maxResults = parseMaxResults(query.get("maxResults"));
        int offset = parsePageToken(query.get("pageToken"));
        Data data = readData();

        if ("search".equals(endpoint)) {
            List<Video> found = search(data, query);
            JsonArray items = new JsonArray();
            for (Video video : page(found, offset, maxResults)) {
                items.add(searchResult(data, video));
            }
            return listResponse("youtube#searchListResponse", items, found.size(), offset, maxResults);
        }
        if ("playlistItems".equals(endpoint)) {
            Playlist playlist = findPlaylist(data, query.get("playlistId"));
            if (playlist == null) {
                throw new ApiError(404, "playlistNotFound", "The playlist identified with the request's <code>playlistId</code>"
                        + " parameter cannot be found.");
            }
            List<Integer> positions = new ArrayList<>();
            for (int i = 0; i < playlist.videoIds.size(); i++) {
                positions.add(i);
            }
            // Every playlist item gets a snippet whatever part asks for. The real API returns only
            // the parts the request names.
            JsonArray items = new JsonArray();
            for (Integer position : page(positions, offset, maxResults)) {
                items.add(playlistItem(data, playlist, position));
            }
            return listResponse("youtube#playlistItemListResponse", items, positions.size(), offset, maxResults);
        }
        // videos
        List<Video> found = new ArrayList<>();
        for (String id : splitIds(query.get("id"))) {
            Video video = findVideo(data, id);
            if (video != null) {
                found.add(video);
            }
        }
        // The real videos endpoint requires part and answers 400 when it is missing. This stub
        // instead returns both snippet and contentDetails when part is absent or empty, and drops
        // any other part name without an error.
        List<String> parts = splitIds(query.get("part"));
        boolean snippet = parts.isEmpty() || parts.contains("snippet");
        boolean contentDetails = parts.isEmpty() || parts.contains("contentDetails");
        JsonArray items = new JsonArray();
        for (Video video : page(found, offset, maxResults)) {
            items.add(videoResource(data, video, snippet, contentDetails));
        }
        return listResponse("youtube#videoListResponse", items, found.size(), offset, maxResults);
    }

    /** A channel's videos, or the other videos of a video's channel; newest first. */
    private List<Video> search(Data data, Map<String, String> query) {
        String channelId = query.get("channelId");
        String excluded = null;
        String relatedTo = query.get("relatedToVideoId");
        if (isEmpty(channelId) && !isEmpty(relatedTo)) {
            Video related = findVideo(data, relatedTo);
            channelId = related == null ? null : related.channelId;
            excluded = relatedTo;
            if (channelId == null) {
                return new ArrayList<>();
            }
        }
        List<Video> found = new ArrayList<>();
        for (Video video : data.videos) {
            if ((isEmpty(channelId) || channelId.equals(video.channelId)) && !video.id.equals(excluded)) {
                found.add(video);
            }
        }
        // Results always come out newest first, and q, type and order are ignored. The real search
        // sorts by relevance unless order says otherwise.
        Collections.sort(found, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                return OffsetDateTime.parse(b.publishedAt).toInstant().compareTo(OffsetDateTime.parse(a.publishedAt).toInstant());
            }
        });
        return found;
    }

    private JsonObject searchResult(Data data, Video video) {
        JsonObject id = new JsonObject();
        id.addProperty("kind", "youtube#video");
        id.addProperty("videoId", video.id);
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#searchResult");
        item.add("id", id);
        item.add("snippet", videoSnippet(data, video));
        return item;
    }

    private JsonObject playlistItem(Data data, Playlist playlist, int position) {
        String videoId = playlist.videoIds.get(position);
        Video video = findVideo(data, videoId);
        JsonObject snippet = videoSnippet(data, video);
        snippet.addProperty("channelId", playlist.channelId);
        snippet.addProperty("channelTitle", channelTitle(data, playlist.channelId));
        snippet.addProperty("playlistId", playlist.id);
        snippet.addProperty("position", position);
        JsonObject resourceId = new JsonObject();
        resourceId.addProperty("kind", "youtube#video");
        resourceId.addProperty("videoId", videoId);
        snippet.add("resourceId", resourceId);
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#playlistItem");
        item.addProperty("id", Base64.getUrlEncoder().withoutPadding()
                .encodeToString((playlist.id + "." + position + "." + videoId).getBytes(StandardCharsets.UTF_8)));
        item.add("snippet", snippet);
        return item;
    }

    private JsonObject videoResource(Data data, Video video, boolean withSnippet, boolean withContentDetails) {
        JsonObject item = new JsonObject();
        item.addProperty("kind", "youtube#video");
        item.addProperty("id", video.id);
        if (withSnippet) {
            item.add("snippet", videoSnippet(data, video));
        }
        if (withContentDetails) {
            JsonObject contentDetails = new JsonObject();
            contentDetails.addProperty("duration", video.duration);
            item.add("contentDetails", contentDetails);
        }
        return item;
    }

    private JsonObject videoSnippet(Data data, Video video) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", video.publishedAt);
        snippet.addProperty("channelId", video.channelId);
        snippet.addProperty("title", video.title);
        snippet.addProperty("description", video.description);
        snippet.add("thumbnails", thumbnails(video.thumbnail));
        snippet.addProperty("channelTitle", channelTitle(data, video.channelId));
        return snippet;
    }

    /** default, medium and high, all pointing at the one thumbnail URL of the data file; {} when there is none. */
    private static JsonObject thumbnails(String url) {
        JsonObject thumbnails = new JsonObject();
        if (isEmpty(url)) {
            return thumbnails;
        }
        String[] names = {"default", "medium", "high"};
        int[][] sizes = {{120, 90}, {320, 180}, {480, 360}};
        for (int i = 0; i < names.length; i++) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", url);
            thumbnail.addProperty("width", sizes[i][0]);
            thumbnail.addProperty("height", sizes[i][1]);
            thumbnails.add(names[i], thumbnail);
        }
        return thumbnails;
    }

    private static JsonObject listResponse(String kind, JsonArray items, int total, int offset, int maxResults) {
        // Unlike the real API, no etag is added to the response or its items, and later pages
        // carry no prevPageToken.
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", kind);
        if (offset + maxResults < total) {
            answer.addProperty("nextPageToken", pageToken(offset + maxResults));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", total);
        pageInfo.addProperty("resultsPerPage", maxResults);
        answer.add("pageInfo", pageInfo);
        answer.add("items", items);
        return answer;
    }

    private static JsonObject error(ApiError e) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", e.getMessage());
        detail.addProperty("domain", "global");
        detail.addProperty("reason", e.reason);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", e.code);
        error.addProperty("message", e.getMessage());
        error.add("errors", errors);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static <T> List<T> page(List<T> all, int offset, int maxResults) {
        int from = Math.min(offset, all.size());
        return all.subList(from, Math.min(all.size(), from + maxResults));
    }

    /** The opaque page token for an offset: URL-safe Base64 of "o" and the offset. */
    static String pageToken(int offset) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(("o" + offset).getBytes(StandardCharsets.UTF_8));
    }

    private static int parsePageToken(String token) throws ApiError {
        if (isEmpty(token)) {
            return 0;
        }
        try {
            String text = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
            if (text.startsWith("o")) {
                int offset = Integer.parseInt(text.substring(1));
                if (offset >= 0) {
                    return offset;
                }
            }
        } catch (IllegalArgumentException e) {
            // falls through to the error below (NumberFormatException is an IllegalArgumentException)
        }
        throw new ApiError(400, "invalidPageToken", "The request specifies an invalid page token.");
    }

    private static int parseMaxResults(String value) {
        return isEmpty(value) ? DEFAULT_MAX_RESULTS : Math.min(MAX_MAX_RESULTS, Integer.parseInt(value));
    }

    private Data readData() throws IOException {
        String json = new String(Files.readAllBytes(dataJson.toPath()), StandardCharsets.UTF_8);
        Data data = gson.fromJson(json, Data.class);
        return data == null ? new Data() : data;
    }

    private static Video findVideo(Data data, String id) {
        for (Video video : data.videos) {
            if (video.id.equals(id)) {
                return video;
            }
        }
        return null;
    }

    private static Playlist findPlaylist(Data data, String id) {
        for (Playlist playlist : data.playlists) {
            if (playlist.id.equals(id)) {
                return playlist;
            }
        }
        return null;
    }

    private static String channelTitle(Data data, String channelId) {
        for (Channel channel : data.channels) {
            if (channel.id.equals(channelId)) {
                return channel.title;
            }
        }
        return "";
    }

    private static List<String> splitIds(String value) {
        List<String> ids = new ArrayList<>();
        if (value != null) {
            for (String id : value.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            query.put(name, value);
        }
        return query;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
