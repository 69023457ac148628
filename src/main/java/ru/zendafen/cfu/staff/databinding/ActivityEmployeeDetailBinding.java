/*
 * Binds the views of the employee detail screen's layout to typed fields, so callers can reach
 * them without repeated lookups. A caller either uses an inflate method, which inflates the layout
 * and hands its root to bind, or calls bind on a root it already has. bind looks up ten child
 * views by ID in a fixed order. It either builds the holder from all of them or throws, naming the
 * first ID it could not find. Every field is final and set once in the private constructor, so a
 * holder refers only to views of the single tree passed to bind.
 */
package ru.zendafen.cfu.staff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zendafen.cfu.staff.R;

public final class ActivityEmployeeDetailBinding implements ViewBinding {
  /**
   * The root of the bound tree, returned by getRoot; bind casts the view it receives to
   * LinearLayout, so passing a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final TextInputEditText inputLogin;

  @NonNull
  public final TextInputEditText inputMwps;

  @NonNull
  public final TextInputEditText inputName;

  @NonNull
  public final TextInputEditText inputPassword;

  @NonNull
  public final TextInputEditText inputRoles;

  @NonNull
  public final TextInputLayout layoutPassword;

  @NonNull
  public final SwitchMaterial switchNoCard;

  @NonNull
  public final SwitchMaterial switchPastDates;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityEmployeeDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonSave, @NonNull TextInputEditText inputLogin,
      @NonNull TextInputEditText inputMwps, @NonNull TextInputEditText inputName,
      @NonNull TextInputEditText inputPassword, @NonNull TextInputEditText inputRoles,
      @NonNull TextInputLayout layoutPassword, @NonNull SwitchMaterial switchNoCard,
      @NonNull SwitchMaterial switchPastDates, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonSave = buttonSave;
    this.inputLogin = inputLogin;
    this.inputMwps = inputMwps;
    this.inputName = inputName;
    this.inputPassword = inputPassword;
    this.inputRoles = inputRoles;
    this.layoutPassword = layoutPassword;
    this.switchNoCard = switchNoCard;
    this.switchPastDates = switchPastDates;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes get no parent
   * to resolve against and the caller must place the root itself.
   */
  @NonNull
  public static ActivityEmployeeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because it is dereferenced directly in
   * that case.
   */
  @NonNull
  public static ActivityEmployeeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent is still passed so it can supply layout
    // parameters for the root, and attaching is done below only when asked.
    View root = inflater.inflate(R.layout.activity_employee_detail, parent, false);
    // Attaching happens before bind, so the view is already in parent even if bind then throws for
    // a missing child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A child whose ID is found but whose class differs from the declared field type fails with
   * ClassCastException when it is assigned, not with the NullPointerException below.
   */
  @NonNull
  public static ActivityEmployeeDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives each failed lookup a direct jump to the error path; the success path
    // returns from inside the block, so code after it runs only after a break.
    missingId: {
      // id is assigned before each lookup, so after a break it holds the ID that failed. For
      // example, if buttonSave and inputLogin are found but inputMwps is not, the break leaves id
      // equal to R.id.inputMwps, and later lookups are never tried. Only the first missing view in
      // this order is reported.
      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.inputLogin;
      TextInputEditText inputLogin = ViewBindings.findChildViewById(rootView, id);
      if (inputLogin == null) {
        break missingId;
      }

      id = R.id.inputMwps;
      TextInputEditText inputMwps = ViewBindings.findChildViewById(rootView, id);
      if (inputMwps == null) {
        break missingId;
      }

      id = R.id.inputName;
      TextInputEditText inputName = ViewBindings.findChildViewById(rootView, id);
      if (inputName == null) {
        break missingId;
      }

      id = R.id.inputPassword;
      TextInputEditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.inputRoles;
      TextInputEditText inputRoles = ViewBindings.findChildViewById(rootView, id);
      if (inputRoles == null) {
        break missingId;
      }

      id = R.id.layoutPassword;
      TextInputLayout layoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPassword == null) {
        break missingId;
      }

      id = R.id.switchNoCard;
      SwitchMaterial switchNoCard = ViewBindings.findChildViewById(rootView, id);
      if (switchNoCard == null) {
        break missingId;
      }

      id = R.id.switchPastDates;
      SwitchMaterial switchPastDates = ViewBindings.findChildViewById(rootView, id);
      if (switchPastDates == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order; several neighbouring
      // parameters share the type TextInputEditText, so a swap would still compile.
      return new ActivityEmployeeDetailBinding((LinearLayout) rootView, buttonSave, inputLogin,
          inputMwps, inputName, inputPassword, inputRoles, layoutPassword, switchNoCard,
          switchPastDates, toolbar);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/inputMwps,
    // so the exception names the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
