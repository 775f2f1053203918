/*
 * Holds the settings view and repository; its constructor hands itself to the view through
 * setPresenter, so constructing it wires both sides.
 */
package com.dallerix.tv.views.setting;

import com.dallerix.tv.repositories.SettingRepository;

public class SettingPresenter implements SettingContract.Presenter {

    private SettingContract.View mView;
    private SettingRepository mRepository;

    public SettingPresenter(SettingContract.View view, SettingRepository repository) {
        this.mView = view;
        this.mRepository = repository;
        this.mView.setPresenter(this);
    }

}
