/*
 * Contract for the row list. The view inserts one titled or untitled row of movies at a given
 * index, and the presenter declares no methods.
 */
package com.dallerix.tv.views.category.list;

import com.dallerix.tv.models.Movie;

import java.util.List;

public interface CategoryListContract {

    interface View {

        void addList(int row, String title, List<Movie> movies);

        void setPresenter(Presenter presenter);

    }

    interface Presenter {
    }
}
