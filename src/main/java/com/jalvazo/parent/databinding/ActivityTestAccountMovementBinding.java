/*
 * Holds the eight views of the account-movement layout as public final fields and offers static
 * factories to inflate R.layout.activity_test_account_movement or bind an existing view to it. The
 * non-deprecated overloads fill in DataBindingUtil.getDefaultComponent() and delegate to the
 * deprecated ones. Those pass the layout id to the library's inflateInternal or bind. The field
 * values come from ActivityTestAccountMovementBindingImpl, which finds each view by id and calls
 * the protected constructor.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;
import com.eldalin.base.view.custom.CommonTitleView;
import com.eldalin.base.view.loading.LoadingView;

/**
 * View holder for R.layout.activity_test_account_movement: the title bar, the loading view and the summary lines.
 */
public abstract class ActivityTestAccountMovementBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvKidEarn;

  @NonNull
  public final TextView tvSum;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvUnReleaseTask;

  @NonNull
  public final TextView tvUncompletedTask;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of the layout. Six
   * of them are TextViews, so a caller that swaps two still compiles but wires the wrong view to
   * the field.
   */
  protected ActivityTestAccountMovementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView loadingView, CommonTitleView titleBar, TextView tvBalance, TextView tvKidEarn, TextView tvSum, TextView tvTotalAmount, TextView tvUnReleaseTask, TextView tvUncompletedTask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.titleBar = titleBar;
    this.tvBalance = tvBalance;
    this.tvKidEarn = tvKidEarn;
    this.tvSum = tvSum;
    this.tvTotalAmount = tvTotalAmount;
    this.tvUnReleaseTask = tvUnReleaseTask;
    this.tvUncompletedTask = tvUncompletedTask;
  }

  @NonNull
  public static ActivityTestAccountMovementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root the inflater applies its layout parameters; attachToRoot decides
    // whether the new tree is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestAccountMovementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTestAccountMovementBinding>inflateInternal(inflater, R.layout.activity_test_account_movement, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestAccountMovementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root has no parent layout parameters until it is
    // added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestAccountMovementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTestAccountMovementBinding>inflateInternal(inflater, R.layout.activity_test_account_movement, null, false, component);
  }

  /**
   * For a tree already inflated from R.layout.activity_test_account_movement, such as an
   * activity's content view.
   */
  public static ActivityTestAccountMovementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestAccountMovementBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTestAccountMovementBinding)bind(component, view, R.layout.activity_test_account_movement);
  }
}
