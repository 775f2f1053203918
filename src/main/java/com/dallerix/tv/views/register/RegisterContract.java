/*
 * Connects the registration screen to its presenter. The presenter checks a subscription by track
 * id. The view shows status text and errors, stops polling when asked, logs events and receives
 * the active user.
 */
package com.dallerix.tv.views.register;

import android.os.Bundle;

import com.dallerix.tv.models.User;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface RegisterContract {

    interface View extends BaseView {

        void error(int message);

        void error(String message);

        void stopStatusCheckLoop();

        void success(User user);

        void setStatus(int stringId);

        void log(String key,Bundle bundle);

        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {

        void checkSubscriptionStatus(String trackId);
    }
}
