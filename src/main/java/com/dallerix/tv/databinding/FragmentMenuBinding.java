/*
 * Binds the fragment_menu layout: a LinearLayoutCompat root holding five AppCompatButtons named
 * activation, global, local, login and register. bind looks each one up by id in that order and
 * either returns a fully populated binding or throws, so callers never see a partly filled one.
 */
package com.dallerix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton activation;

  @NonNull
  public final AppCompatButton global;

  @NonNull
  public final AppCompatButton local;

  @NonNull
  public final AppCompatButton login;

  @NonNull
  public final AppCompatButton register;

  private FragmentMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton activation, @NonNull AppCompatButton global,
      @NonNull AppCompatButton local, @NonNull AppCompatButton login,
      @NonNull AppCompatButton register) {
    this.rootView = rootView;
    this.activation = activation;
    this.global = global;
    this.local = local;
    this.login = login;
    this.register = register;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params only. The addView below attaches, so attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    // Every id assignment comes before its lookup, so a break leaves id on the failing view. If
    // local is the first missing button, the message names local even when register is missing
    // too.
    missingId: {
      id = R.id.activation;
      AppCompatButton activation = ViewBindings.findChildViewById(rootView, id);
      if (activation == null) {
        break missingId;
      }

      id = R.id.global;
      AppCompatButton global = ViewBindings.findChildViewById(rootView, id);
      if (global == null) {
        break missingId;
      }

      id = R.id.local;
      AppCompatButton local = ViewBindings.findChildViewById(rootView, id);
      if (local == null) {
        break missingId;
      }

      id = R.id.login;
      AppCompatButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.register;
      AppCompatButton register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      // Casting the root last means a wrong root type is reported only after all five buttons were
      // found.
      return new FragmentMenuBinding((LinearLayoutCompat) rootView, activation, global, local,
          login, register);
    }
    // The resource name comes from the root's Resources, so the message shows the id's name rather
    // than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
