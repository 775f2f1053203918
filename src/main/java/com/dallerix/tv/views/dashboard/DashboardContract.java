/*
 * Defines the dashboard's view and presenter contract. The presenter fetches the latest and
 * trending series, VOD and channel rows, and the view receives each row as a string resource id
 * for its title plus a list.
 */
package com.dallerix.tv.views.dashboard;

import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

import java.util.List;

public interface DashboardContract {
    interface View extends BaseView {
        void setPresenter(Presenter presenter);

        void addList(int title, List<Movie> list);

        void addChannelList(int title, List<Channel> list);
    }

    interface Presenter extends BasePresenter {

        void getLatestSeries();

        void getLatestVODs();

        void getTrendChannels();

        void getTrendSeries();

        void getTrendVODs();
    }
}
