/*
 * Binds fragment_categorized, whose ConstraintLayout root must contain one FragmentContainerView
 * with id list_fragment. inflate creates the view tree, attaches it to parent only when requested,
 * and passes the root to bind.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentCategorizedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView listFragment;

  private FragmentCategorizedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView listFragment) {
    this.rootView = rootView;
    this.listFragment = listFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategorizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategorizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the tree; when attachToParent is true, addView does it, so a
    // null parent is allowed only when the flag is false.
    View root = inflater.inflate(R.layout.fragment_categorized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategorizedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single required view, any failed lookup reports list_fragment.
      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentCategorizedBinding((ConstraintLayout) rootView, listFragment);
    }
    // getResourceName gives the full package:type/entry name, so the message names the missing
    // view exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
