/*
 * Holds the empty-device screen's single bound view, etvBind, and offers static ways to obtain a
 * binding. inflate builds R.layout.fragment_empty_device either under a parent or detached, and
 * bind wraps a view already inflated from that layout. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to the deprecated overloads, which end in the
 * ViewDataBinding base class.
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
import com.eldalin.base.view.elastic.ElasticTextView;

/**
 * Typed access to the views of R.layout.fragment_empty_device, set once in the constructor.
 */
public abstract class FragmentEmptyDeviceBinding extends ViewDataBinding {
  @NonNull
  public final ElasticTextView etvBind;

  protected FragmentEmptyDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElasticTextView etvBind) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once here and final afterwards, so the field stays tied to the view found when the
    // binding was built.
    this.etvBind = etvBind;
  }

  @NonNull
  public static FragmentEmptyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new tree is added to root; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmptyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentEmptyDeviceBinding>inflateInternal(inflater, R.layout.fragment_empty_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEmptyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentEmptyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree is returned detached and its root gets no parent layout
    // params.
    return ViewDataBinding.<FragmentEmptyDeviceBinding>inflateInternal(inflater, R.layout.fragment_empty_device, null, false, component);
  }

  public static FragmentEmptyDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentEmptyDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view came from fragment_empty_device, because the lookup is keyed
    // on that layout id.
    return (FragmentEmptyDeviceBinding)bind(component, view, R.layout.fragment_empty_device);
  }
}
