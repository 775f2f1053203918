/*
 * Declares the rows view, which accepts a presenter and adds titled rows of apps, plus an empty
 * presenter.
 */
package com.dallerix.tv.views.apps.list;

import com.dallerix.tv.models.App;

import java.util.List;

public interface AppsListContract {

    interface View {
        void setPresenter(Presenter presenter);
        void addList(int row, String title, List<App> cards);
    }

    interface Presenter {

    }
}
