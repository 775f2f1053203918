/*
 * Declares the contract between the main screen and its presenter. The presenter fetches app info,
 * latest events and purchase status, and calls back into the view to show dialogs, reschedule
 * polling, stop a status loop or report a renewal.
 */
package com.dallerix.tv.views.main;

import com.dallerix.tv.models.Event;
import com.dallerix.tv.models.User;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface MainContract {

    interface View extends BaseView {
        void setPresenter(MainContract.Presenter presenter);

        void updateDialog(String url,int latestVersion);

        void messageDialog(Event event);

        void scheduleNextEventsCall();

        void stopStatusCheckLoop();

        void renewalCompleted(User user);
    }

    interface Presenter extends BasePresenter {
        void getAppInfo();

        void getLatestEvents();

        void checkSubscriptionStatus(String trackId);
    }
}
