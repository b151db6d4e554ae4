package com.caltaren.app.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Constants of the app.
 */
public class Constraint {

    /**
     * The query maps that the Data API requests pass. MainActivity.setYoutubeKey puts the service
     * key into each of them.
     */
    public static class YouTube {
        /** The search query: newest videos first, ten a page. */
        public static final HashMap<String, String> SEARCH_REQUEST_PARAMS = new HashMap<>();
        /** The playlistItems query, ten a page. */
        public static final HashMap<String, String> VIDEO_REQUEST_PARAM = new HashMap<>();
        /** The videos query that loads a video's duration. */
        public static final HashMap<String, String> DEFAULT_REQUEST_PARAMS = new HashMap<>();
        public static final List<HashMap<String, String>> REQUEST_PARAMS = new ArrayList<>();

        static {
            SEARCH_REQUEST_PARAMS.put("part", "snippet");
            SEARCH_REQUEST_PARAMS.put("type", "video");
            SEARCH_REQUEST_PARAMS.put("order", "date");
            SEARCH_REQUEST_PARAMS.put("maxResults", "10");

            VIDEO_REQUEST_PARAM.put("part", "snippet");
            VIDEO_REQUEST_PARAM.put("maxResults", "10");

            DEFAULT_REQUEST_PARAMS.put("part", "contentDetails");

            REQUEST_PARAMS.add(SEARCH_REQUEST_PARAMS);
            REQUEST_PARAMS.add(VIDEO_REQUEST_PARAM);
        }
    }
}
