/*
 * Typed access to the fragment_search layout: an advanced button, a list_fragment container, a
 * notFound text view and a search edit text under a LinearLayoutCompat root. bind does the four id
 * lookups in one pass. It either returns a binding with every field set or throws naming the first
 * absent view.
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

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton advanced;

  @NonNull
  public final FragmentContainerView listFragment;

  @NonNull
  public final AppCompatTextView notFound;

  @NonNull
  public final AppCompatEditText search;

  private FragmentSearchBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton advanced, @NonNull FragmentContainerView listFragment,
      @NonNull AppCompatTextView notFound, @NonNull AppCompatEditText search) {
    this.rootView = rootView;
    this.advanced = advanced;
    this.listFragment = listFragment;
    this.notFound = notFound;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Called with no parent, so the root's layout_ attributes from the XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params. Attaching is the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    // The order is advanced, list_fragment, notFound, search. When notFound and search are both
    // missing, id stays at notFound after the break and only that name reaches the message.
    missingId: {
      id = R.id.advanced;
      AppCompatButton advanced = ViewBindings.findChildViewById(rootView, id);
      if (advanced == null) {
        break missingId;
      }

      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      id = R.id.notFound;
      AppCompatTextView notFound = ViewBindings.findChildViewById(rootView, id);
      if (notFound == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; any other type throws ClassCastException here,
      // after the lookups.
      return new FragmentSearchBinding((LinearLayoutCompat) rootView, advanced, listFragment,
          notFound, search);
    }
    // getResourceName maps the int id back to its name, so the exception reads as the missing
    // view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
