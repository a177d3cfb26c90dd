/*
 * Abstract view holder for the device fragment layout, exposing a Baidu MapView, two
 * RecyclerViews, a LoadingView, a NestedScrollView, several LinearLayout rows, image buttons,
 * numbered TextView pairs and plain divider-style Views as final fields. Callers obtain an
 * instance from the inflate overloads, which build R.layout.fragment_device, or from bind on a
 * root view already inflated from that layout. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated variants, which hand the layout id to
 * ViewDataBinding.inflateInternal or bind. A subclass finds every view and supplies it through the
 * protected constructor, whose argument order must match the field order.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.jalvazo.parent.R;
import com.eldalin.base.view.elastic.ElasticFrameLayout;
import com.eldalin.base.view.elastic.ElasticImageView;
import com.eldalin.base.view.loading.LoadingView;

public abstract class FragmentDeviceBinding extends ViewDataBinding {
  /**
   * A Baidu map view held like any other child. Its map lifecycle is not driven by this binding.
   */
  @NonNull
  public final MapView bmapView;

  @NonNull
  public final ElasticFrameLayout eflDevices;

  /**
   * Uses the same ElasticImageView type as ivAdd, so mixing up the two constructor arguments would
   * compile and silently swap them.
   */
  @NonNull
  public final ElasticImageView etiHeader;

  @NonNull
  public final View gradientOverlay;

  @NonNull
  public final ElasticImageView ivAdd;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final ImageView ivSign;

  @NonNull
  public final ImageView ivTri;

  @NonNull
  public final LinearLayout llLocation;

  @NonNull
  public final LinearLayout llTitleBar;

  @NonNull
  public final LinearLayout llUpdate;

  @NonNull
  public final LinearLayout llWishTarget;

  /**
   * Typed as LoadingView here, with no root role shown for it; root is whatever view was passed to
   * the constructor.
   */
  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final NestedScrollView nsContainer;

  /**
   * Both lists are RecyclerView fields. This binding sets no adapter or layout manager on either,
   * so one must be attached before items appear.
   */
  @NonNull
  public final RecyclerView rlInfoFunc;

  @NonNull
  public final RecyclerView rlMainFunc;

  /**
   * tv1 to tv5 and tvIc1 to tvIc5 are ten separate TextView fields that share one type. Each must
   * be passed in its own constructor position.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvIc1;

  @NonNull
  public final TextView tvIc2;

  @NonNull
  public final TextView tvIc3;

  @NonNull
  public final TextView tvIc4;

  @NonNull
  public final TextView tvIc5;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvType;

  /**
   * v1 to v4 and vBar are typed only as View, so callers can use only base View methods on them
   * without a cast.
   */
  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View v3;

  @NonNull
  public final View v4;

  @NonNull
  public final View vBar;

  /**
   * The arguments run alphabetically by field name, and same-typed neighbours such as tv1 to tv5
   * make an out-of-order call compile without error. Each value is stored once and never
   * reassigned.
   */
  protected FragmentDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MapView bmapView, ElasticFrameLayout eflDevices, ElasticImageView etiHeader,
      View gradientOverlay, ElasticImageView ivAdd, ImageView ivRotate, ImageView ivSign,
      ImageView ivTri, LinearLayout llLocation, LinearLayout llTitleBar, LinearLayout llUpdate,
      LinearLayout llWishTarget, LoadingView loadingView, NestedScrollView nsContainer,
      RecyclerView rlInfoFunc, RecyclerView rlMainFunc, TextView tv1, TextView tv2, TextView tv3,
      TextView tv4, TextView tv5, TextView tvIc1, TextView tvIc2, TextView tvIc3, TextView tvIc4,
      TextView tvIc5, TextView tvLocation, TextView tvName, TextView tvTime, TextView tvTip,
      TextView tvType, View v1, View v2, View v3, View v4, View vBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bmapView = bmapView;
    this.eflDevices = eflDevices;
    this.etiHeader = etiHeader;
    this.gradientOverlay = gradientOverlay;
    this.ivAdd = ivAdd;
    this.ivRotate = ivRotate;
    this.ivSign = ivSign;
    this.ivTri = ivTri;
    this.llLocation = llLocation;
    this.llTitleBar = llTitleBar;
    this.llUpdate = llUpdate;
    this.llWishTarget = llWishTarget;
    this.loadingView = loadingView;
    this.nsContainer = nsContainer;
    this.rlInfoFunc = rlInfoFunc;
    this.rlMainFunc = rlMainFunc;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tvIc1 = tvIc1;
    this.tvIc2 = tvIc2;
    this.tvIc3 = tvIc3;
    this.tvIc4 = tvIc4;
    this.tvIc5 = tvIc5;
    this.tvLocation = tvLocation;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvTip = tvTip;
    this.tvType = tvType;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.vBar = vBar;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. When root is non-null, attachToRoot chooses between adding the
    // tree to root and only taking root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed through untouched, and the layout id ties the result to
    // fragment_device.
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent and false flag leave the inflated root detached, with no container layout
    // parameters.
    return ViewDataBinding.<FragmentDeviceBinding>inflateInternal(inflater, R.layout.fragment_device, null, false, component);
  }

  public static FragmentDeviceBinding bind(@NonNull View view) {
    // Wraps a root view already inflated from fragment_device, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_device inflation; the cast narrows the general
    // binding that bind returns to this type.
    return (FragmentDeviceBinding)bind(component, view, R.layout.fragment_device);
  }
}
