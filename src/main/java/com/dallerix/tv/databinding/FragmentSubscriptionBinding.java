/*
 * Gives callers typed references to the seven child views of the fragment_subscription layout
 * under its ConstraintLayout root: two buttons, three text views, a LinearLayoutCompat and an
 * AppCompatImageView. The inflate overloads build the tree and pass it to bind. bind checks every
 * id in turn and constructs the object only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class FragmentSubscriptionBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to ConstraintLayout, so another root class
   * fails with ClassCastException.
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
   * Reachable only from bind, which passes views it has already found, so every field is non-null.
   */
  private FragmentSubscriptionBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the tree is not attached and gets no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's own root as the result, while parent, if given, still
    // supplies layout params. attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.fragment_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still naming the view being searched. Checks go back,
    // check, error, loading, qr, status, title, so the earliest missing one in that order is
    // reported.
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

      // Reached only after all seven lookups succeeded.
      return new FragmentSubscriptionBinding((ConstraintLayout) rootView, back, check, error,
          loading, qr, status, title);
    }
    // The resource name, for instance one ending in id/qr when the image view is absent, makes the
    // failure message readable instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
