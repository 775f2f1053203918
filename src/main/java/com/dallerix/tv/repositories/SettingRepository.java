/*
 * Binds one Context to BaseRepository for the settings: it reads the user and config, reads and
 * writes the subtitle style, and removes the user.
 */
package com.dallerix.tv.repositories;

import android.content.Context;

import com.dallerix.tv.models.Config;
import com.dallerix.tv.models.SubtitleStyle;
import com.dallerix.tv.models.User;

public class SettingRepository extends BaseRepository {

    private final Context context;

    public SettingRepository(Context context) {
        this.context = context;
    }

    public User getCurrentUser() {
        return getUser(context);
    }

    public Config getConfig() {
        return getConfig(context);
    }

    public SubtitleStyle getSubtitleStyle() {
        return getSubtitleStyle(context);
    }

    public void saveSubtitleStyle(SubtitleStyle subtitleStyle) {
        saveSubtitleStyle(context, subtitleStyle);
    }

    /**
     * Deletes only the saved user; config, device id, subtitle style and playback positions stay
     * stored.
     */
    public void removeCurrentUser() {
        removeUser(context);
    }
}
