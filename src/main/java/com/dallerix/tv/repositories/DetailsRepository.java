/*
 * Binds one Context to BaseRepository for the saved user, the language code and saved playback
 * positions.
 */
package com.dallerix.tv.repositories;

import android.content.Context;

import com.dallerix.tv.models.MediaState;
import com.dallerix.tv.models.User;

public class DetailsRepository extends BaseRepository {

    private final Context context;

    public DetailsRepository(Context context) {
        this.context = context;
    }

    public User getCurrentUser() {
        return getUser(context);
    }

    public String getLanguage() {
        return getLanguage(context);
    }

    public MediaState getMovieState(long id) {
        // Null means the movie was never saved, which is not the same as a saved position 0.
        return getMovieState(context, id);
    }
}
