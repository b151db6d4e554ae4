package com.caltaren.app.services.youtube;

import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;
import com.caltaren.app.services.youtube.service.YouTubeService;

import java.util.Map;

import io.reactivex.Observable;

/**
 * The video pages the lists show: a channel's videos, a playlist's items and the videos related
 * to one video, each asked of YouTubeService with the shared query parameters and a page token.
 */
public class YouTuBeModel {

    private final IRepositoryManager repositoryManager;

    public YouTuBeModel(IRepositoryManager repositoryManager) {
        this.repositoryManager = repositoryManager;
    }

    private YouTubeService service() {
        return repositoryManager.obtainService(YouTubeService.class);
    }

    /**
     * Videos of one channel (search by channel).
     */
    public Observable<YTBVideoPageBean> getVideos(String type, String pageToken, String channelId,
                                                  Map<String, String> params, boolean first) {
        return service().searchByChannel(pageToken, channelId, params);
    }

    /**
     * Items of one playlist.
     */
    public Observable<YTBVideoPageBean> getVideoPage(String pageToken, String playlistId,
                                                     Map<String, String> params, boolean first) {
        return service().getPlaylistItems(playlistId, params, pageToken);
    }

    /**
     * Videos related to one video.
     */
    public Observable<YTBVideoPageBean> getRelatedVideos(String pageToken, String videoId,
                                                         Map<String, String> params, boolean first) {
        return service().searchRelated(pageToken, videoId, params);
    }
}
