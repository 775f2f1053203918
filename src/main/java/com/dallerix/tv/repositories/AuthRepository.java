/*
 * Binds one Context to BaseRepository so callers read the saved user and the stored config without
 * passing a Context.
 */
package com.dallerix.tv.repositories;

import android.content.Context;

import com.dallerix.tv.models.Config;
import com.dallerix.tv.models.User;

public class AuthRepository extends BaseRepository {

    private final Context context;

    public AuthRepository(Context context) {
        this.context = context;
    }

    public User getCurrentUser() {
        return getUser(context);
    }

    /**
     * Never null: a missing or unparseable config yields a new default Config.
     */
    public Config getConfig() {
        return getConfig(context);
    }

    // Only the current user's credentials are kept.
    public User retrieveOldUserInfo() {
        return getUser(context);
    }
}
