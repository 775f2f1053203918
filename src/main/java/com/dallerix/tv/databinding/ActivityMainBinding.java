/*
 * Binds the activity_main layout, rooted in a LinearLayoutCompat, to thirteen typed fields: ten
 * text views, one image view, one nested LinearLayoutCompat and a FragmentContainerView. inflate
 * creates the hierarchy, and bind resolves each id in the fixed order of its checks, so every
 * field is non-null once a binding exists. A missing id ends bind with a NullPointerException
 * naming that id, and the ids after it are never checked.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView apps;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final AppCompatTextView dashboard;

  @NonNull
  public final AppCompatTextView favorites;

  @NonNull
  public final AppCompatTextView live;

  @NonNull
  public final AppCompatImageView logo;

  /**
   * Found among the root's descendants, so this is a different LinearLayoutCompat from rootView
   * even though both have the same type.
   */
  @NonNull
  public final LinearLayoutCompat menu;

  @NonNull
  public final AppCompatTextView movies;

  @NonNull
  public final AppCompatTextView radio;

  @NonNull
  public final AppCompatTextView request;

  @NonNull
  public final AppCompatTextView search;

  @NonNull
  public final AppCompatTextView series;

  @NonNull
  public final AppCompatTextView setting;

  /**
   * Private; the only caller is bind, after all thirteen lookups have succeeded.
   */
  private ActivityMainBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView apps,
      @NonNull FragmentContainerView container, @NonNull AppCompatTextView dashboard,
      @NonNull AppCompatTextView favorites, @NonNull AppCompatTextView live,
      @NonNull AppCompatImageView logo, @NonNull LinearLayoutCompat menu,
      @NonNull AppCompatTextView movies, @NonNull AppCompatTextView radio,
      @NonNull AppCompatTextView request, @NonNull AppCompatTextView search,
      @NonNull AppCompatTextView series, @NonNull AppCompatTextView setting) {
    this.rootView = rootView;
    this.apps = apps;
    this.container = container;
    this.dashboard = dashboard;
    this.favorites = favorites;
    this.live = live;
    this.logo = logo;
    this.menu = menu;
    this.movies = movies;
    this.radio = radio;
    this.request = request;
    this.search = search;
    this.series = series;
    this.setting = setting;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching means the root is created without layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and then attached by addView. The parent must therefore
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break leaves the failing id in place. For
    // example, a layout missing both logo and search fails at logo, the earlier of the two in this
    // order.
    missingId: {
      id = R.id.apps;
      AppCompatTextView apps = ViewBindings.findChildViewById(rootView, id);
      if (apps == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dashboard;
      AppCompatTextView dashboard = ViewBindings.findChildViewById(rootView, id);
      if (dashboard == null) {
        break missingId;
      }

      id = R.id.favorites;
      AppCompatTextView favorites = ViewBindings.findChildViewById(rootView, id);
      if (favorites == null) {
        break missingId;
      }

      id = R.id.live;
      AppCompatTextView live = ViewBindings.findChildViewById(rootView, id);
      if (live == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.menu;
      LinearLayoutCompat menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.movies;
      AppCompatTextView movies = ViewBindings.findChildViewById(rootView, id);
      if (movies == null) {
        break missingId;
      }

      id = R.id.radio;
      AppCompatTextView radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      id = R.id.request;
      AppCompatTextView request = ViewBindings.findChildViewById(rootView, id);
      if (request == null) {
        break missingId;
      }

      id = R.id.search;
      AppCompatTextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.series;
      AppCompatTextView series = ViewBindings.findChildViewById(rootView, id);
      if (series == null) {
        break missingId;
      }

      id = R.id.setting;
      AppCompatTextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      // The cast requires the inflated root itself to be a LinearLayoutCompat; a different root
      // type throws ClassCastException here.
      return new ActivityMainBinding((LinearLayoutCompat) rootView, apps, container, dashboard,
          favorites, live, logo, menu, movies, radio, request, search, series, setting);
    }
    // The id is turned into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
