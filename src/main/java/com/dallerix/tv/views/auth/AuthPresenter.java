/*
 * Holds the auth view and repository and registers itself on the view from its constructor;
 * nothing else is defined.
 */
package com.dallerix.tv.views.auth;

import com.dallerix.tv.repositories.AuthRepository;

public class AuthPresenter implements AuthContract.Presenter {

    private AuthRepository mRepository;
    private AuthContract.View mView;

    public AuthPresenter(AuthContract.View view, AuthRepository repository) {
        mView = view;
        mRepository = repository;

        mView.setPresenter(this);
    }
}
