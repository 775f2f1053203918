/*
 * Presenter for the menu that only holds its view and repository and registers itself with the
 * view on construction.
 */
package com.dallerix.tv.views.menu;

import com.dallerix.tv.repositories.AuthRepository;

public class MenuPresenter implements MenuContract.Presenter{
    private MenuContract.View mView;
    private AuthRepository mRepository;

    public MenuPresenter(MenuContract.View mView, AuthRepository mRepository) {
        this.mView = mView;
        this.mRepository = mRepository;
        mView.setPresenter(this);
    }
}
