/*
 * Presenter for the live preview screen; it holds the view and the repository, and its constructor
 * registers it with the view through setPresenter.
 */
package com.dallerix.tv.views.live.preview;

import com.dallerix.tv.repositories.LivePreviewRepository;

public class LivePreviewPresenter implements LivePreviewContract.Presenter {

    private LivePreviewContract.View mView;
    private LivePreviewRepository mRepository;

    public LivePreviewPresenter(LivePreviewContract.View mView, LivePreviewRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;
        this.mView.setPresenter(this);
    }
}
