/*
 * Binds fragment_apps, a ConstraintLayout holding a title, a menu bar and a FragmentContainerView
 * for a nested list fragment. inflate creates the layout, attaches it only when asked, and passes
 * the root to bind. bind requires all three views before it returns a binding.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentAppsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds only the container view; the binding itself does not add or manage any fragment inside
   * it.
   */
  @NonNull
  public final FragmentContainerView listFragment;

  @NonNull
  public final LinearLayoutCompat menuBar;

  @NonNull
  public final TextView title;

  private FragmentAppsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView listFragment, @NonNull LinearLayoutCompat menuBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.listFragment = listFragment;
    this.menuBar = menuBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here; attaching happens below, so a null parent is valid
    // only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // list_fragment is checked first, so it is the id reported when several views are missing.
      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      id = R.id.menuBar;
      LinearLayoutCompat menuBar = ViewBindings.findChildViewById(rootView, id);
      if (menuBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException even if all
      // three views were found.
      return new FragmentAppsBinding((ConstraintLayout) rootView, listFragment, menuBar, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
