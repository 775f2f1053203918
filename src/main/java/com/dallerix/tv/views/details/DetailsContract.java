/*
 * Declares the view callbacks of the details screen, which cover series and VOD info, favorite
 * display and season rows. It also declares the presenter requests that fetch info and change
 * favorites. The presenter is registered through the view's setPresenter.
 */
package com.dallerix.tv.views.details;

import com.dallerix.tv.models.FavoriteOperation;
import com.dallerix.tv.models.FavoriteType;
import com.dallerix.tv.models.Movie;
import com.dallerix.tv.models.Series;
import com.dallerix.tv.models.VOD;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

import java.util.List;

public interface DetailsContract {
    interface View extends BaseView {
        void loadSeriesInfo(Series series);

        void loadVODInfo(VOD vod);

        void changeFavorite(boolean loadFromLocal);

        void addList(int row, String title, List<Movie> list);

        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {
        void getSeriesInfo(long id);

        void getVODInfo(long id);

        void setToFavorite(long originId, FavoriteType type, FavoriteOperation operation);
    }
}
