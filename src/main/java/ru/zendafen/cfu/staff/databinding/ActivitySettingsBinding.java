/*
 * Binds the views of the settings layout to typed fields: an export button, a save button, a
 * numeric-looking text input, two switches, a preview text and a toolbar. A caller either inflates
 * the layout through an inflate method, which passes its root to bind, or calls bind on an
 * existing root. bind checks seven child IDs in order and, on the first missing one, throws with
 * that ID's resource name. The holder is immutable once built.
 */
package ru.zendafen.cfu.staff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import ru.zendafen.cfu.staff.R;

/**
 * Instances come only from bind, through the inflate methods or a direct call, because the
 * constructor is private.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonExportCsv;

  @NonNull
  public final MaterialButton buttonSave;

  @NonNull
  public final TextInputEditText inputFutureDays;

  @NonNull
  public final SwitchMaterial switchDebugAugust;

  @NonNull
  public final SwitchMaterial switchSplitMwps;

  @NonNull
  public final TextView textPreviewPeriod;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reached only after every lookup in bind succeeded; the two MaterialButton and two
   * SwitchMaterial parameters are easy to swap without a compile error, so their order must match
   * the call in bind.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonExportCsv, @NonNull MaterialButton buttonSave,
      @NonNull TextInputEditText inputFutureDays, @NonNull SwitchMaterial switchDebugAugust,
      @NonNull SwitchMaterial switchSplitMwps, @NonNull TextView textPreviewPeriod,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonExportCsv = buttonExportCsv;
    this.buttonSave = buttonSave;
    this.inputFutureDays = inputFutureDays;
    this.switchDebugAugust = switchDebugAugust;
    this.switchSplitMwps = switchSplitMwps;
    this.textPreviewPeriod = textPreviewPeriod;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout parameters; the real
    // attach happens only in the branch below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break carries the failing ID out of
    // the block to the error path.
    missingId: {
      // Checks run in declaration order. For example, if only switchSplitMwps is missing, the five
      // checks before it pass, the fifth check breaks with id equal to R.id.switchSplitMwps, and
      // textPreviewPeriod and toolbar are never searched.
      id = R.id.buttonExportCsv;
      MaterialButton buttonExportCsv = ViewBindings.findChildViewById(rootView, id);
      if (buttonExportCsv == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      MaterialButton buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.inputFutureDays;
      TextInputEditText inputFutureDays = ViewBindings.findChildViewById(rootView, id);
      if (inputFutureDays == null) {
        break missingId;
      }

      id = R.id.switchDebugAugust;
      SwitchMaterial switchDebugAugust = ViewBindings.findChildViewById(rootView, id);
      if (switchDebugAugust == null) {
        break missingId;
      }

      id = R.id.switchSplitMwps;
      SwitchMaterial switchSplitMwps = ViewBindings.findChildViewById(rootView, id);
      if (switchSplitMwps == null) {
        break missingId;
      }

      id = R.id.textPreviewPeriod;
      TextView textPreviewPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textPreviewPeriod == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast here is the only check on the root's type; a root that is not a LinearLayout
      // throws ClassCastException after all lookups have passed.
      return new ActivitySettingsBinding((LinearLayout) rootView, buttonExportCsv, buttonSave,
          inputFutureDays, switchDebugAugust, switchSplitMwps, textPreviewPeriod, toolbar);
    }
    // The message carries the resource name, for example package:id/switchSplitMwps, instead of
    // the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
