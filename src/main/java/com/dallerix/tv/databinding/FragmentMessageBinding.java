/*
 * Typed handle on the fragment_message layout: an icon image, title and message text views, and
 * positive and negative buttons under a LinearLayoutCompat root. inflate creates the tree, and
 * bind resolves the five children in the order icon, message, negative, positive, title. The
 * constructor is private, so bind is the only way a binding is made, and it throws if any child is
 * absent.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatButton negative;

  @NonNull
  public final AppCompatButton positive;

  @NonNull
  public final AppCompatTextView title;

  private FragmentMessageBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView message,
      @NonNull AppCompatButton negative, @NonNull AppCompatButton positive,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.negative = negative;
    this.positive = positive;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no layout params from its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the addView below does, so attachToParent true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each search, breaking out keeps the first missing id. If negative
    // is absent, positive and title are not searched at all.
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.negative;
      AppCompatButton negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      AppCompatButton positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed; a different root type throws
      // ClassCastException.
      return new FragmentMessageBinding((LinearLayoutCompat) rootView, icon, message, negative,
          positive, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
