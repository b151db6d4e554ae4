/*
 * Records itself as appInstance before MainApplication's onCreate runs, so getAppInstance returns
 * it from then on.
 */
package com.caltaren.app;

public final class MainApplication_ extends MainApplication {

    private static MainApplication appInstance;

    public static MainApplication getAppInstance() {
        return appInstance;
    }

    @Override
    public void onCreate() {
        appInstance = this;
        initComponents();
        super.onCreate();
    }

    private void initComponents() {

    }
}
