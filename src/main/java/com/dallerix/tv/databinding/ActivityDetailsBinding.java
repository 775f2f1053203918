/*
 * Binds the activity_details layout, rooted in a FrameLayout, to fifteen typed fields: nine text
 * views, three buttons, two fragment containers and one image view. The static inflate overloads
 * create the layout and delegate to bind. bind resolves the ids in the same order as the fields
 * and either builds the binding or throws a NullPointerException for the first id not found. All
 * fields are final and set once, so each binding keeps fixed references into one inflated
 * hierarchy.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class ActivityDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final AppCompatTextView cast;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView dubbedLabel;

  @NonNull
  public final AppCompatTextView duration;

  @NonNull
  public final AppCompatButton favorite;

  @NonNull
  public final AppCompatTextView genre;

  @NonNull
  public final FragmentContainerView listFragment;

  @NonNull
  public final AppCompatButton play;

  @NonNull
  public final AppCompatTextView rate;

  @NonNull
  public final AppCompatTextView release;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatButton trailer;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityDetailsBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView banner,
      @NonNull AppCompatTextView cast, @NonNull FragmentContainerView container,
      @NonNull AppCompatTextView description, @NonNull AppCompatTextView dubbedLabel,
      @NonNull AppCompatTextView duration, @NonNull AppCompatButton favorite,
      @NonNull AppCompatTextView genre, @NonNull FragmentContainerView listFragment,
      @NonNull AppCompatButton play, @NonNull AppCompatTextView rate,
      @NonNull AppCompatTextView release, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title, @NonNull AppCompatButton trailer) {
    this.rootView = rootView;
    this.banner = banner;
    this.cast = cast;
    this.container = container;
    this.description = description;
    this.dubbedLabel = dubbedLabel;
    this.duration = duration;
    this.favorite = favorite;
    this.genre = genre;
    this.listFragment = listFragment;
    this.play = play;
    this.rate = rate;
    this.release = release;
    this.subtitle = subtitle;
    this.title = title;
    this.trailer = trailer;
  }

  /**
   * Returns the narrower FrameLayout type, which the ViewBinding interface allows through a
   * covariant return.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and asks for no attaching, so the inflater has no parent from which to
    // build the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only to build layout params here. addView below is the single
    // place the root gets attached, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailsBinding bind(@NonNull View rootView) {
    int id;
    // This labeled block is the single exit for every failed lookup, and id always holds the id
    // just searched. For example, if banner exists but cast is missing, bind stops at cast, never
    // looks up the later views, and the message names cast.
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

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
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

      id = R.id.favorite;
      AppCompatButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.genre;
      AppCompatTextView genre = ViewBindings.findChildViewById(rootView, id);
      if (genre == null) {
        break missingId;
      }

      // This layout spells the id listFragment in camelCase, unlike list_fragment in the category
      // and dashboard layouts.
      id = R.id.listFragment;
      FragmentContainerView listFragment = ViewBindings.findChildViewById(rootView, id);
      if (listFragment == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.rate;
      AppCompatTextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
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

      id = R.id.trailer;
      AppCompatButton trailer = ViewBindings.findChildViewById(rootView, id);
      if (trailer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout. Any other root type fails here with
      // a ClassCastException rather than the missing-view message.
      return new ActivityDetailsBinding((FrameLayout) rootView, banner, cast, container,
          description, dubbedLabel, duration, favorite, genre, listFragment, play, rate, release,
          subtitle, title, trailer);
    }
    // Converts the failing int id into its package:type/entry name so the exception text is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
