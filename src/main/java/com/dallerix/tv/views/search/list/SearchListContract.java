/*
 * Pairs a result-row view that takes titled movie lists with a presenter that declares no methods.
 */
package com.dallerix.tv.views.search.list;

import com.dallerix.tv.models.Movie;

import java.util.List;

public interface SearchListContract {
    interface View {

        void addList(int row, int titleId, List<Movie> items);

        void setPresenter(Presenter presenter);

    }

    interface Presenter {
    }
}
