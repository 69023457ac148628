/*
 * Binds the views of the procedure details layout to typed fields: five text inputs, two of them
 * wrapped in input layouts, two buttons, a comments container, a progress bar and a toolbar. The
 * inflate methods inflate the layout and call bind on its root; bind can also be called directly.
 * bind looks up twelve children by ID in a fixed order, then builds the holder or throws naming
 * the first missing ID. Fields are final, set once in the private constructor, and together
 * describe one view tree.
 */
package ru.zendafen.cfu.staff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.zendafen.cfu.staff.R;

public final class ActivityProcedureDetailsBinding implements ViewBinding {
  /**
   * The root of the bound tree; bind casts the incoming view to LinearLayout, so the layout's root
   * must be a LinearLayout or subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonAddNote;

  @NonNull
  public final MaterialButton buttonMarkVisit;

  /**
   * Typed as LinearLayout, so callers can add child views to it directly; bind fails with
   * ClassCastException if the view under this ID is another class.
   */
  @NonNull
  public final LinearLayout commentsContainer;

  @NonNull
  public final TextInputEditText inputGuest;

  @NonNull
  public final TextInputEditText inputNote;

  @NonNull
  public final TextInputEditText inputPlace;

  @NonNull
  public final TextInputEditText inputService;

  @NonNull
  public final TextInputEditText inputTime;

  @NonNull
  public final TextInputLayout layoutPlace;

  @NonNull
  public final TextInputLayout layoutService;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Reached only from bind, after all twelve lookups succeeded; six parameters share the type
   * TextInputEditText or TextInputLayout, so the argument order in bind must match this list
   * exactly.
   */
  private ActivityProcedureDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonAddNote, @NonNull MaterialButton buttonMarkVisit,
      @NonNull LinearLayout commentsContainer, @NonNull TextInputEditText inputGuest,
      @NonNull TextInputEditText inputNote, @NonNull TextInputEditText inputPlace,
      @NonNull TextInputEditText inputService, @NonNull TextInputEditText inputTime,
      @NonNull TextInputLayout layoutPlace, @NonNull TextInputLayout layoutService,
      @NonNull ProgressBar progress, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonAddNote = buttonAddNote;
    this.buttonMarkVisit = buttonMarkVisit;
    this.commentsContainer = commentsContainer;
    this.inputGuest = inputGuest;
    this.inputNote = inputNote;
    this.inputPlace = inputPlace;
    this.inputService = inputService;
    this.inputTime = inputTime;
    this.layoutPlace = layoutPlace;
    this.layoutService = layoutService;
    this.progress = progress;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProcedureDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since it is dereferenced directly.
   */
  @NonNull
  public static ActivityProcedureDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and attaching below lets parent supply layout parameters
    // even when the caller does not want the root added to it.
    View root = inflater.inflate(R.layout.activity_procedure_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProcedureDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed check jump to the shared error path with id still set to
    // the failed ID; the only normal exit is the return at its end.
    missingId: {
      // id is updated before each lookup. For example, if the first five views are found but
      // inputPlace is missing, the break leaves id equal to R.id.inputPlace, and inputService and
      // the later views are not searched.
      id = R.id.buttonAddNote;
      MaterialButton buttonAddNote = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddNote == null) {
        break missingId;
      }

      id = R.id.buttonMarkVisit;
      MaterialButton buttonMarkVisit = ViewBindings.findChildViewById(rootView, id);
      if (buttonMarkVisit == null) {
        break missingId;
      }

      id = R.id.commentsContainer;
      LinearLayout commentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentsContainer == null) {
        break missingId;
      }

      id = R.id.inputGuest;
      TextInputEditText inputGuest = ViewBindings.findChildViewById(rootView, id);
      if (inputGuest == null) {
        break missingId;
      }

      id = R.id.inputNote;
      TextInputEditText inputNote = ViewBindings.findChildViewById(rootView, id);
      if (inputNote == null) {
        break missingId;
      }

      id = R.id.inputPlace;
      TextInputEditText inputPlace = ViewBindings.findChildViewById(rootView, id);
      if (inputPlace == null) {
        break missingId;
      }

      id = R.id.inputService;
      TextInputEditText inputService = ViewBindings.findChildViewById(rootView, id);
      if (inputService == null) {
        break missingId;
      }

      id = R.id.inputTime;
      TextInputEditText inputTime = ViewBindings.findChildViewById(rootView, id);
      if (inputTime == null) {
        break missingId;
      }

      id = R.id.layoutPlace;
      TextInputLayout layoutPlace = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlace == null) {
        break missingId;
      }

      id = R.id.layoutService;
      TextInputLayout layoutService = ViewBindings.findChildViewById(rootView, id);
      if (layoutService == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order: both TextInputLayout values come
      // after inputTime, and layoutPlace comes before layoutService.
      return new ActivityProcedureDetailsBinding((LinearLayout) rootView, buttonAddNote,
          buttonMarkVisit, commentsContainer, inputGuest, inputNote, inputPlace, inputService,
          inputTime, layoutPlace, layoutService, progress, toolbar);
    }
    // getResourceName gives a readable name such as package:id/inputPlace for the ID that failed,
    // which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
