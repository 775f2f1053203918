/*
 * Holds the station grid view and a repository and registers itself with the view; it has no
 * behaviour of its own.
 */
package com.dallerix.tv.views.radio.list;

import com.dallerix.tv.repositories.RadioRepository;

public class RadioListPresenter implements RadioListContract.Presenter {
    private RadioListContract.View mView;
    private RadioRepository mRepository;

    public RadioListPresenter(RadioListContract.View view, RadioRepository repository) {
        this.mView = view;
        this.mRepository = repository;
        mView.setPresenter(this);
    }

}
