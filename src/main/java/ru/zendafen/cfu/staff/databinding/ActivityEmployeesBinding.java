/*
 * Binds the views of the employees list layout to typed fields: a denied-state text, an add
 * button, a progress bar, a list and a toolbar. The inflate methods inflate the layout and pass
 * its root to bind; bind can also be called on an existing root. bind checks five child IDs in
 * order and throws on the first one that is missing. The root is exposed twice, as rootView and as
 * adminRoot, because the layout's root view is itself one of the bound views.
 */
package ru.zendafen.cfu.staff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import ru.zendafen.cfu.staff.R;

public final class ActivityEmployeesBinding implements ViewBinding {
  /**
   * The same object as adminRoot; both are set from the view passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Taken by casting the root rather than by ID lookup, because findChildViewById only searches
   * the root's children, and a lookup for the root's own ID would return null and wrongly fail.
   */
  @NonNull
  public final CoordinatorLayout adminRoot;

  @NonNull
  public final TextView deniedState;

  @NonNull
  public final ExtendedFloatingActionButton fabAdd;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerEmployees;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityEmployeesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout adminRoot, @NonNull TextView deniedState,
      @NonNull ExtendedFloatingActionButton fabAdd, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerEmployees, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adminRoot = adminRoot;
    this.deniedState = deniedState;
    this.fabAdd = fabAdd;
    this.progress = progress;
    this.recyclerEmployees = recyclerEmployees;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmployeesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because it is dereferenced when
   * attaching.
   */
  @NonNull
  public static ActivityEmployeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout parameters, while the explicit
    // addView below decides whether the root actually joins parent.
    View root = inflater.inflate(R.layout.activity_employees, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmployeesBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block leaves id holding the ID whose lookup returned null; the cast on the
    // next line is outside that scheme and fails with ClassCastException instead.
    missingId: {
      CoordinatorLayout adminRoot = (CoordinatorLayout) rootView;

      // Lookups run in this order, so if both fabAdd and progress are missing, only R.id.fabAdd is
      // reported.
      id = R.id.deniedState;
      TextView deniedState = ViewBindings.findChildViewById(rootView, id);
      if (deniedState == null) {
        break missingId;
      }

      id = R.id.fabAdd;
      ExtendedFloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
      if (fabAdd == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerEmployees;
      RecyclerView recyclerEmployees = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEmployees == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityEmployeesBinding((CoordinatorLayout) rootView, adminRoot, deniedState,
          fabAdd, progress, recyclerEmployees, toolbar);
    }
    // Turns the numeric ID left by the break into its resource name, for example
    // package:id/fabAdd, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
