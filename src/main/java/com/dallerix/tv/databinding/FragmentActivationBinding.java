/*
 * Binds the activation screen's layout. inflate builds fragment_activation, optionally adds it to
 * a parent, and passes the new root to bind. bind finds eight views by id and wraps them with the
 * ConstraintLayout root. Callers then reach the code field, the three buttons, the status, error
 * and title text and the loading container through public fields instead of calling findViewById.
 * bind checks the views in a fixed order and throws on the first one that is missing, so a binding
 * exists only when all eight are present.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentActivationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton active;

  @NonNull
  public final AppCompatButton back;

  @NonNull
  public final AppCompatEditText code;

  @NonNull
  public final AppCompatTextView error;

  @NonNull
  public final LinearLayoutCompat loading;

  @NonNull
  public final AppCompatTextView status;

  @NonNull
  public final AppCompatButton subscription;

  @NonNull
  public final AppCompatTextView title;

  private FragmentActivationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton active, @NonNull AppCompatButton back,
      @NonNull AppCompatEditText code, @NonNull AppCompatTextView error,
      @NonNull LinearLayoutCompat loading, @NonNull AppCompatTextView status,
      @NonNull AppCompatButton subscription, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.active = active;
    this.back = back;
    this.code = code;
    this.error = error;
    this.loading = loading;
    this.status = status;
    this.subscription = subscription;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached view tree: with a null parent, no container layout params are applied and
   * nothing is attached.
   */
  @NonNull
  public static FragmentActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so parent only supplies layout params. Attaching is
    // done by addView below, so that bind receives the layout root and not parent.
    View root = inflater.inflate(R.layout.fragment_activation, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.active;
      AppCompatButton active = ViewBindings.findChildViewById(rootView, id);
      if (active == null) {
        break missingId;
      }

      id = R.id.back;
      AppCompatButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // If code and title are both missing, active and back resolve, the break here skips the
      // rest, and only code appears in the message.
      id = R.id.code;
      AppCompatEditText code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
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

      id = R.id.status;
      AppCompatTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.subscription;
      AppCompatButton subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; binding any other view type that
      // holds these ids throws ClassCastException here.
      return new FragmentActivationBinding((ConstraintLayout) rootView, active, back, code, error,
          loading, status, subscription, title);
    }
    // Reached only through a break, when id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
