/*
 * Binds the fragment_request layout: a list_fragment container, a manual button, a search edit
 * text and a status text view under a LinearLayoutCompat root. Both inflate overloads pass the new
 * tree to bind, which resolves the four children once and throws on the first missing one. A
 * returned binding therefore always has every field set.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FragmentContainerView listFragment;

  @NonNull
  public final AppCompatButton manual;

  @NonNull
  public final AppCompatEditText search;

  @NonNull
  public final AppCompatTextView status;

  private FragmentRequestBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FragmentContainerView listFragment, @NonNull AppCompatButton manual,
      @NonNull AppCompatEditText search, @NonNull AppCompatTextView status) {
    this.rootView = rootView;
    this.listFragment = listFragment;
    this.manual = manual;
    this.search = search;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is inflated without the layout params its XML asks for.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching happens through addView, which requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If search is missing, the break leaves id at search and
    // status is never looked up.
    missingId: {
      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      id = R.id.manual;
      AppCompatButton manual = ViewBindings.findChildViewById(rootView, id);
      if (manual == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Casting the root last means a wrong root type surfaces only after all four children were
      // found.
      return new FragmentRequestBinding((LinearLayoutCompat) rootView, listFragment, manual, search,
          status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
