/*
 * Defines the two-way contract for the categorized screen. The presenter loads categories and
 * their items, and the view receives one genres row and one titled row of movies per category,
 * each at a given position.
 */
package com.dallerix.tv.views.categorized;

import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Genre;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

import java.util.List;

public interface CategorizedContract {

    interface View extends BaseView {

        void setPresenter(Presenter p);

        void initGenres();

        /**
         * The position is a row index on screen. The presenter passes the category's index plus
         * one, so these rows sit below the genres row.
         */
        void addList(int position, String title, List<Movie> movies);

        void addGenres(int position, String title, List<Genre> genres);
    }

    interface Presenter extends BasePresenter {

        void getCategories(int mode);

        void getSeries(Category category, int row);

        void getVODs(Category category, int row);

    }

}
