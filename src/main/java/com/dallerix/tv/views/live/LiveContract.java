/*
 * Declares the live TV screen's two roles: the presenter fetches categories, a chosen category's
 * channels and favorite changes, while the view shows categories and channels and repaints the
 * favorite button.
 */
package com.dallerix.tv.views.live;

import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Channel;
import com.dallerix.tv.models.FavoriteOperation;
import com.dallerix.tv.models.FavoriteType;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

import java.util.List;

public interface LiveContract {
    interface View extends BaseView {
        void addCategories(List<Category> categories);
        void addChannels(List<Channel> channels);

        void setPresenter(Presenter presenter);

        /**
         * isFirst true repaints only the button; false also saves the user's changed favorites, as
         * LiveFragment does.
         */
        void changeFavorite(boolean isFirst);
    }

    interface Presenter extends BasePresenter {
        void getCategories();
        void getChannels(Category category);

        void setToFavorite(long channelId, FavoriteType favoriteType, FavoriteOperation operation);
    }
}
