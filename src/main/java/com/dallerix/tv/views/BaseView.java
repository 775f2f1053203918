/*
 * Loading-overlay contract; showLoading takes the id of the container view.
 */
package com.dallerix.tv.views;

public interface BaseView {
    void showLoading(int id);
    void hideLoading();
}
