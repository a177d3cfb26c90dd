/*
 * Binds R.layout.default_root, which exposes no view fields. The static factories still inflate
 * that layout or wrap an existing view from it. Overloads without a component use
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. Those call the
 * library's inflateInternal or bind with the layout id.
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

/**
 * R.layout.default_root: one container (R.id.container_id) that the activity loads its root fragment into.
 */
public abstract class DefaultRootBinding extends ViewDataBinding {
  /**
   * Takes no views because the layout has no view with a field here; _localFieldCount is 0 from
   * the subclass.
   */
  protected DefaultRootBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DefaultRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a non-null root its layout parameters are applied; attachToRoot decides whether the
    // FrameLayout is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DefaultRootBinding>inflateInternal(inflater, R.layout.default_root, root, attachToRoot, component);
  }

  @NonNull
  public static DefaultRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters come only from the container the view is
    // later added to.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DefaultRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DefaultRootBinding>inflateInternal(inflater, R.layout.default_root, null, false, component);
  }

  /**
   * For a view tree already inflated from R.layout.default_root.
   */
  public static DefaultRootBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DefaultRootBinding bind(@NonNull View view, @Nullable Object component) {
    return (DefaultRootBinding)bind(component, view, R.layout.default_root);
  }
}
