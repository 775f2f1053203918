/*
 * Gives typed access to the fragment_favorite layout: its FrameLayout root, the empty text view
 * and the list_fragment container. Both inflate overloads end in bind, which resolves every child
 * once and throws if one is absent, so a returned binding always has all fields set.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView empty;

  @NonNull
  public final FragmentContainerView listFragment;

  private FragmentFavoriteBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView empty,
      @NonNull FragmentContainerView listFragment) {
    this.rootView = rootView;
    this.empty = empty;
    this.listFragment = listFragment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply only layout params. The addView below
    // does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoriteBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it still holds the first missing view's
    // id for the message.
    missingId: {
      id = R.id.empty;
      AppCompatTextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new FragmentFavoriteBinding((FrameLayout) rootView, empty, listFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
