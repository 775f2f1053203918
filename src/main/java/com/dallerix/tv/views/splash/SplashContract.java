/*
 * Pairs the splash view with its presenter: the presenter registers itself through setPresenter,
 * reports progress with setStatus, and ends each account check with result or goToAuthenticate.
 */
package com.dallerix.tv.views.splash;

import com.dallerix.tv.models.User;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface SplashContract {
    interface View extends BaseView {

        void setStatus(int statusRes);

        void result(User user);

        void goToAuthenticate();

        void goToMain();

        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {

        void getUserInfo(User user);

    }
}
