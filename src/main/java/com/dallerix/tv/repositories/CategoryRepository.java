/*
 * Binds one Context to BaseRepository, offering the saved user (null if none) and a language code
 * that is always "fa" or "en".
 */
package com.dallerix.tv.repositories;

import android.content.Context;

import com.dallerix.tv.models.User;

public class CategoryRepository extends BaseRepository {

    private final Context context;

    public CategoryRepository(Context context) {
        this.context = context;
    }

    public User getCurrentUser() {
        return getUser(context);
    }

    public String getLanguage() {
        return getLanguage(context);
    }
}
