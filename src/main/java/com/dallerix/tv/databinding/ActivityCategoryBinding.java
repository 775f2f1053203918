/*
 * Binds the activity_category layout, whose root is a LinearLayoutCompat, to typed fields for two
 * buttons, a fragment container and a title text view. Both inflate overloads inflate the layout
 * and pass the root to bind. bind checks the four ids in a fixed order and throws a
 * NullPointerException naming the first one absent from the layout.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class ActivityCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton all;

  @NonNull
  public final AppCompatButton dubbed;

  /**
   * Bound from the snake_case id list_fragment, not from listFragment as in
   * ActivityDetailsBinding.
   */
  @NonNull
  public final FragmentContainerView listFragment;

  @NonNull
  public final AppCompatTextView title;

  private ActivityCategoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton all, @NonNull AppCompatButton dubbed,
      @NonNull FragmentContainerView listFragment, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.all = all;
    this.dubbed = dubbed;
    this.listFragment = listFragment;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed only while attachToParent is false; with true, the addView below
    // dereferences it.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order all, dubbed, list_fragment, title. If both dubbed and title are
    // missing, the message names dubbed, because the first failure breaks out with id still
    // holding its value.
    missingId: {
      id = R.id.all;
      AppCompatButton all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.dubbed;
      AppCompatButton dubbed = ViewBindings.findChildViewById(rootView, id);
      if (dubbed == null) {
        break missingId;
      }

      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityCategoryBinding((LinearLayoutCompat) rootView, all, dubbed, listFragment,
          title);
    }
    // getResourceName turns the int id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
