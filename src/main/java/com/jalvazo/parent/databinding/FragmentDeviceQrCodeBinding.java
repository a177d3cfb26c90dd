/*
 * Gives typed access to the QR code image and the title bar of the device QR code screen. It also
 * provides static factories that inflate R.layout.fragment_device_qr_code or wrap a view already
 * inflated from it. Overloads without a component fill in DataBindingUtil's default and forward to
 * the deprecated overloads, which call ViewDataBinding.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;
import com.eldalin.base.view.custom.CommonTitleView;

/**
 * Typed access to the views of R.layout.fragment_device_qr_code, set once in the constructor.
 */
public abstract class FragmentDeviceQrCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final CommonTitleView titleBar;

  protected FragmentDeviceQrCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivQrCode, CommonTitleView titleBar) {
    // Passes the component, the root and an observed field count of 0 to the parent.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQrCode = ivQrCode;
    this.titleBar = titleBar;
  }

  @NonNull
  public static FragmentDeviceQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers need not provide one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated layout to root only when attachToRoot is true; the binding is returned
    // either way.
    return ViewDataBinding.<FragmentDeviceQrCodeBinding>inflateInternal(inflater, R.layout.fragment_device_qr_code, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Variant with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller attaches the returned root.
    return ViewDataBinding.<FragmentDeviceQrCodeBinding>inflateInternal(inflater, R.layout.fragment_device_qr_code, null, false, component);
  }

  public static FragmentDeviceQrCodeBinding bind(@NonNull View view) {
    // Wraps an existing view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceQrCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root of a fragment_device_qr_code layout; the cast depends on it.
    return (FragmentDeviceQrCodeBinding)bind(component, view, R.layout.fragment_device_qr_code);
  }
}
