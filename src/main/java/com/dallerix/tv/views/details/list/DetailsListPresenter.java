/*
 * Connects the details list view to a repository and, on construction, registers itself with that
 * view through setPresenter; it adds no further behavior.
 */
package com.dallerix.tv.views.details.list;

import com.dallerix.tv.repositories.DetailsRepository;

public class DetailsListPresenter implements DetailsListContract.Presenter {

    private DetailsListContract.View mView;
    private DetailsRepository mRepository;


    public DetailsListPresenter(DetailsListContract.View mView, DetailsRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;

        mView.setPresenter(this);
    }

}
