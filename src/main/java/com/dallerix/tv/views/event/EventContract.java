/*
 * Pairs the event screen's view and presenter, both extending the base types; the view only
 * receives its presenter.
 */
package com.dallerix.tv.views.event;

import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface EventContract {

    interface View extends BaseView{

        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter{
    }

}
