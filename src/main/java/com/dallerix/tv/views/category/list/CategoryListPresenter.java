/*
 * Presenter for the row list. It holds the view and repository and registers itself on the view in
 * its constructor, with no other behaviour.
 */
package com.dallerix.tv.views.category.list;

import com.dallerix.tv.repositories.CategoryRepository;

public class CategoryListPresenter implements CategoryListContract.Presenter {

    private CategoryListContract.View mView;
    private CategoryRepository mRepository;


    public CategoryListPresenter(CategoryListContract.View mView, CategoryRepository mRepository) {

        this.mView = mView;
        this.mRepository = mRepository;

        this.mView.setPresenter(this);
    }
}
