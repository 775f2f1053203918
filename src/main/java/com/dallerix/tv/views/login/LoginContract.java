/*
 * Pairs the login screen with its presenter: the presenter runs login and then accountInfo, and
 * reports progress, errors, success or a need for activation back through the view's callbacks,
 * while setPresenter links the two.
 */
package com.dallerix.tv.views.login;

import android.os.Bundle;

import com.dallerix.tv.models.User;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface LoginContract {
    interface View extends BaseView {
        void result(User user);
        void error(String error);
        void error(int error);
        void goToActivation(User user);
        void setStatus(int status);
        void setPresenter(Presenter presenter);
        void log(String event, Bundle bundle);
    }

    interface Presenter extends BasePresenter {
        void login(String username, String password);
        void accountInfo(User user);
    }
}
