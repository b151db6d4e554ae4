package com.caltaren.app.utils;

import android.content.Context;

import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * The app's preferences, in the form AndroidAnnotations generates for a @SharedPref interface:
 * the time of the last stored config and the config JSON itself.
 */
public final class UserPrefs_ extends SharedPreferencesHelper {

    public UserPrefs_(Context context) {
        super(context.getSharedPreferences("UserPrefs", Context.MODE_PRIVATE));
    }

    public LongPrefField lastConfigUpdate() {
        return longField("lastConfigUpdate", 0L);
    }

    public StringPrefField configJson() {
        return stringField("configJson", "");
    }
}
