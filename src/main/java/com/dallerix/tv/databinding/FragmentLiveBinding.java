/*
 * Holds typed references to every view of the fragment_live layout under a LinearLayoutCompat
 * root: two RecyclerViews, a favorite image button, a fullscreen button, an icon, a name label and
 * a media3 PlayerView. Callers reach it through inflate or bind, and bind is where all seven
 * lookups happen. The fields are final, so the binding keeps the views it found at bind time.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final RecyclerView channelList;

  @NonNull
  public final AppCompatImageButton favorite;

  @NonNull
  public final AppCompatButton fullscreen;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final PlayerView playerView;

  private FragmentLiveBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView categoryList, @NonNull RecyclerView channelList,
      @NonNull AppCompatImageButton favorite, @NonNull AppCompatButton fullscreen,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView name,
      @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.categoryList = categoryList;
    this.channelList = channelList;
    this.favorite = favorite;
    this.fullscreen = fullscreen;
    this.icon = icon;
    this.name = name;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout_ attributes on the root element, so the
    // root gets no layout params from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params are built for it. Attaching is left to the
    // explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first null. For example, if both
    // channelList and name were missing, the break after channelList fires first and the exception
    // names only channelList.
    missingId: {
      id = R.id.categoryList;
      RecyclerView categoryList = ViewBindings.findChildViewById(rootView, id);
      if (categoryList == null) {
        break missingId;
      }

      id = R.id.channelList;
      RecyclerView channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      id = R.id.favorite;
      AppCompatImageButton favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      AppCompatButton fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Only here, after all seven checks pass, is the root cast; a root other than
      // LinearLayoutCompat throws ClassCastException.
      return new FragmentLiveBinding((LinearLayoutCompat) rootView, categoryList, channelList,
          favorite, fullscreen, icon, name, playerView);
    }
    // getResourceName turns the numeric id into its resource name, so the message says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
