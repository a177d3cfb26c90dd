/*
 * Gives typed access to the activity_test_multi_task layout: two text inputs, a date label, a
 * picker button, a scroll container, a list, a title bar and a loading view. Its static inflate
 * and bind methods all end at the base class with R.layout.activity_test_multi_task, so the view
 * tree and this binding are always created as a pair. Callers read the views through the final
 * fields.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvazo.parent.R;
import com.eldalin.base.view.custom.CommonTitleView;
import com.eldalin.base.view.loading.LoadingView;

/**
 * Subclasses supply the views through the protected constructor; callers use the static methods.
 */
public abstract class ActivityTestMultiTaskBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCalPicker;

  @NonNull
  public final EditText etEnd;

  @NonNull
  public final EditText etStart;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final NestedScrollView nsSv;

  @NonNull
  public final RecyclerView rclMultiTask;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvMultiDate;

  /**
   * The base constructor records the root and the observed-field count before the views are
   * stored. Two parameters share the EditText type, so mixing up etEnd and etStart would not be
   * caught by the compiler.
   */
  protected ActivityTestMultiTaskBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCalPicker, EditText etEnd, EditText etStart,
      LoadingView loadingView, NestedScrollView nsSv, RecyclerView rclMultiTask,
      CommonTitleView titleBar, TextView tvMultiDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCalPicker = btnCalPicker;
    this.etEnd = etEnd;
    this.etStart = etStart;
    this.loadingView = loadingView;
    this.nsSv = nsSv;
    this.rclMultiTask = rclMultiTask;
    this.titleBar = titleBar;
    this.tvMultiDate = tvMultiDate;
  }

  @NonNull
  public static ActivityTestMultiTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which stays null unless the app installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestMultiTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With root given and attachToRoot false, the parent is used for layout params only and the
    // view stays detached.
    return ViewDataBinding.<ActivityTestMultiTaskBinding>inflateInternal(inflater, R.layout.activity_test_multi_task, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestMultiTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestMultiTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the caller responsible for attaching the returned root.
    return ViewDataBinding.<ActivityTestMultiTaskBinding>inflateInternal(inflater, R.layout.activity_test_multi_task, null, false, component);
  }

  public static ActivityTestMultiTaskBinding bind(@NonNull View view) {
    // For an already-inflated view, the binding is built from the existing tree instead of
    // inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestMultiTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose layout is activity_test_multi_task.
    return (ActivityTestMultiTaskBinding)bind(component, view, R.layout.activity_test_multi_task);
  }
}
