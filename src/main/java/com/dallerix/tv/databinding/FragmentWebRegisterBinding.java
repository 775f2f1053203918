/*
 * Gives callers typed references to the views of the fragment_web_register layout: back and check
 * buttons, error, status and title text views, a LinearLayoutCompat named loading, and an
 * AppCompatImageView named qr, all under a ConstraintLayout root. inflate builds the tree and
 * delegates to bind. bind looks up each id and returns a fully populated object, or throws a
 * NullPointerException naming the missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentWebRegisterBinding implements ViewBinding {
  /**
   * Returned by getRoot after bind has cast the received view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton back;

  @NonNull
  public final AppCompatButton check;

  @NonNull
  public final AppCompatTextView error;

  @NonNull
  public final LinearLayoutCompat loading;

  @NonNull
  public final AppCompatImageView qr;

  @NonNull
  public final AppCompatTextView status;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this, after each view was found, so the seven public fields are never null.
   */
  private FragmentWebRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton back, @NonNull AppCompatButton check,
      @NonNull AppCompatTextView error, @NonNull LinearLayoutCompat loading,
      @NonNull AppCompatImageView qr, @NonNull AppCompatTextView status,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.back = back;
    this.check = check;
    this.error = error;
    this.loading = loading;
    this.qr = qr;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false during inflation so the returned view is this layout's root, which bind
    // casts. Attaching, when requested, happens by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_web_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebRegisterBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so breaking out leaves it pointing at the missing view.
    // The lookup order decides which id is named when several are absent, with back checked first
    // and title last.
    missingId: {
      id = R.id.back;
      AppCompatButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.check;
      AppCompatButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.error;
      AppCompatTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayoutCompat loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.qr;
      AppCompatImageView qr = ViewBindings.findChildViewById(rootView, id);
      if (qr == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view.
      return new FragmentWebRegisterBinding((ConstraintLayout) rootView, back, check, error,
          loading, qr, status, title);
    }
    // Converts the numeric id to its package:type/name string, for example one ending in
    // id/loading, before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
