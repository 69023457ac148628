/*
 * Binds the views of the statistics layout to typed fields: apply and retry buttons, an
 * empty-state group with its text, a progress bar, a list, a swipe-to-refresh container, tabs, a
 * period text and a toolbar. The inflate methods inflate the layout and call bind on its root;
 * bind can also be called on an existing root. bind looks up ten children by ID in order and
 * throws, naming the first one missing. The root is stored twice, as rootView and statsRoot,
 * because the layout's root is itself one of the bound views.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import ru.zendafen.cfu.staff.R;

/**
 * The same object as statsRoot; both come from the view passed to bind.
 */
public final class ActivityStatsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonApply;

  @NonNull
  public final MaterialButton buttonRetry;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerStats;

  /**
   * Filled by casting the root rather than by ID lookup, because findChildViewById searches only
   * the root's children and would not find the root's own ID.
   */
  @NonNull
  public final LinearLayout statsRoot;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TabLayout tabsStats;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textPeriod;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, once all ten lookups have succeeded; the two MaterialButton, three
   * LinearLayout and two TextView parameters must be passed in exactly this order.
   */
  private ActivityStatsBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton buttonApply,
      @NonNull MaterialButton buttonRetry, @NonNull LinearLayout emptyState,
      @NonNull ProgressBar progress, @NonNull RecyclerView recyclerStats,
      @NonNull LinearLayout statsRoot, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TabLayout tabsStats, @NonNull TextView textEmpty, @NonNull TextView textPeriod,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonRetry = buttonRetry;
    this.emptyState = emptyState;
    this.progress = progress;
    this.recyclerStats = recyclerStats;
    this.statsRoot = statsRoot;
    this.swipeRefresh = swipeRefresh;
    this.tabsStats = tabsStats;
    this.textEmpty = textEmpty;
    this.textPeriod = textPeriod;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since it is dereferenced directly.
   */
  @NonNull
  public static ActivityStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, parent only supplies layout parameters; the addView below attaches
    // the root when asked.
    View root = inflater.inflate(R.layout.activity_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatsBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id holding the ID whose lookup returned null. For example, if tabsStats is
    // the first missing view, id equals R.id.tabsStats when the block is left.
    missingId: {
      id = R.id.buttonApply;
      MaterialButton buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.buttonRetry;
      MaterialButton buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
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

      id = R.id.recyclerStats;
      RecyclerView recyclerStats = ViewBindings.findChildViewById(rootView, id);
      if (recyclerStats == null) {
        break missingId;
      }

      // Does not change id, so a ClassCastException here is not reported through the missing-ID
      // path; if a later lookup fails, id still names that later view.
      LinearLayout statsRoot = (LinearLayout) rootView;

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tabsStats;
      TabLayout tabsStats = ViewBindings.findChildViewById(rootView, id);
      if (tabsStats == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textPeriod;
      TextView textPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textPeriod == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object already held in statsRoot.
      return new ActivityStatsBinding((LinearLayout) rootView, buttonApply, buttonRetry,
          emptyState, progress, recyclerStats, statsRoot, swipeRefresh, tabsStats, textEmpty,
          textPeriod, toolbar);
    }
    // Builds the message from the resource name of the failing ID, such as package:id/tabsStats.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
