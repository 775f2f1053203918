/*
 * Pairs the settings view, which only receives its presenter, with a presenter that declares no
 * methods of its own.
 */
package com.dallerix.tv.views.setting;

import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface SettingContract {

    interface View extends BaseView {
        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {

    }

}
