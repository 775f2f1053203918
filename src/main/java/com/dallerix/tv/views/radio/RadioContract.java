/*
 * Defines the two roles for the radio screen: the view receives batches of stations to show, and
 * the presenter fetches categories and stations for it.
 */
package com.dallerix.tv.views.radio;

import com.dallerix.tv.models.Category;
import com.dallerix.tv.models.Radio;
import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

import java.util.List;

public interface RadioContract {
    interface View extends BaseView {
        void addList(String genre, List<Radio> list);

        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {
        void getCategories();

        void getChannels();

        void getChannels(Category category);
    }
}
