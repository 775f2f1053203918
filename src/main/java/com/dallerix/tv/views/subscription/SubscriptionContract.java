/*
 * Pairs a presenter that checks purchase status for a track id with a view that receives the
 * resulting user, error or status text and can stop its polling.
 */
package com.dallerix.tv.views.subscription;

import com.dallerix.tv.models.User;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface SubscriptionContract {

    interface Presenter extends BasePresenter{
        void checkSubscriptionStatus(String tackId);
    }

    interface View extends BaseView{
        void success(User user);
        void error(String error);
        void error(int message);
        void setPresenter(Presenter presenter);
        void setStatus(int message);
        void stopStatusCheckLoop();
    }
}
