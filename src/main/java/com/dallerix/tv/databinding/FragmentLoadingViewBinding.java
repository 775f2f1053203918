/*
 * Wraps the fragment_loading_view layout, whose FrameLayout root is its only exposed view, so bind
 * performs no child lookups.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dallerix.tv.R;

public final class FragmentLoadingViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentLoadingViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the root is inflated unattached and added by hand when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadingViewBinding bind(@NonNull View rootView) {
    // This null check replaces the per-child checks used elsewhere; a root that is not a
    // FrameLayout still fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentLoadingViewBinding((FrameLayout) rootView);
  }
}
