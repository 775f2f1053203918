/*
 * Gives callers typed references to the views of the item_card_view_with_label layout: a badge
 * container and its text, an image, a LinearProgressIndicator and a title under a LinearLayout
 * root. The root is also exposed as the container field. inflate builds the tree and delegates to
 * bind. bind checks each child id, reuses the root for container, and either returns a fully
 * populated object or throws a NullPointerException naming the first missing id.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dallerix.tv.R;

public final class ItemCardViewWithLabelBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat badge;

  @NonNull
  public final AppCompatTextView badgeText;

  /**
   * Not looked up by id: bind assigns the root view itself, so it never triggers the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final TextView title;

  private ItemCardViewWithLabelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat badge, @NonNull AppCompatTextView badgeText,
      @NonNull LinearLayout container, @NonNull ImageView image,
      @NonNull LinearProgressIndicator progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeText = badgeText;
    this.container = container;
    this.image = image;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardViewWithLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardViewWithLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout's own root. A true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_card_view_with_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardViewWithLabelBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break reports the missing view. The check order is
    // badge, badgeText, image, progress, title.
    missingId: {
      id = R.id.badge;
      LinearLayoutCompat badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.badgeText;
      AppCompatTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // container is the root cast to LinearLayout rather than a child found by id. It therefore
      // cannot be missing and can only fail with ClassCastException. It sits between two lookups
      // without changing id.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five child lookups succeeded. rootView is passed twice, once as the
      // root and once as container.
      return new ItemCardViewWithLabelBinding((LinearLayout) rootView, badge, badgeText, container,
          image, progress, title);
    }
    // The message names the absent view by resource name, for instance one ending in id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
