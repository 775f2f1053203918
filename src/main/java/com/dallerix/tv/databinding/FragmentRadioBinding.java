/*
 * Binds the fragment_radio layout: a cover image, a play image button, a title text view and the
 * list_fragment container view under a LinearLayoutCompat root. bind fills all four fields in one
 * pass and throws naming the first missing child. The resulting binding is complete and its fields
 * never change.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView cover;

  @NonNull
  public final FragmentContainerView listFragment;

  @NonNull
  public final AppCompatImageButton play;

  @NonNull
  public final AppCompatTextView title;

  private FragmentRadioBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView cover, @NonNull FragmentContainerView listFragment,
      @NonNull AppCompatImageButton play, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.listFragment = listFragment;
    this.play = play;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without the layout params its XML declares.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params during inflation. The addView below attaches the
    // root and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadioBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go cover, list_fragment, play, title, and id is updated before each one. If play is
    // the first absent view, the message names play and title is never searched.
    missingId: {
      id = R.id.cover;
      AppCompatImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast comes after all lookups; a root that is not a LinearLayoutCompat throws
      // ClassCastException here.
      return new FragmentRadioBinding((LinearLayoutCompat) rootView, cover, listFragment, play,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
