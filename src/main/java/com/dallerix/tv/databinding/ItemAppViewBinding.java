/*
 * Gives callers typed references to the three views of the item_app_view layout: two ImageViews,
 * banner and icon, and a TextView, title, under a LinearLayoutCompat root. inflate builds the tree
 * and passes it to bind. bind checks each id and builds the object only when all three are found.
 * Otherwise it throws a NullPointerException naming the missing one.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class ItemAppViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the received view to LinearLayoutCompat.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ItemAppViewBinding(@NonNull LinearLayoutCompat rootView, @NonNull ImageView banner,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached, as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned here is always the layout's own root, even when parent is given.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_app_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run banner, icon, title, and the first one that returns null ends the block with id
    // still set to it.
    missingId: {
      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three views were found.
      return new ItemAppViewBinding((LinearLayoutCompat) rootView, banner, icon, title);
    }
    // The message carries the resource name, for instance ending in id/icon, rather than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
