/*
 * Defines the favorites screen: the presenter loads live, series and VOD favorites, and the view
 * receives them as rows and toggles an empty message.
 */
package com.dallerix.tv.views.favorite;

import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

import java.util.List;

public interface FavoriteContract {

    interface View extends BaseView {

        /**
         * title is a string resource id, which the view resolves.
         */
        void addChannelList(int row, int title, List<Channel> channelList);
        void addMovieList(int row, int title, List<Movie> movieList);

        void showEmpty(boolean value);

        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter{

        void getLives();
        void getSeries();
        void getVODs();
    }
}
