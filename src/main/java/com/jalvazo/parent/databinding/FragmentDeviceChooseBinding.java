/*
 * Gives typed access to the device type list and the title bar of the device choice screen. It
 * also provides static factories that inflate R.layout.fragment_device_choose or wrap a view
 * already inflated from it. The overloads without a component fill in DataBindingUtil's default
 * and forward to the deprecated overloads, which do the work through ViewDataBinding.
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

/**
 * Typed access to the views of R.layout.fragment_device_choose, set once in the constructor.
 */
public abstract class FragmentDeviceChooseBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rclDeviceType;

  @NonNull
  public final CommonTitleView titleBar;

  protected FragmentDeviceChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rclDeviceType, CommonTitleView titleBar) {
    // The observed field count passed up is 0 for this layout, so the parent tracks no
    // observables.
    super(_bindingComponent, _root, _localFieldCount);
    this.rclDeviceType = rclDeviceType;
    this.titleBar = titleBar;
  }

  @NonNull
  public static FragmentDeviceChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers don't have to supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout into root when attachToRoot is true and returns the binding for the
    // inflated views.
    return ViewDataBinding.<FragmentDeviceChooseBinding>inflateInternal(inflater, R.layout.fragment_device_choose, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceChooseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as above but with no parent; forwards the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must attach the returned root view
    // itself.
    return ViewDataBinding.<FragmentDeviceChooseBinding>inflateInternal(inflater, R.layout.fragment_device_choose, null, false, component);
  }

  public static FragmentDeviceChooseBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceChooseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view has to be the root of fragment_device_choose for the cast to hold.
    return (FragmentDeviceChooseBinding)bind(component, view, R.layout.fragment_device_choose);
  }
}
