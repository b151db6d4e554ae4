package com.caltaren.app.services.youtube.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a Data API answer (search, playlistItems or videos), read by Gson. An empty
 * nextPageToken marks the last page.
 */
public class YTBVideoPageBean {

    public String nextPageToken;
    public List<YouTubeVideo> items;

    public static class YouTubeVideo {
        /**
         * A String in videos and playlistItems answers, an object {"kind", "videoId"} in search
         * answers.
         */
        public JsonElement id;
        public Snippet snippet;
        public ContentDetails contentDetails;

        /**
         * The video id for every answer: snippet.resourceId.videoId for a playlist item,
         * id.videoId for a search result, id for a video.
         */
        public String getId() {
            if (snippet != null && snippet.resourceId != null && snippet.resourceId.videoId != null) {
                return snippet.resourceId.videoId;
            }
            if (id == null || id.isJsonNull()) {
                return null;
            }
            if (id.isJsonObject()) {
                JsonElement videoId = ((JsonObject) id).get("videoId");
                return videoId == null || videoId.isJsonNull() ? null : videoId.getAsString();
            }
            return id.getAsString();
        }

        /**
         * The medium thumbnail, else the high one, else the default one; null when there is none.
         */
        public String getThumbnailsUrl() {
            if (snippet == null || snippet.thumbnails == null) {
                return null;
            }
            Thumbnails thumbnails = snippet.thumbnails;
            if (thumbnails.medium != null && thumbnails.medium.url != null) {
                return thumbnails.medium.url;
            }
            if (thumbnails.high != null && thumbnails.high.url != null) {
                return thumbnails.high.url;
            }
            if (thumbnails.defaultThumbnail != null) {
                return thumbnails.defaultThumbnail.url;
            }
            return null;
        }
    }

    public static class Snippet {
        /**
         * ISO 8601 text as the API gives it, e.g. 2024-05-01T10:00:00Z.
         */
        public String publishedAt;
        public String title;
        public String description;
        public String channelId;
        public String channelTitle;
        public Thumbnails thumbnails;
        public ResourceId resourceId;
    }

    public static class ContentDetails {
        /**
         * ISO 8601 duration, e.g. PT4M13S.
         */
        public String duration;
    }

    public static class Thumbnails {
        @SerializedName("default")
        public Thumbnail defaultThumbnail;
        public Thumbnail medium;
        public Thumbnail high;
    }

    public static class Thumbnail {
        public String url;
    }

    public static class ResourceId {
        public String videoId;
    }
}
