/*
 * Links the favorites view to a repository and, in its constructor, hands itself to that view
 * through setPresenter; it stores both and adds no behavior.
 */
package com.dallerix.tv.views.favorite.list;

import com.dallerix.tv.repositories.FavoriteRepository;

public class FavoriteListPresenter implements FavoriteListContract.Presenter {
    private FavoriteListContract.View mView;

    private FavoriteRepository mRepository;

    public FavoriteListPresenter(FavoriteListContract.View view, FavoriteRepository repository) {
        this.mView = view;
        this.mRepository = repository;
        this.mView.setPresenter(this);
    }
}
