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

    public Config getConfig() {
        return getConfig(context);
    }

    // Nothing stores credentials apart from the current user, so they are all there is to offer.
    public User retrieveOldUserInfo() {
        User user = getUser(context);
        if (user == null) {
            return new User();
        }
        return user;
    }
}
