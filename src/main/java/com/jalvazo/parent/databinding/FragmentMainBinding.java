/*
 * Exposes the main screen's bottomTab and fContainer as final fields. Callers obtain an instance
 * through inflate, which builds R.layout.fragment_main under a given parent or detached, or
 * through bind, which wraps a view already built from that layout. The short overloads add
 * DataBindingUtil.getDefaultComponent() and call the deprecated forms.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;

/**
 * Typed access to the views in R.layout.fragment_main: the tab pages container and the bottom tab bar.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {
  @NonNull
  public final PageNavigationView bottomTab;

  @NonNull
  public final FrameLayout fContainer;

  /**
   * bottomTab comes first in this parameter list, so a subclass must pass the tab bar before the
   * frame whatever order it found them in.
   */
  protected FragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount, PageNavigationView bottomTab, FrameLayout fContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTab = bottomTab;
    this.fContainer = fContainer;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree joins root; with false, root only lends layout params.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The tree is built without a parent, so the root's layout params are not resolved against
    // one.
    return ViewDataBinding.<FragmentMainBinding>inflateInternal(inflater, R.layout.fragment_main, null, false, component);
  }

  public static FragmentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast succeeds only for a view inflated from fragment_main.
    return (FragmentMainBinding)bind(component, view, R.layout.fragment_main);
  }
}
