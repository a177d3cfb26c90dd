/*
 * Exposes the views of R.layout.fragment_single_task as public final fields, each set once by the
 * protected constructor. Static factories either inflate the layout or bind an existing view. The
 * inflate overloads funnel into ViewDataBinding.inflateInternal and bind goes to
 * ViewDataBinding.bind, both keyed by the layout id, so the returned object is the concrete
 * binding for this layout. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvazo.parent.R;
import com.eldalin.base.view.custom.CommonTitleView;
import com.eldalin.base.view.elastic.ElasticTextView;
import com.eldalin.base.view.loading.LoadingView;
import com.eldalin.base.view.refresh.PullToRefreshLayout;

public abstract class FragmentSingleTaskBinding extends ViewDataBinding {
  @NonNull
  public final ElasticTextView confirm;

  @NonNull
  public final EditText etGold;

  @NonNull
  public final EditText etTaskName;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView rclTask;

  @NonNull
  public final PullToRefreshLayout refresh;

  @NonNull
  public final ElasticTextView reset;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvKid;

  @NonNull
  public final TextView tvTime;

  /**
   * Arguments arrive from the subclass in field-name order and each is stored unchanged.
   * _localFieldCount goes to ViewDataBinding, which uses it to track observable fields.
   */
  protected FragmentSingleTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElasticTextView confirm, EditText etGold, EditText etTaskName, LinearLayout llContainer,
      LoadingView loadingView, RecyclerView rclTask, PullToRefreshLayout refresh,
      ElasticTextView reset, CommonTitleView titleBar, TextView tvKid, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirm = confirm;
    this.etGold = etGold;
    this.etTaskName = etTaskName;
    this.llContainer = llContainer;
    this.loadingView = loadingView;
    this.rclTask = rclTask;
    this.refresh = refresh;
    this.reset = reset;
    this.titleBar = titleBar;
    this.tvKid = tvKid;
    this.tvTime = tvTime;
  }

  @NonNull
  public static FragmentSingleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params for the inflated view even when attachToRoot is false. With
    // false, the caller must add the view to a container itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSingleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSingleTaskBinding>inflateInternal(inflater, R.layout.fragment_single_task, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSingleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add binding.getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSingleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because the parent is null, layout params declared on the layout's root element are not
    // applied during inflation.
    return ViewDataBinding.<FragmentSingleTaskBinding>inflateInternal(inflater, R.layout.fragment_single_task, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_single_task, using the default component.
   */
  public static FragmentSingleTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSingleTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id selecting this layout's binding class.
    return (FragmentSingleTaskBinding)bind(component, view, R.layout.fragment_single_task);
  }
}
