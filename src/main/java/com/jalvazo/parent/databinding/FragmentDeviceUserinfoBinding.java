/*
 * Gives typed access to the device user info screen: three image views, a modify row, a
 * LoadingView, a title bar and eight text views. It also provides static factories that inflate
 * R.layout.fragment_device_userinfo or wrap a view already inflated from it. The overloads without
 * a component pass DataBindingUtil's default component to the deprecated overloads, which call
 * ViewDataBinding.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;
import com.eldalin.base.view.custom.CommonTitleView;
import com.eldalin.base.view.loading.LoadingView;

/**
 * Typed access to the views of R.layout.fragment_device_userinfo, set once in the constructor.
 */
public abstract class FragmentDeviceUserinfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView headImg;

  @NonNull
  public final ImageView ivRelationHeader;

  @NonNull
  public final ImageView ivSex;

  @NonNull
  public final LinearLayout llModify;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvRelation;

  @NonNull
  public final TextView tvSchoolLocation;

  @NonNull
  public final TextView tvSchoolName;

  /**
   * Takes the fourteen views sorted by field name, from headImg to tvSchoolName. Eight of them are
   * TextViews, so a caller that swaps two of those still compiles but wires the wrong views.
   */
  protected FragmentDeviceUserinfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView headImg, ImageView ivRelationHeader, ImageView ivSex, LinearLayout llModify, LoadingView loadingView, CommonTitleView titleBar, TextView tvAddress, TextView tvClass, TextView tvNickName, TextView tvNum, TextView tvPhone, TextView tvRelation, TextView tvSchoolLocation, TextView tvSchoolName) {
    // Gives the parent the component, the root and the observed field count, which is 0 for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    // Every field is final and set only here, so the references cannot change after construction.
    this.headImg = headImg;
    this.ivRelationHeader = ivRelationHeader;
    this.ivSex = ivSex;
    this.llModify = llModify;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
    this.tvAddress = tvAddress;
    this.tvClass = tvClass;
    this.tvNickName = tvNickName;
    this.tvNum = tvNum;
    this.tvPhone = tvPhone;
    this.tvRelation = tvRelation;
    this.tvSchoolLocation = tvSchoolLocation;
    this.tvSchoolName = tvSchoolName;
  }

  @NonNull
  public static FragmentDeviceUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so callers need no component of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the layout to root only when attachToRoot is true; the binding for the inflated views
    // is returned either way.
    return ViewDataBinding.<FragmentDeviceUserinfoBinding>inflateInternal(inflater, R.layout.fragment_device_userinfo, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant that uses the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, leaving the caller to attach the returned root.
    return ViewDataBinding.<FragmentDeviceUserinfoBinding>inflateInternal(inflater, R.layout.fragment_device_userinfo, null, false, component);
  }

  public static FragmentDeviceUserinfoBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceUserinfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_device_userinfo layout for the cast to succeed.
    return (FragmentDeviceUserinfoBinding)bind(component, view, R.layout.fragment_device_userinfo);
  }
}
