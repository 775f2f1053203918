/*
 * Holds typed references to the views of the activity_auth layout: a FrameLayout root, a
 * FragmentContainerView and a text view. inflate builds the layout and hands it to bind. bind
 * looks up each required child by id and either returns a binding or throws, naming the first id
 * it could not find.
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

public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final AppCompatTextView version;

  private ActivityAuthBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView container, @NonNull AppCompatTextView version) {
    this.rootView = rootView;
    this.container = container;
    this.version = version;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the parent only supplies layout params. Attaching is
    // then done by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null check, so breaking out of this block reports the
    // view that failed. The root must also be a FrameLayout, or the cast below throws.
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new ActivityAuthBinding((FrameLayout) rootView, container, version);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
