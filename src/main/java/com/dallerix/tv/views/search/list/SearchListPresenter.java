/*
 * Holds the view and repository, and on construction registers itself with the view through
 * setPresenter. It defines no further behavior.
 */
package com.dallerix.tv.views.search.list;

import com.dallerix.tv.repositories.SearchRepository;

public class SearchListPresenter implements SearchListContract.Presenter {

    private SearchListContract.View mView;
    private SearchRepository mRepository;

    public SearchListPresenter(SearchListContract.View view, SearchRepository repository) {
        mView = view;
        mRepository = repository;
        mView.setPresenter(this);
    }
}
