/*
 * Gives typed access to one statistics row built from item_stat_row: a title TextView plus six
 * metric TextViews. inflate produces the layout and passes its root to bind. bind looks up the
 * seven children in order, metric0 to metric5 and then textTitle, and uses the root itself as
 * rowRoot. A missing child stops the binding with a NullPointerException naming the first absent
 * id, and no instance is returned. rootView and rowRoot are always the same LinearLayout.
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

import ru.zendafen.cfu.staff.R;

public final class ItemStatRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six metric views are separate fields rather than an array, so code that fills a row must
   * address metric0 through metric5 one by one.
   */
  @NonNull
  public final TextView metric0;

  @NonNull
  public final TextView metric1;

  @NonNull
  public final TextView metric2;

  @NonNull
  public final TextView metric3;

  @NonNull
  public final TextView metric4;

  @NonNull
  public final TextView metric5;

  /**
   * Filled by casting the root, not by a child lookup, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rowRoot;

  @NonNull
  public final TextView textTitle;

  /**
   * Private, so bind is the only producer of instances; nothing here checks the arguments.
   */
  private ItemStatRowBinding(@NonNull LinearLayout rootView, @NonNull TextView metric0,
      @NonNull TextView metric1, @NonNull TextView metric2, @NonNull TextView metric3,
      @NonNull TextView metric4, @NonNull TextView metric5, @NonNull LinearLayout rowRoot,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.metric0 = metric0;
    this.metric1 = metric1;
    this.metric2 = metric2;
    this.metric3 = metric3;
    this.metric4 = metric4;
    this.metric5 = metric5;
    this.rowRoot = rowRoot;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the row root itself. When attachToParent is
    // true the row is added to parent afterwards, which then must not be null.
    View root = inflater.inflate(R.layout.item_stat_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null result breaks to the throwing code below with id set to the lookup that failed.
    // For example, if metric0 through metric2 exist but metric3 does not, id is R.id.metric3 and
    // later views are never checked.
    missingId: {
      id = R.id.metric0;
      TextView metric0 = ViewBindings.findChildViewById(rootView, id);
      if (metric0 == null) {
        break missingId;
      }

      id = R.id.metric1;
      TextView metric1 = ViewBindings.findChildViewById(rootView, id);
      if (metric1 == null) {
        break missingId;
      }

      id = R.id.metric2;
      TextView metric2 = ViewBindings.findChildViewById(rootView, id);
      if (metric2 == null) {
        break missingId;
      }

      id = R.id.metric3;
      TextView metric3 = ViewBindings.findChildViewById(rootView, id);
      if (metric3 == null) {
        break missingId;
      }

      id = R.id.metric4;
      TextView metric4 = ViewBindings.findChildViewById(rootView, id);
      if (metric4 == null) {
        break missingId;
      }

      id = R.id.metric5;
      TextView metric5 = ViewBindings.findChildViewById(rootView, id);
      if (metric5 == null) {
        break missingId;
      }

      // The cast runs only after all six metric lookups, so a missing metric is reported before a
      // root that is not a LinearLayout would cause ClassCastException here.
      LinearLayout rowRoot = (LinearLayout) rootView;

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new ItemStatRowBinding((LinearLayout) rootView, metric0, metric1, metric2, metric3,
          metric4, metric5, rowRoot, textTitle);
    }
    // getResourceName converts the failing numeric id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
