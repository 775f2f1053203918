/*
 * Keeps the rows view and repository and registers itself with the view through setPresenter when
 * constructed; it has no other behavior.
 */
package com.dallerix.tv.views.apps.list;

import com.dallerix.tv.repositories.AppsRepository;

public class AppsListPresenter implements AppsListContract.Presenter {

    private AppsRepository mRepository;
    private AppsListContract.View mView;

    public AppsListPresenter(AppsListContract.View view, AppsRepository repository) {
        mView = view;
        mRepository = repository;

        mView.setPresenter(this);
    }
}
