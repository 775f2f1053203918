/*
 * Declares the view and presenter roles of the live preview screen; the view only receives its
 * presenter.
 */
package com.dallerix.tv.views.live.preview;

import com.dallerix.tv.views.BasePresenter;
import com.dallerix.tv.views.BaseView;

public interface LivePreviewContract {
    interface View extends BaseView {
        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {

    }
}
