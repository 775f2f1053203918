/*
 * Pairs a view that accepts titled movie or channel rows, keyed by a column type, with a presenter
 * role that declares no methods.
 */
package com.dallerix.tv.views.favorite.list;

import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.Movie;

import java.util.List;

public interface FavoriteListContract {
    interface View {
        public void addMovieList(int nColumn, String title, List<Movie> movies);
        public void addChannelList(int nColumn, String title, List<Channel> channels);

        void setPresenter(Presenter presenter);
    }
    interface Presenter {
    }
}
