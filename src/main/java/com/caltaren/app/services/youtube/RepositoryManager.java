/*
 * Builds and keeps the app's Retrofit service proxies, keyed by interface class. Registering
 * creates a proxy from the given Retrofit and stores it under its class, replacing any earlier
 * one. obtainService returns null for a class that was never registered, so registration must come
 * before first use. RetrofitBuilder assembles the Retrofit objects from a client, a base URL and
 * the choice of string responses.
 */
package com.caltaren.app.services.youtube;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Keeps one instance of each registered Retrofit service, created from the retrofit it was
 * registered with.
 */
public class RepositoryManager implements IRepositoryManager {

    private final Application application;
    private final Map<Class<?>, Object> services = new HashMap<>();
    private final List<Class> caches = new ArrayList<>();

    public RepositoryManager(Application application) {
        this.application = application;
    }

    public void registerService(Retrofit retrofit, Class<?> service) {
        // retrofit.create runs once per registration, so every obtainService call for that class
        // returns the same proxy.
        services.put(service, retrofit.create(service));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T obtainService(Class<T> service) {
        // The unchecked cast holds because each key maps to the proxy that was made for that same
        // class.
        return (T) services.get(service);
    }

    public void registerCaches(Class[] caches) {
        this.caches.addAll(Arrays.asList(caches));
    }

    /**
     * Builds a Retrofit with RxJava2 call adapter and Gson converter. With stringResponses() the
     * scalars converter comes first, so a String body is given as it is.
     */
    public static class RetrofitBuilder {
        private OkHttpClient client;
        private String baseUrl;
        private boolean stringResponses;

        public RetrofitBuilder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public RetrofitBuilder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public RetrofitBuilder stringResponses() {
            this.stringResponses = true;
            return this;
        }

        public Retrofit build() {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            // Retrofit tries converters in the order they were added. Scalars must come before
            // Gson so that String bodies arrive as raw text; Gson still handles every other type.
            if (stringResponses) {
                builder.addConverterFactory(ScalarsConverterFactory.create());
            }
            builder.addConverterFactory(GsonConverterFactory.create());
            return builder.build();
        }
    }
}
