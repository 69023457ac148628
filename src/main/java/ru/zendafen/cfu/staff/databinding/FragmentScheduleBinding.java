/*
 * Holds typed references to the views of the schedule screen so callers can reach them without
 * repeated id lookups. Both inflate methods build R.layout.fragment_schedule and pass its root to
 * bind. bind looks up every required child by id and builds an instance only when all of them are
 * present. Otherwise it throws a NullPointerException naming the first id it could not find. The
 * root FrameLayout is kept twice: as the private rootView that getRoot returns, and as the public
 * scheduleRoot field.
 */
package ru.zendafen.cfu.staff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import ru.zendafen.cfu.staff.R;

public final class FragmentScheduleBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the same object as scheduleRoot because bind
   * passes the root view into both constructor slots.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bannerGuestFilter;

  @NonNull
  public final TextView bannerOfflineCards;

  @NonNull
  public final MaterialButton buttonRetry;

  @NonNull
  public final MaterialButton buttonScan;

  @NonNull
  public final LinearLayout countersRow;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progressDay;

  @NonNull
  public final RecyclerView recyclerProcedures;

  /**
   * Not a child lookup: bind casts the root itself to fill this field, so it is always identical
   * to getRoot().
   */
  @NonNull
  public final FrameLayout scheduleRoot;

  @NonNull
  public final TabLayout tabsDates;

  @NonNull
  public final TabLayout tabsMwps;

  @NonNull
  public final TextView textCounterDone;

  @NonNull
  public final TextView textCounterPaid;

  @NonNull
  public final TextView textCounterPlan;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textMwpHeader;

  @NonNull
  public final TextView textPeriod;

  /**
   * Private, so bind is the only way to obtain an instance, and it calls this only after every
   * lookup has succeeded; the constructor just stores the references without checking them.
   */
  private FragmentScheduleBinding(@NonNull FrameLayout rootView, @NonNull TextView bannerGuestFilter,
      @NonNull TextView bannerOfflineCards, @NonNull MaterialButton buttonRetry,
      @NonNull MaterialButton buttonScan, @NonNull LinearLayout countersRow,
      @NonNull LinearLayout emptyState, @NonNull ProgressBar progress,
      @NonNull ProgressBar progressDay, @NonNull RecyclerView recyclerProcedures,
      @NonNull FrameLayout scheduleRoot, @NonNull TabLayout tabsDates, @NonNull TabLayout tabsMwps,
      @NonNull TextView textCounterDone, @NonNull TextView textCounterPaid,
      @NonNull TextView textCounterPlan, @NonNull TextView textEmpty,
      @NonNull TextView textMwpHeader, @NonNull TextView textPeriod) {
    this.rootView = rootView;
    this.bannerGuestFilter = bannerGuestFilter;
    this.bannerOfflineCards = bannerOfflineCards;
    this.buttonRetry = buttonRetry;
    this.buttonScan = buttonScan;
    this.countersRow = countersRow;
    this.emptyState = emptyState;
    this.progress = progress;
    this.progressDay = progressDay;
    this.recyclerProcedures = recyclerProcedures;
    this.scheduleRoot = scheduleRoot;
    this.tabsDates = tabsDates;
    this.tabsMwps = tabsMwps;
    this.textCounterDone = textCounterDone;
    this.textCounterPaid = textCounterPaid;
    this.textCounterPlan = textCounterPlan;
    this.textEmpty = textEmpty;
    this.textMwpHeader = textMwpHeader;
    this.textPeriod = textPeriod;
  }

  /**
   * Returns exactly the view that was handed to bind, typed as FrameLayout because bind casts it
   * to one.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the inflated root gets no layout
   * params from a parent and is attached nowhere.
   */
  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when the caller asked to attach, because
    // LayoutInflater.inflate returns the parent rather than the layout root when attaching; adding
    // the view manually afterwards keeps bind working on the layout root.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks 17 child ids in a fixed order and fills scheduleRoot by casting the root; no partly
   * filled binding is ever returned.
   */
  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block to the throwing code below, with id
    // still holding the id that failed. For example, if bannerGuestFilter is found but
    // bannerOfflineCards is not, id equals R.id.bannerOfflineCards at the break, so the message
    // names that view.
    missingId: {
      id = R.id.bannerGuestFilter;
      // findChildViewById returns null when no view with this id lies under rootView. A view of a
      // different class under the id would instead fail with ClassCastException when the generic
      // result is assigned to the typed variable.
      TextView bannerGuestFilter = ViewBindings.findChildViewById(rootView, id);
      if (bannerGuestFilter == null) {
        break missingId;
      }

      id = R.id.bannerOfflineCards;
      TextView bannerOfflineCards = ViewBindings.findChildViewById(rootView, id);
      if (bannerOfflineCards == null) {
        break missingId;
      }

      id = R.id.buttonRetry;
      MaterialButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.buttonScan;
      MaterialButton buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.countersRow;
      LinearLayout countersRow = ViewBindings.findChildViewById(rootView, id);
      if (countersRow == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressDay;
      ProgressBar progressDay = ViewBindings.findChildViewById(rootView, id);
      if (progressDay == null) {
        break missingId;
      }

      id = R.id.recyclerProcedures;
      RecyclerView recyclerProcedures = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProcedures == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and id is not updated here. A root that is not a
      // FrameLayout throws ClassCastException at this point, not the missing-view exception.
      FrameLayout scheduleRoot = (FrameLayout) rootView;

      id = R.id.tabsDates;
      TabLayout tabsDates = ViewBindings.findChildViewById(rootView, id);
      if (tabsDates == null) {
        break missingId;
      }

      id = R.id.tabsMwps;
      TabLayout tabsMwps = ViewBindings.findChildViewById(rootView, id);
      if (tabsMwps == null) {
        break missingId;
      }

      id = R.id.textCounterDone;
      TextView textCounterDone = ViewBindings.findChildViewById(rootView, id);
      if (textCounterDone == null) {
        break missingId;
      }

      id = R.id.textCounterPaid;
      TextView textCounterPaid = ViewBindings.findChildViewById(rootView, id);
      if (textCounterPaid == null) {
        break missingId;
      }

      id = R.id.textCounterPlan;
      TextView textCounterPlan = ViewBindings.findChildViewById(rootView, id);
      if (textCounterPlan == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textMwpHeader;
      TextView textMwpHeader = ViewBindings.findChildViewById(rootView, id);
      if (textMwpHeader == null) {
        break missingId;
      }

      id = R.id.textPeriod;
      TextView textPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textPeriod == null) {
        break missingId;
      }

      // rootView is passed once as the private root and again, already cast, as scheduleRoot.
      return new FragmentScheduleBinding((FrameLayout) rootView, bannerGuestFilter,
          bannerOfflineCards, buttonRetry, buttonScan, countersRow, emptyState, progress,
          progressDay, recyclerProcedures, scheduleRoot, tabsDates, tabsMwps, textCounterDone,
          textCounterPaid, textCounterPlan, textEmpty, textMwpHeader, textPeriod);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
