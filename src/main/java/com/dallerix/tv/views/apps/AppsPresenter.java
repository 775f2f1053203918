/*
 * Holds the apps view and repository and registers itself with the view on construction; it
 * defines nothing else.
 */
package com.dallerix.tv.views.apps;

import com.dallerix.tv.repositories.AppsRepository;

public class AppsPresenter implements AppsContract.Presenter {

    private AppsRepository mRepository;
    private AppsContract.View mView;

    public AppsPresenter(AppsContract.View view, AppsRepository repository) {
        mView = view;
        mRepository = repository;

        mView.setPresenter(this);
    }
}
