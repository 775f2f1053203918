/*
 * Binds the activity_event layout, a LinearLayoutCompat root holding two text views and a button,
 * to typed fields. inflate creates the view tree and calls bind. bind resolves message, positive
 * and title in that order and throws a NullPointerException naming the first one that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class ActivityEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatButton positive;

  @NonNull
  public final AppCompatTextView title;

  private ActivityEventBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView message, @NonNull AppCompatButton positive,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.message = message;
    this.positive = positive;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used only for layout params. Attaching happens here, so a
    // true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.activity_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it names the view not found. For
    // example, a layout without positive produces an exception for positive even if title is also
    // absent, since title is never checked.
    missingId: {
      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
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

      return new ActivityEventBinding((LinearLayoutCompat) rootView, message, positive, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
