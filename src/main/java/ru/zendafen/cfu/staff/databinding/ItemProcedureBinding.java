/*
 * Gives typed access to the views of one procedure row built from item_procedure. inflate creates
 * the layout and hands its root to bind, which finds five child views by id and casts the root
 * itself for procedureRoot. If any child is missing, no instance is built and a
 * NullPointerException names the first missing id. rootView and procedureRoot always refer to the
 * same LinearLayout.
 */
package ru.zendafen.cfu.staff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.zendafen.cfu.staff.R;

public final class ItemProcedureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconStatus;

  @NonNull
  public final LinearLayout procedureRoot;

  @NonNull
  public final TextView textGuest;

  @NonNull
  public final TextView textPlace;

  @NonNull
  public final TextView textProcedure;

  @NonNull
  public final TextView textTime;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded; it stores the
   * references without checking them.
   */
  private ItemProcedureBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconStatus,
      @NonNull LinearLayout procedureRoot, @NonNull TextView textGuest, @NonNull TextView textPlace,
      @NonNull TextView textProcedure, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.iconStatus = iconStatus;
    this.procedureRoot = procedureRoot;
    this.textGuest = textGuest;
    this.textPlace = textPlace;
    this.textProcedure = textProcedure;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProcedureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProcedureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root rather than the parent; attaching
    // is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_procedure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProcedureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, with iconStatus first; a break leaves id set to the failed
    // lookup. If textPlace is absent, for example, the exception names textPlace even when later
    // views would also be missing.
    missingId: {
      id = R.id.iconStatus;
      ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a non-LinearLayout root throws
      // ClassCastException here, after iconStatus has already been checked.
      LinearLayout procedureRoot = (LinearLayout) rootView;

      id = R.id.textGuest;
      TextView textGuest = ViewBindings.findChildViewById(rootView, id);
      if (textGuest == null) {
        break missingId;
      }

      id = R.id.textPlace;
      TextView textPlace = ViewBindings.findChildViewById(rootView, id);
      if (textPlace == null) {
        break missingId;
      }

      id = R.id.textProcedure;
      TextView textProcedure = ViewBindings.findChildViewById(rootView, id);
      if (textProcedure == null) {
        break missingId;
      }

      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      return new ItemProcedureBinding((LinearLayout) rootView, iconStatus, procedureRoot,
          textGuest, textPlace, textProcedure, textTime);
    }
    // Reached only through a break; getResourceName turns id into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
