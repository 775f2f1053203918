/*
 * Gives callers typed references to the twenty views of the fragment_setting layout: seven
 * AppCompatTextView fields and thirteen AppCompatButton fields under a LinearLayoutCompat root.
 * Either inflate overload builds the view tree and hands it to bind. Callers can also call bind
 * directly on a tree inflated elsewhere. bind looks up every child id and calls the private
 * constructor only when all of them are found. If any view is absent, construction stops with a
 * NullPointerException naming that view's resource id, so an instance that exists has every field
 * set, and no field changes after construction.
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

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it receives to
   * LinearLayoutCompat, so a root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The public view fields are final and assigned once in the constructor. bind passes only views
   * it actually found, so none of them is null.
   */
  @NonNull
  public final AppCompatTextView appPassword;

  @NonNull
  public final AppCompatTextView appUsername;

  @NonNull
  public final AppCompatTextView customerId;

  @NonNull
  public final AppCompatButton english;

  @NonNull
  public final AppCompatTextView expiration;

  @NonNull
  public final AppCompatButton large;

  @NonNull
  public final AppCompatButton logout;

  @NonNull
  public final AppCompatButton medium;

  @NonNull
  public final AppCompatButton normal;

  @NonNull
  public final AppCompatTextView password;

  @NonNull
  public final AppCompatButton persian;

  @NonNull
  public final AppCompatButton small;

  @NonNull
  public final AppCompatButton style1;

  @NonNull
  public final AppCompatButton style2;

  @NonNull
  public final AppCompatButton style3;

  @NonNull
  public final AppCompatButton style4;

  @NonNull
  public final AppCompatButton style5;

  @NonNull
  public final AppCompatTextView username;

  @NonNull
  public final AppCompatTextView version;

  @NonNull
  public final AppCompatButton xlarge;

  /**
   * Private, so bind is the only way to create an instance, and bind only gets here after every
   * lookup succeeded. Arguments arrive in the same order as the fields are declared.
   */
  private FragmentSettingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView appPassword, @NonNull AppCompatTextView appUsername,
      @NonNull AppCompatTextView customerId, @NonNull AppCompatButton english,
      @NonNull AppCompatTextView expiration, @NonNull AppCompatButton large,
      @NonNull AppCompatButton logout, @NonNull AppCompatButton medium,
      @NonNull AppCompatButton normal, @NonNull AppCompatTextView password,
      @NonNull AppCompatButton persian, @NonNull AppCompatButton small,
      @NonNull AppCompatButton style1, @NonNull AppCompatButton style2,
      @NonNull AppCompatButton style3, @NonNull AppCompatButton style4,
      @NonNull AppCompatButton style5, @NonNull AppCompatTextView username,
      @NonNull AppCompatTextView version, @NonNull AppCompatButton xlarge) {
    this.rootView = rootView;
    this.appPassword = appPassword;
    this.appUsername = appUsername;
    this.customerId = customerId;
    this.english = english;
    this.expiration = expiration;
    this.large = large;
    this.logout = logout;
    this.medium = medium;
    this.normal = normal;
    this.password = password;
    this.persian = persian;
    this.small = small;
    this.style1 = style1;
    this.style2 = style2;
    this.style3 = style3;
    this.style4 = style4;
    this.style5 = style5;
    this.username = username;
    this.version = version;
    this.xlarge = xlarge;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to LinearLayoutCompat so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the tree is left detached and its root gets no layout
   * params from a parent.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout params. It also keeps the
    // return value as the layout's own root rather than parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // Attaching is done by hand after inflation, so the inflated root becomes one child of parent
    // and bind still receives that root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a check breaks out, the code after
    // the block knows which view was missing.
    int id;
    // Any failed lookup breaks out of this labeled block, and the only normal exit from the block
    // is the return at its end. Reaching the code after it therefore means a required view was
    // absent. Lookups run in field order, so when several ids are missing, only the first one is
    // reported: appPassword before appUsername, and so on.
    missingId: {
      id = R.id.appPassword;
      // findChildViewById searches the views under rootView and returns a generic type. A view
      // with this id but of another class would therefore fail with ClassCastException on this
      // assignment instead of being treated as missing.
      AppCompatTextView appPassword = ViewBindings.findChildViewById(rootView, id);
      if (appPassword == null) {
        break missingId;
      }

      id = R.id.appUsername;
      AppCompatTextView appUsername = ViewBindings.findChildViewById(rootView, id);
      if (appUsername == null) {
        break missingId;
      }

      id = R.id.customerId;
      AppCompatTextView customerId = ViewBindings.findChildViewById(rootView, id);
      if (customerId == null) {
        break missingId;
      }

      id = R.id.english;
      AppCompatButton english = ViewBindings.findChildViewById(rootView, id);
      if (english == null) {
        break missingId;
      }

      id = R.id.expiration;
      AppCompatTextView expiration = ViewBindings.findChildViewById(rootView, id);
      if (expiration == null) {
        break missingId;
      }

      id = R.id.large;
      AppCompatButton large = ViewBindings.findChildViewById(rootView, id);
      if (large == null) {
        break missingId;
      }

      id = R.id.logout;
      AppCompatButton logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.medium;
      AppCompatButton medium = ViewBindings.findChildViewById(rootView, id);
      if (medium == null) {
        break missingId;
      }

      id = R.id.normal;
      AppCompatButton normal = ViewBindings.findChildViewById(rootView, id);
      if (normal == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatTextView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.persian;
      AppCompatButton persian = ViewBindings.findChildViewById(rootView, id);
      if (persian == null) {
        break missingId;
      }

      id = R.id.small;
      AppCompatButton small = ViewBindings.findChildViewById(rootView, id);
      if (small == null) {
        break missingId;
      }

      id = R.id.style1;
      AppCompatButton style1 = ViewBindings.findChildViewById(rootView, id);
      if (style1 == null) {
        break missingId;
      }

      id = R.id.style2;
      AppCompatButton style2 = ViewBindings.findChildViewById(rootView, id);
      if (style2 == null) {
        break missingId;
      }

      id = R.id.style3;
      AppCompatButton style3 = ViewBindings.findChildViewById(rootView, id);
      if (style3 == null) {
        break missingId;
      }

      id = R.id.style4;
      AppCompatButton style4 = ViewBindings.findChildViewById(rootView, id);
      if (style4 == null) {
        break missingId;
      }

      id = R.id.style5;
      AppCompatButton style5 = ViewBindings.findChildViewById(rootView, id);
      if (style5 == null) {
        break missingId;
      }

      id = R.id.username;
      AppCompatTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.version;
      AppCompatTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.xlarge;
      AppCompatButton xlarge = ViewBindings.findChildViewById(rootView, id);
      if (xlarge == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view. The cast assumes the layout root is
      // a LinearLayoutCompat.
      return new FragmentSettingBinding((LinearLayoutCompat) rootView, appPassword, appUsername,
          customerId, english, expiration, large, logout, medium, normal, password, persian, small,
          style1, style2, style3, style4, style5, username, version, xlarge);
    }
    // getResourceName turns the numeric id back into its package:type/name form. For example, an
    // absent xlarge button gives a message ending in id/xlarge.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
