package com.dallerix.tv.repositories;

import android.content.Context;

public class AppsRepository extends BaseRepository {

    private final Context context;

    public AppsRepository(Context context) {
        this.context = context;
    }
}
