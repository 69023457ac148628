/*
 * Binds the activity_sync_guests layout, whose root is a LinearLayout, to typed fields for its
 * card list, empty-state text, queue-info text and toolbar. Both inflate overloads end in bind,
 * which finds each view by id under the root and builds the object through the private
 * constructor. Views are checked in field order, and the first one not found stops the lookup with
 * a NullPointerException carrying that id's resource name.
 */
package ru.zendafen.cfu.staff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import ru.zendafen.cfu.staff.R;

public final class ActivitySyncGuestsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerCards;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textQueueInfo;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivitySyncGuestsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerCards, @NonNull TextView textEmpty,
      @NonNull TextView textQueueInfo, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerCards = recyclerCards;
    this.textEmpty = textEmpty;
    this.textQueueInfo = textQueueInfo;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySyncGuestsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySyncGuestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so it returns the new root rather than the
    // parent; passing parent still lets it supply layout params.
    View root = inflater.inflate(R.layout.activity_sync_guests, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, since the root is added to it here by
      // hand.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySyncGuestsBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so after a break the code below the block can name the view that
    // was missing.
    missingId: {
      id = R.id.recyclerCards;
      RecyclerView recyclerCards = ViewBindings.findChildViewById(rootView, id);
      if (recyclerCards == null) {
        break missingId;
      }

      id = R.id.textEmpty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.textQueueInfo;
      TextView textQueueInfo = ViewBindings.findChildViewById(rootView, id);
      if (textQueueInfo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivitySyncGuestsBinding((LinearLayout) rootView, recyclerCards, textEmpty,
          textQueueInfo, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
