/*
 * Declares the menu screen's view/presenter pair; the presenter adds no methods of its own beyond
 * the base contract.
 */
package com.dallerix.tv.views.menu;

import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface MenuContract {

    interface View extends BaseView {
        void setPresenter(MenuContract.Presenter presenter);
    }

    interface Presenter extends BasePresenter {

    }
}
