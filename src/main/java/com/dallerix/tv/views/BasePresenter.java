/*
 * Empty marker type that presenter contracts, such as ActivationContract.Presenter, extend.
 */
package com.dallerix.tv.views;

public interface BasePresenter {
}
