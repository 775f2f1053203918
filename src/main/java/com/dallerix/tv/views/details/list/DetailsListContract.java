/*
 * Defines the details-list view, which takes titled rows of movies and a presenter, and an empty
 * presenter type.
 */
package com.dallerix.tv.views.details.list;

import com.dallerix.tv.models.Movie;

import java.util.List;

public interface DetailsListContract {

    interface View {

        void setPresenter(Presenter presenter);

        void addList(int row, String title, List<Movie> list);
    }

    interface Presenter {
    }

}
