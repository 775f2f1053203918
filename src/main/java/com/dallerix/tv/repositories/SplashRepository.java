/*
 * Wraps BaseRepository's context-taking storage methods with the Context given at construction, so
 * callers can read the user, config and device ID, and save the device ID, without passing a
 * Context each time.
 */
package com.dallerix.tv.repositories;

import android.content.Context;

import com.dallerix.tv.models.Config;
import com.dallerix.tv.models.User;

public class SplashRepository extends BaseRepository {

    private final Context context;

    public SplashRepository(Context context) {
        this.context = context;
    }

    public User getCurrentUser() {
        return getUser(context);
    }

    public Config getConfig(){
        return getConfig(context);
    }

    public void saveDeviceID(String deviceID) {
        saveDeviceID(context, deviceID);
    }

    public String getDeviceID() {
        return getDeviceID(context);
    }
}
