/*
 * Holds the views of R.layout.fragment_search_school as public final fields and offers static
 * factories that either inflate that layout or bind a view already inflated from it. Every factory
 * ends in ViewDataBinding.inflateInternal or bind with this layout id, which yields the concrete
 * subclass. The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvazo.parent.R;
import com.eldalin.base.view.elastic.ElasticImageView;
import com.eldalin.base.view.loading.LoadingView;
import com.eldalin.base.view.refresh.PullToRefreshLayout;

public abstract class FragmentSearchSchoolBinding extends ViewDataBinding {
  @NonNull
  public final ElasticImageView back;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final PullToRefreshLayout refresh;

  @NonNull
  public final EditText search;

  @NonNull
  public final RecyclerView searchList;

  /**
   * The subclass calls this with views already taken from the hierarchy, and each is stored
   * unchanged. _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected FragmentSearchSchoolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElasticImageView back, LoadingView loadingView, PullToRefreshLayout refresh, EditText search,
      RecyclerView searchList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.loadingView = loadingView;
    this.refresh = refresh;
    this.search = search;
    this.searchList = searchList;
  }

  @NonNull
  public static FragmentSearchSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params for the new view, and the caller
    // adds it to a container later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchSchoolBinding>inflateInternal(inflater, R.layout.fragment_search_school, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSearchSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so layout params on the layout's root element have nothing to resolve
    // against and the view stays unattached.
    return ViewDataBinding.<FragmentSearchSchoolBinding>inflateInternal(inflater, R.layout.fragment_search_school, null, false, component);
  }

  public static FragmentSearchSchoolBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchSchoolBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view inflated from fragment_search_school. The cast relies on the layout id
    // selecting this layout's binding class.
    return (FragmentSearchSchoolBinding)bind(component, view, R.layout.fragment_search_school);
  }
}
