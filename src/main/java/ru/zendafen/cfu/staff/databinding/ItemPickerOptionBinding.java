/*
 * Wraps item_picker_option, whose whole layout is a single CheckedTextView. inflate builds the
 * layout and hands it to bind, which casts the root instead of searching for children, so
 * textOption and getRoot refer to the same view.
 */
package ru.zendafen.cfu.staff.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.zendafen.cfu.staff.R;

public final class ItemPickerOptionBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView textOption;

  private ItemPickerOptionBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView textOption) {
    this.rootView = rootView;
    this.textOption = textOption;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPickerOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPickerOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picker_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPickerOptionBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding holding null views would be
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CheckedTextView throws ClassCastException here; the same object then
    // fills both constructor arguments.
    CheckedTextView textOption = (CheckedTextView) rootView;

    return new ItemPickerOptionBinding((CheckedTextView) rootView, textOption);
  }
}
