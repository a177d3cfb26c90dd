/*
 * Binds R.layout.default_loading_root, whose single public field is the LoadingView. Static
 * factories either inflate the layout or wrap an existing view from it. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those
 * call the library's inflateInternal or bind with the layout id. DefaultLoadingRootBindingImpl
 * supplies the view to the protected constructor.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;
import com.eldalin.base.view.loading.LoadingView;

/**
 * Typed access to the views of R.layout.default_loading_root, set once in the constructor.
 */
public abstract class DefaultLoadingRootBinding extends ViewDataBinding {
  @NonNull
  public final LoadingView loadingView;

  /**
   * The subclass passes the root view itself as loadingView, because the layout's root is the
   * LoadingView.
   */
  protected DefaultLoadingRootBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingView loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
  }

  @NonNull
  public static DefaultLoadingRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root its layout parameters are applied; attachToRoot decides whether the
    // LoadingView is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultLoadingRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DefaultLoadingRootBinding>inflateInternal(inflater, R.layout.default_loading_root, root, attachToRoot, component);
  }

  @NonNull
  public static DefaultLoadingRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the LoadingView has no parent layout parameters until it is
    // added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultLoadingRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DefaultLoadingRootBinding>inflateInternal(inflater, R.layout.default_loading_root, null, false, component);
  }

  /**
   * For a view already inflated from R.layout.default_loading_root.
   */
  public static DefaultLoadingRootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultLoadingRootBinding bind(@NonNull View view, @Nullable Object component) {
    return (DefaultLoadingRootBinding)bind(component, view, R.layout.default_loading_root);
  }
}
