/*
 * Gives typed, final access to the home screen's two buttons and its signal text view, set once by
 * the constructor from views a subclass finds. The static inflate overloads build
 * R.layout.fragment_home, and bind wraps a view already inflated from it. The overloads without a
 * component argument forward DataBindingUtil.getDefaultComponent() to the deprecated forms.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;

/**
 * Typed access to the views of R.layout.fragment_home, set once in the constructor.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final Button btnGotoTest;

  @NonNull
  public final Button btnSignal;

  @NonNull
  public final TextView tvSignal;

  /**
   * Both Button parameters share a type, so swapping btnGotoTest and btnSignal would still compile
   * but expose the wrong view.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnGotoTest, Button btnSignal, TextView tvSignal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGotoTest = btnGotoTest;
    this.btnSignal = btnSignal;
    this.tvSignal = tvSignal;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the built tree is added to root or only takes layout params
    // from it.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from fragment_home; any other view makes this cast fail.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
