/*
 * Holds final references to the seventeen views of the profile screen. Platform widgets sit
 * alongside library views such as NumberRunningTextView, CircleImageView, ElasticFrameLayout and
 * ElasticImageView, plus a RecyclerView. The constructor takes all seventeen by position, in
 * alphabetical field order, and stores each once, so a subclass must find and cast them before
 * calling it. The static inflate and bind methods produce an instance for R.layout.fragment_mine,
 * and each overload without a component fills in DataBindingUtil.getDefaultComponent() before
 * calling the deprecated variant.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chaychan.viewlib.NumberRunningTextView;
import com.eldalin.base.view.CircleImageView;
import com.eldalin.base.view.elastic.ElasticFrameLayout;
import com.eldalin.base.view.elastic.ElasticImageView;
import com.jalvazo.parent.R;

/**
 * Typed access to the views in R.layout.fragment_mine: the profile header, balance, invite code and the menu list.
 */
public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clCashContainer;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ElasticFrameLayout eflScan;

  @NonNull
  public final ElasticImageView eivBanner;

  @NonNull
  public final CircleImageView headImg;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final LinearLayout llActivityContainer;

  @NonNull
  public final LinearLayout llInviteCode;

  @NonNull
  public final LinearLayout llVip;

  @NonNull
  public final LinearLayout llVipTime;

  /**
   * Typed as NumberRunningTextView, so callers can use that class's methods without a cast.
   */
  @NonNull
  public final NumberRunningTextView ntCash;

  /**
   * The list shows no rows until a caller gives it a layout manager and an adapter.
   */
  @NonNull
  public final RecyclerView rclList;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvInvitationCode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumTitle;

  /**
   * The views are passed by position, and several share a type: two ConstraintLayout, two
   * ImageView, four LinearLayout and four TextView. Swapping two views of the same type still
   * compiles but binds the wrong one.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clCashContainer, ConstraintLayout clContainer, ElasticFrameLayout eflScan, ElasticImageView eivBanner, CircleImageView headImg, ImageView ivArrow, ImageView ivScan, LinearLayout llActivityContainer, LinearLayout llInviteCode, LinearLayout llVip, LinearLayout llVipTime, NumberRunningTextView ntCash, RecyclerView rclList, TextView tvEdit, TextView tvInvitationCode, TextView tvName, TextView tvNumTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCashContainer = clCashContainer;
    this.clContainer = clContainer;
    this.eflScan = eflScan;
    this.eivBanner = eivBanner;
    this.headImg = headImg;
    this.ivArrow = ivArrow;
    this.ivScan = ivScan;
    this.llActivityContainer = llActivityContainer;
    this.llInviteCode = llInviteCode;
    this.llVip = llVip;
    this.llVipTime = llVipTime;
    this.ntCash = ntCash;
    this.rclList = rclList;
    this.tvEdit = tvEdit;
    this.tvInvitationCode = tvInvitationCode;
    this.tvName = tvName;
    this.tvNumTitle = tvNumTitle;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new tree is added to root or only uses its layout params.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached, with no parent layout params.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view inflated from fragment_mine; the lookup is keyed on that layout id.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
