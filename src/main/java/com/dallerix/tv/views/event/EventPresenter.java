/*
 * Keeps the event view and repository and registers itself with the view in its constructor; it
 * has no other behavior.
 */
package com.dallerix.tv.views.event;

import com.dallerix.tv.repositories.EventRepository;

public class EventPresenter implements EventContract.Presenter {

    private EventContract.View mView;
    private EventRepository mRepository;

    public EventPresenter(EventContract.View mView, EventRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;

        mView.setPresenter(this);
    }

}
