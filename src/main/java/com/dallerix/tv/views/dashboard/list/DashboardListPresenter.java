/*
 * Binds the dashboard list view to a repository and registers itself with the view through
 * setPresenter at construction; it adds no other behaviour.
 */
package com.dallerix.tv.views.dashboard.list;

import com.dallerix.tv.repositories.DashboardRepository;

public class DashboardListPresenter implements DashboardListContract.Presenter {

    private final DashboardListContract.View mView;
    private final DashboardRepository mRepository;

    public DashboardListPresenter(DashboardListContract.View view, DashboardRepository repository) {
        mView = view;
        mRepository = repository;

        mView.setPresenter(this);
    }
}
