/*
 * Binds one Context to BaseRepository for the saved user and for the installed app's version code,
 * read from the package manager.
 */
package com.dallerix.tv.repositories;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dallerix.tv.models.User;

public class MainRepository extends BaseRepository {

    private final Context context;

    public MainRepository(Context context) {
        this.context = context;
    }

    public User getCurrentUser() {
        return getUser(context);
    }

    public int appVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 marks a version that could not be read.
            return 0;
        }
    }
}
