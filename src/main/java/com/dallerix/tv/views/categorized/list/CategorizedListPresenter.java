/*
 * Presenter for the row list with no behavior of its own. It keeps the view and repository and
 * registers itself with the view when constructed.
 */
package com.dallerix.tv.views.categorized.list;

import com.dallerix.tv.repositories.CategorizedRepository;

public class CategorizedListPresenter implements CategorizedListContract.Presenter {

    private CategorizedListContract.View mView;
    private CategorizedRepository mRepository;

    public CategorizedListPresenter(CategorizedListContract.View mView, CategorizedRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;

        this.mView.setPresenter(this);
    }

}
