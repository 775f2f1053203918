/*
 * Pairs the auth view, which receives its presenter, with a presenter interface declaring nothing
 * beyond BasePresenter.
 */
package com.dallerix.tv.views.auth;

import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface AuthContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {

    }
}
