/*
 * Defines the view/presenter pair for the category screen. The presenter fetches pages of movies
 * (VODs) or series by category or genre, optionally limited to dubbed titles, and pushes each page
 * to the view through addList. resetPagination makes the next fetch start again from the first
 * item.
 */
package com.dallerix.tv.views.category;

import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Genre;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

import java.util.List;

public interface CategoryContract {

    interface View extends BaseView {

        /**
         * Receives one page of items per successful non-empty fetch, so it can be called many
         * times for a single list.
         */
        void addList(List<Movie> movies);

        void setPresenter(CategoryContract.Presenter presenter);
    }

    interface Presenter extends BasePresenter {
        void getVODs(Category category);
        void getVODs(Category category, boolean isDubbed);
        void getVODs(Genre genre);
        void getVODs(Genre genre, boolean isDubbed);

        void getSeries(Category category);
        void getSeries(Category category, boolean isDubbed);
        void getSeries(Genre genre);
        void getSeries(Genre genre, boolean isDubbed);

        void resetPagination();

    }
}
