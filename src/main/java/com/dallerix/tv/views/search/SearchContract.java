/*
 * Declares the two sides of the search screen: a view that shows result rows and a not-found
 * state, and a presenter that runs a search from five filter strings.
 */
package com.dallerix.tv.views.search;

import com.dallerix.tv.models.Movie;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

import java.util.List;

public interface SearchContract {
    interface View extends BaseView {

        void addList(int row, int titleId, List<Movie> items);

        void notFound(boolean show);

        void setPresenter(Presenter presenter);

    }

    interface Presenter extends BasePresenter {
        void search(String search,String year,String cast,String director, String genre);
    }
}
