/*
 * Gives typed access to the advanced search form in fragment_advanced_search. inflate creates the
 * layout and hands its root to bind. bind looks up seven views and returns them with the
 * LinearLayoutCompat root. The form has four text fields, a genre spinner and back and search
 * buttons, reached through public final fields set once. Any missing view stops bind with an
 * exception that names it.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentAdvancedSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton back;

  @NonNull
  public final AppCompatEditText cast;

  @NonNull
  public final AppCompatEditText director;

  @NonNull
  public final AppCompatSpinner genre;

  @NonNull
  public final AppCompatEditText name;

  @NonNull
  public final AppCompatButton search;

  @NonNull
  public final AppCompatEditText year;

  private FragmentAdvancedSearchBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton back, @NonNull AppCompatEditText cast,
      @NonNull AppCompatEditText director, @NonNull AppCompatSpinner genre,
      @NonNull AppCompatEditText name, @NonNull AppCompatButton search,
      @NonNull AppCompatEditText year) {
    this.rootView = rootView;
    this.back = back;
    this.cast = cast;
    this.director = director;
    this.genre = genre;
    this.name = name;
    this.search = search;
    this.year = year;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvancedSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation; the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvancedSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards keeps bind's argument as the layout
    // root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_advanced_search, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvancedSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back;
      AppCompatButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cast;
      AppCompatEditText cast = ViewBindings.findChildViewById(rootView, id);
      if (cast == null) {
        break missingId;
      }

      id = R.id.director;
      AppCompatEditText director = ViewBindings.findChildViewById(rootView, id);
      if (director == null) {
        break missingId;
      }

      id = R.id.genre;
      // The only spinner here; if the layout gives this id a view that is not an AppCompatSpinner,
      // the assignment throws ClassCastException instead of returning null.
      AppCompatSpinner genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatButton search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.year;
      AppCompatEditText year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new FragmentAdvancedSearchBinding((LinearLayoutCompat) rootView, back, cast, director,
          genre, name, search, year);
    }
    // id holds the lookup that broke out, so the message names the first missing view in the order
    // back, cast, director, genre, name, search, year.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
