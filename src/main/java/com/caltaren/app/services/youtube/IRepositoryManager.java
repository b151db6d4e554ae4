package com.caltaren.app.services.youtube;

/**
 * Hands out the Retrofit services registered at start.
 */
public interface IRepositoryManager {

    <T> T obtainService(Class<T> service);
}
