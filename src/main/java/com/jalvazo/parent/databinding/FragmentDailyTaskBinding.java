/*
 * Abstract holder for the daily task fragment layout, with typed final fields for its back button,
 * name label, MagicIndicator tab strip, ViewPager, scroll container and LoadingView. Callers get
 * one from the inflate overloads, which build R.layout.fragment_daily_task, or from bind for a
 * view already inflated from that layout. The shorter forms supply DataBindingUtil's default
 * component and defer to the deprecated variants. FragmentDailyTaskBindingImpl finds and casts the
 * views and hands them to the protected constructor.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalvazo.parent.R;
import com.eldalin.base.view.elastic.ElasticImageView;
import com.eldalin.base.view.loading.LoadingView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentDailyTaskBinding extends ViewDataBinding {
  @NonNull
  public final ElasticImageView eivBack;

  @NonNull
  public final MagicIndicator indicator;

  /**
   * FragmentDailyTaskBindingImpl fills this from slot 0 of the mapped array, so it is the layout's
   * root view rather than a child of it.
   */
  @NonNull
  public final LoadingView loadingView;

  /**
   * Slot 1 in the subclass's table, mapped from R.id.ns_container.
   */
  @NonNull
  public final NestedScrollView nsContainer;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ViewPager viewpager;

  /**
   * The arguments must arrive in this order. FragmentDailyTaskBindingImpl casts each one from a
   * fixed slot, for example slot 4 becomes indicator and slot 5 becomes viewpager.
   */
  protected FragmentDailyTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElasticImageView eivBack, MagicIndicator indicator, LoadingView loadingView,
      NestedScrollView nsContainer, TextView tvName, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eivBack = eivBack;
    this.indicator = indicator;
    this.loadingView = loadingView;
    this.nsContainer = nsContainer;
    this.tvName = tvName;
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is looked up on every call rather than cached here, so it reflects
    // whatever DataBindingUtil holds at that moment.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDailyTaskBinding>inflateInternal(inflater, R.layout.fragment_daily_task, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDailyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDailyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This variant passes a null parent and attachToRoot false, so the returned root is detached
    // and has no container layout parameters.
    return ViewDataBinding.<FragmentDailyTaskBinding>inflateInternal(inflater, R.layout.fragment_daily_task, null, false, component);
  }

  public static FragmentDailyTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDailyTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_daily_task inflation.
    return (FragmentDailyTaskBinding)bind(component, view, R.layout.fragment_daily_task);
  }
}
