/*
 * Binds one Context to BaseRepository and offers only the saved user, which is null when none is
 * stored.
 */
package com.dallerix.tv.repositories;

import android.content.Context;

import com.dallerix.tv.models.User;

public class LivePreviewRepository extends BaseRepository {

    private final Context context;

    public LivePreviewRepository(Context context) {
        this.context = context;
    }

    public User getCurrentUser() {
        return getUser(context);
    }
}
