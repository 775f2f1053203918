/*
 * Exposes the fragment_login layout as typed fields under a LinearLayoutCompat root: back and
 * login buttons, username and password edit texts, error and status text views, and a loading
 * container. inflate builds the view tree and hands it to bind, which resolves the seven children
 * once. Afterwards the binding only returns what it stored.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallerix.tv.R;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton back;

  @NonNull
  public final AppCompatTextView error;

  /**
   * Unlike the other children this is itself a LinearLayoutCompat, the same type as the root, but
   * it is found by its own id and kept separately from rootView.
   */
  @NonNull
  public final LinearLayoutCompat loading;

  @NonNull
  public final AppCompatButton login;

  @NonNull
  public final AppCompatEditText password;

  @NonNull
  public final AppCompatTextView status;

  @NonNull
  public final AppCompatEditText username;

  private FragmentLoginBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatButton back,
      @NonNull AppCompatTextView error, @NonNull LinearLayoutCompat loading,
      @NonNull AppCompatButton login, @NonNull AppCompatEditText password,
      @NonNull AppCompatTextView status, @NonNull AppCompatEditText username) {
    this.rootView = rootView;
    this.back = back;
    this.error = error;
    this.loading = loading;
    this.login = login;
    this.password = password;
    this.status = status;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent drops the root's layout_ attributes from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by addView after inflation, rather than through the inflater, keeps one code path.
    // A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // id always names the lookup in progress, so breaking out leaves it on the first absent view.
    // The checks run back, error, loading, login, password, status, username, so with password and
    // status both missing, only password is reported.
    missingId: {
      id = R.id.back;
      AppCompatButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.error;
      AppCompatTextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.loading;
      LinearLayoutCompat loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.login;
      AppCompatButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.username;
      AppCompatEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root cast happens only after every child was found, and throws ClassCastException if
      // the layout root is another type.
      return new FragmentLoginBinding((LinearLayoutCompat) rootView, back, error, loading, login,
          password, status, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
