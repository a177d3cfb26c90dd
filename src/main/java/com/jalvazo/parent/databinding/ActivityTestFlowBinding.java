/*
 * Exposes the four views of the activity_test_flow layout (a title bar, a loading view, a
 * pull-to-refresh container and the list inside it) and the static ways to create or attach their
 * binding. Every inflate overload resolves to inflateInternal with R.layout.activity_test_flow,
 * and every bind overload resolves to the base bind with that id. The references are set once and
 * never change.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvazo.parent.R;
import com.eldalin.base.view.custom.CommonTitleView;
import com.eldalin.base.view.loading.LoadingView;
import com.eldalin.base.view.refresh.PullToRefreshLayout;

public abstract class ActivityTestFlowBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView rclFlow;

  @NonNull
  public final PullToRefreshLayout refresh;

  @NonNull
  public final CommonTitleView titleBar;

  /**
   * Arguments are stored by position, so a subclass must pass them in exactly this order.
   */
  protected ActivityTestFlowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView loadingView, RecyclerView rclFlow, PullToRefreshLayout refresh,
      CommonTitleView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.rclFlow = rclFlow;
    this.refresh = refresh;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityTestFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil in place of an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false only gives the inflated view its layout params; it
    // is not added to root.
    return ViewDataBinding.<ActivityTestFlowBinding>inflateInternal(inflater, R.layout.activity_test_flow, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is returned unattached and without container layout params.
    return ViewDataBinding.<ActivityTestFlowBinding>inflateInternal(inflater, R.layout.activity_test_flow, null, false, component);
  }

  public static ActivityTestFlowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestFlowBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from activity_test_flow; the cast relies on the base bind having
    // found a binding of this layout.
    return (ActivityTestFlowBinding)bind(component, view, R.layout.activity_test_flow);
  }
}
