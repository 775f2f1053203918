/*
 * Exposes the SharedPreferences helpers of BaseRepository, which take a Context per call.
 */
package com.dallerix.tv.repositories;

import android.content.Context;

public class AppsRepository extends BaseRepository {

    public AppsRepository(Context context) {
    }
}
