/*
 * Objects are stored as Gson JSON strings and playback positions as longs, and each method opens
 * its preferences file from the Context it receives, so the subclasses keep one Context and
 * forward to these methods. Writes use apply(), which updates the in-memory values at once and
 * writes to disk later. Missing values fall back differently: the user and movie state become
 * null, config and subtitle style a new default object, and the device id a fixed placeholder.
 */
package com.dallerix.tv.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dallerix.tv.models.Config;
import com.dallerix.tv.models.MediaState;
import com.dallerix.tv.models.SubtitleStyle;
import com.dallerix.tv.models.User;
import com.zeugmasolutions.localehelper.LocaleHelper;

/**
 * Local state kept in SharedPreferences: one value per kind in "app_prefs", and the playback
 * position of each movie in "media_state" under its id.
 */
public class BaseRepository {

    private static final String PREFS = "app_prefs";
    private static final String MEDIA_STATE_PREFS = "media_state";
    private static final String USER = "user";
    private static final String CONFIG = "config";
    private static final String DEVICE_ID = "device_id";
    private static final String SUBTITLE_STYLE = "subtitle_style";
    /**
     * Returned by getDeviceID when none was saved; it is the same string Utils.getMacAddress gives
     * when no address can be read.
     */
    private static final String NO_DEVICE_ID = "02:00:00:00:00:00";

    private final Gson gson = new Gson();

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public User getUser(Context context) {
        String json = getPreferences(context).getString(USER, null);
        if (json == null) {
            // Null means no user is saved, so every getCurrentUser caller must handle null.
            return null;
        }
        // Unlike getConfig, a parse error here is not caught and reaches the caller.
        return gson.fromJson(json, User.class);
    }

    public void saveUser(Context context, User user) {
        getPreferences(context).edit().putString(USER, gson.toJson(user)).apply();
    }

    public void removeUser(Context context) {
        getPreferences(context).edit().remove(USER).apply();
    }

    public Config getConfig(Context context) {
        Config config = null;
        try {
            // The "" default makes Gson return null rather than throw, so a missing config ends in
            // the default below.
            config = gson.fromJson(getPreferences(context).getString(CONFIG, ""), Config.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Covers both a missing value and one that failed to parse.
        if (config == null) {
            config = new Config();
        }
        return config;
    }

    /**
     * The raw JSON string is stored as given; it is only parsed when getConfig reads it.
     */
    public void saveConfig(Context context, String json) {
        getPreferences(context).edit().putString(CONFIG, json).apply();
    }

    public String getDeviceID(Context context) {
        return getPreferences(context).getString(DEVICE_ID, NO_DEVICE_ID);
    }

    public void saveDeviceID(Context context, String deviceID) {
        getPreferences(context).edit().putString(DEVICE_ID, deviceID).apply();
    }

    public SubtitleStyle getSubtitleStyle(Context context) {
        String json = getPreferences(context).getString(SUBTITLE_STYLE, null);
        if (json == null) {
            return new SubtitleStyle();
        }
        return gson.fromJson(json, SubtitleStyle.class);
    }

    public void saveSubtitleStyle(Context context, SubtitleStyle subtitleStyle) {
        getPreferences(context).edit().putString(SUBTITLE_STYLE, gson.toJson(subtitleStyle)).apply();
    }

    public MediaState getMovieState(Context context, long id) {
        SharedPreferences preferences = context.getSharedPreferences(MEDIA_STATE_PREFS, Context.MODE_PRIVATE);
        String key = String.valueOf(id);
        // The contains check separates a movie never saved (null) from one saved at position 0.
        if (!preferences.contains(key)) {
            return null;
        }
        return new MediaState(preferences.getLong(key, 0));
    }

    public void saveMovieState(Context context, long id, MediaState mediaState) {
        // Only the position is written, so getMovieState rebuilds the state from that single long.
        context.getSharedPreferences(MEDIA_STATE_PREFS, Context.MODE_PRIVATE).edit()
                .putLong(String.valueOf(id), mediaState.getPosition()).apply();
    }

    // The locale the localehelper library keeps (set from SettingFragment); anything else is English.
    public String getLanguage(Context context) {
        // Only the language part is compared: a locale such as fa_IR gives "fa", while any other
        // language, such as de, gives "en".
        if (LocaleHelper.INSTANCE.getLocale(context).getLanguage().equals("fa")) {
            return "fa";
        }
        return "en";
    }
}
