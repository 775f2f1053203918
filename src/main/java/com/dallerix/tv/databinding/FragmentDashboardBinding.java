/*
 * Binds the fragment_dashboard layout, rooted in a LinearLayoutCompat, to fourteen typed fields:
 * ten text views, an image view, two LinearLayoutCompats and a FragmentContainerView. inflate,
 * with or without a parent, inflates the layout and hands the root to bind. bind resolves the ids
 * in a fixed order and returns a binding only when all are present, otherwise throwing a
 * NullPointerException for the first one absent.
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

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it has the same type as panel and rateBar but is the layout root
   * rather than a looked-up child.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final AppCompatTextView cast;

  @NonNull
  public final AppCompatTextView clock;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView dubbedLabel;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final AppCompatTextView genre;

  /**
   * Filled from the snake_case id list_fragment, so renaming that id in the layout requires
   * changing the lookup in bind as well.
   */
  @NonNull
  public final FragmentContainerView listFragment;

  @NonNull
  public final LinearLayoutCompat panel;

  @NonNull
  public final AppCompatTextView rate;

  /**
   * A LinearLayoutCompat bound from id rateBar, separate from the text view bound from id rate.
   */
  @NonNull
  public final LinearLayoutCompat rateBar;

  @NonNull
  public final AppCompatTextView release;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private; instances are created only by bind once all fourteen views are found.
   */
  private FragmentDashboardBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView banner, @NonNull AppCompatTextView cast,
      @NonNull AppCompatTextView clock, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView dubbedLabel, @NonNull AppCompatTextView duration,
      @NonNull AppCompatTextView genre, @NonNull FragmentContainerView listFragment,
      @NonNull LinearLayoutCompat panel, @NonNull AppCompatTextView rate,
      @NonNull LinearLayoutCompat rateBar, @NonNull AppCompatTextView release,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.cast = cast;
    this.clock = clock;
    this.description = description;
    this.dubbedLabel = dubbedLabel;
    this.duration = duration;
    this.genre = genre;
    this.listFragment = listFragment;
    this.panel = panel;
    this.rate = rate;
    this.rateBar = rateBar;
    this.release = release;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so no parent supplies layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and, when requested, attached afterwards through addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so breaking out leaves id on the view that was not found.
    // For example, if panel is absent, bind stops there and never looks up rate, rateBar, release,
    // subtitle or title.
    missingId: {
      id = R.id.banner;
      AppCompatImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.cast;
      AppCompatTextView cast = ViewBindings.findChildViewById(rootView, id);
      if (cast == null) {
        break missingId;
      }

      id = R.id.clock;
      AppCompatTextView clock = ViewBindings.findChildViewById(rootView, id);
      if (clock == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dubbedLabel;
      AppCompatTextView dubbedLabel = ViewBindings.findChildViewById(rootView, id);
      if (dubbedLabel == null) {
        break missingId;
      }

      id = R.id.duration;
      AppCompatTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.genre;
      AppCompatTextView genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      // This layout uses list_fragment, while ActivityDetailsBinding looks up listFragment for the
      // field of the same name.
      id = R.id.list_fragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayoutCompat panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.rate;
      AppCompatTextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.rateBar;
      LinearLayoutCompat rateBar = ViewBindings.findChildViewById(rootView, id);
      if (rateBar == null) {
        break missingId;
      }

      id = R.id.release;
      AppCompatTextView release = ViewBindings.findChildViewById(rootView, id);
      if (release == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat; any other root type throws ClassCastException
      // instead of returning a binding.
      return new FragmentDashboardBinding((LinearLayoutCompat) rootView, banner, cast, clock,
          description, dubbedLabel, duration, genre, listFragment, panel, rate, rateBar, release,
          subtitle, title);
    }
    // The id left by the failed lookup is converted to its resource name, giving a message in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
