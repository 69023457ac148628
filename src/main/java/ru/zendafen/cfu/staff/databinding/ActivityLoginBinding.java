/*
 * Binds the views of the login layout to typed fields: two text inputs, a login button, a progress
 * bar, and a status text with a separate status view beside it. A caller either inflates the
 * layout through an inflate method, which then calls bind, or calls bind on a root it already has.
 * bind looks up six children by ID in a fixed order and throws if any is missing, naming the first
 * absent one. The holder is immutable, and all its fields come from one view tree.
 */
package ru.zendafen.cfu.staff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import ru.zendafen.cfu.staff.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so the layout may use any view class under this ID, but callers get
   * only View methods without a cast.
   */
  @NonNull
  public final View apiStatusDot;

  @NonNull
  public final MaterialButton buttonLogin;

  @NonNull
  public final TextInputEditText inputLogin;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final ProgressBar progressLogin;

  @NonNull
  public final TextView textApiStatus;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull View apiStatusDot,
      @NonNull MaterialButton buttonLogin, @NonNull TextInputEditText inputLogin,
      @NonNull TextInputEditText inputPassword, @NonNull ProgressBar progressLogin,
      @NonNull TextView textApiStatus) {
    this.rootView = rootView;
    this.apiStatusDot = apiStatusDot;
    this.buttonLogin = buttonLogin;
    this.inputLogin = inputLogin;
    this.inputPassword = inputPassword;
    this.progressLogin = progressLogin;
    this.textApiStatus = textApiStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate and done below, so parent can still provide layout
    // parameters when the caller does not want the root added.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id first, so a break leaves id naming the view that was not
    // found; the return inside the block is the only way out without throwing.
    missingId: {
      // A null result can come from the ID being absent or from rootView not being a ViewGroup; in
      // both cases the first ID checked, R.id.apiStatusDot, is the one reported.
      id = R.id.apiStatusDot;
      View apiStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (apiStatusDot == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      MaterialButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.inputLogin;
      TextInputEditText inputLogin = ViewBindings.findChildViewById(rootView, id);
      if (inputLogin == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.progressLogin;
      ProgressBar progressLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressLogin == null) {
        break missingId;
      }

      id = R.id.textApiStatus;
      TextView textApiStatus = ViewBindings.findChildViewById(rootView, id);
      if (textApiStatus == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, apiStatusDot, buttonLogin,
          inputLogin, inputPassword, progressLogin, textApiStatus);
    }
    // The exception message gives the resource name, such as package:id/inputPassword, rather than
    // the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
