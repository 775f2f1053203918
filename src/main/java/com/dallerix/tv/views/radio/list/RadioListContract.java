/*
 * Contract between the station grid and its presenter; the view takes station batches, and the
 * presenter declares no methods.
 */
package com.dallerix.tv.views.radio.list;

import com.dallerix.tv.models.Radio;

import java.util.List;

public interface RadioListContract {
    interface View {
        void setPresenter(RadioListContract.Presenter presenter);

        void addList(String genre, List<Radio> list);
    }

    interface Presenter {
    }
}
