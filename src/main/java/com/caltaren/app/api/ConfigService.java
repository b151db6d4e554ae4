package com.caltaren.app.api;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * The remote config. Its retrofit is built with string responses, so the body (Base64 text that
 * gunzips twice into the config JSON) arrives as a String.
 */
public interface ConfigService {

    @GET("config")
    Observable<String> getMessage();
}
