/*
 * Defines the two roles of the dashboard rows: the view accepts titled rows of movies or channels,
 * and it is handed its presenter.
 */
package com.dallerix.tv.views.dashboard.list;

import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.Movie;

import java.util.List;

public interface DashboardListContract {
    interface View {
        void setPresenter(Presenter presenter);

        void addList(int title, List<Movie> list);

        void addChannelList(String title, List<Channel> list);
    }

    interface Presenter {

    }
}
