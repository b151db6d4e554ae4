package com.caltaren.app.services.youtube.cache;

/**
 * Marks the cache class handed to RepositoryManager.registerCaches; nothing calls into it.
 */
public interface YoutubeCache {
}
