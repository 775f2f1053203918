/*
 * Contract between the row list fragment and its presenter. The view takes rows at given
 * positions, and the presenter declares no methods.
 */
package com.dallerix.tv.views.categorized.list;

import com.dallerix.tv.models.Genre;
import com.dallerix.tv.models.Movie;

import java.util.List;

public interface CategorizedListContract {

    interface View {

        void setPresenter(Presenter p);

        void addList(int position, String title, List<Movie> movies);

        void addGenres(int position, String title, List<Genre> genres);
    }

    interface Presenter {
    }

}
