/*
 * Loads typefaces from the application's assets, caching each one created by its asset path so
 * repeated requests reuse it.
 */
package com.caltaren.app.utils;

import android.graphics.Typeface;

import com.caltaren.app.MainApplication;

import java.util.Hashtable;

public class FontUtil {

    private static Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface loadTypeface(String assetPath) {
        Typeface t = cache.get(assetPath);

        if (t == null) {
            try {
                t = Typeface.createFromAsset(MainApplication.getContext().getAssets(), assetPath);

            } catch (Exception e) {

                // A failed load yields null and is not cached, so later calls for that path retry.
                return null;
            }
            cache.put(assetPath, t);


        }
        return t;

    }

}
