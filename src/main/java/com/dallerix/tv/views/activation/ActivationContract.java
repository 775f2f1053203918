/*
 * Pairs the activation screen with its presenter: the presenter runs activate(code) and reports
 * progress through setStatus, success through result and failure through either error overload.
 */
package com.dallerix.tv.views.activation;

import com.dallerix.tv.models.User;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface ActivationContract {

    interface View extends BaseView {
        void setStatus(int id);
        void setPresenter(Presenter presenter);
        void result(User user);
        void error(String error);
        void error(int id);
    }

    interface Presenter extends BasePresenter {
        void activate(String code);
    }
}
