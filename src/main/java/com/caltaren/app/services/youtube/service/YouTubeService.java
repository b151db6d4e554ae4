/*
 * Retrofit interface declaring the YouTube Data API calls this app makes, with one path per method
 * and shared query parameters passed in through the options map. Single video and playlist lookups
 * return a Call that the caller executes, while paged playlist-item and search requests return
 * RxJava Observables and take a page token.
 */
package com.caltaren.app.services.youtube.service;

import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface YouTubeService {

    @GET("videos")
    Call<YTBVideoPageBean> getVideo(@QueryMap Map<String, String> options, @Query("id") String videoId);

    @GET("playlists")
    Call<YTBVideoPageBean> getPlaylist(@QueryMap Map<String, String> options, @Query("id") String playlistId);

    @GET("playlistItems")
    Observable<YTBVideoPageBean> getPlaylistItems(@Query("playlistId") String playlistId, @QueryMap Map<String,
            String> options, @Query("pageToken") String pageToken);

    @GET("search")
    Observable<YTBVideoPageBean> searchRelated(@Query("pageToken") String pageToken, @Query("relatedToVideoId") String videoId, @QueryMap Map<String,
            String> options);

    @GET("search")
    Observable<YTBVideoPageBean> searchByChannel(@Query("pageToken") String pageToken, @Query("channelId") String channelId, @QueryMap Map<String,
            String> options);

}
