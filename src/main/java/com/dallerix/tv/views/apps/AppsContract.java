/*
 * Pairs the apps screen's view, which receives its presenter, with an empty presenter interface.
 */
package com.dallerix.tv.views.apps;

import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface AppsContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {

    }
}
