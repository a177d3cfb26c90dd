/*
 * Exposes the views of the activity_test_my_wish layout as final fields, and offers the static
 * methods that inflate that layout or attach to an existing tree from it. The fields include six
 * action buttons, five text views, a title bar and a loading view. All inflate overloads reach
 * inflateInternal with R.layout.activity_test_my_wish, and both bind overloads reach the base bind
 * with the same id. A subclass must pass every view to the protected constructor, which sets each
 * reference once.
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
import com.eldalin.base.view.custom.CommonTitleView;
import com.eldalin.base.view.loading.LoadingView;

/**
 * Concrete instances come from a subclass created through the static methods, not from callers
 * directly.
 */
public abstract class ActivityTestMyWishBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnExchanging;

  @NonNull
  public final Button btnExchangingFail;

  @NonNull
  public final Button btnExchangingSuccess;

  @NonNull
  public final Button btnListen;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvKidGoal;

  @NonNull
  public final TextView tvKidId;

  @NonNull
  public final TextView tvKidScore;

  @NonNull
  public final TextView tvRemain;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWishState;

  /**
   * Views are matched by position. Six Button and five TextView parameters sit next to each other,
   * so a swapped pair would compile and silently point a field at the wrong view.
   */
  protected ActivityTestMyWishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAgree, Button btnExchanging, Button btnExchangingFail, Button btnExchangingSuccess,
      Button btnListen, Button btnReject, LoadingView loadingView, CommonTitleView titleBar,
      TextView tvKidGoal, TextView tvKidId, TextView tvKidScore, TextView tvRemain, TextView tvTime,
      TextView tvWishState) {
    // Runs first so the base class holds the root and the observed-field count before any view
    // field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAgree = btnAgree;
    this.btnExchanging = btnExchanging;
    this.btnExchangingFail = btnExchangingFail;
    this.btnExchangingSuccess = btnExchangingSuccess;
    this.btnListen = btnListen;
    this.btnReject = btnReject;
    this.loadingView = loadingView;
    this.titleBar = titleBar;
    this.tvKidGoal = tvKidGoal;
    this.tvKidId = tvKidId;
    this.tvKidScore = tvKidScore;
    this.tvRemain = tvRemain;
    this.tvTime = tvTime;
    this.tvWishState = tvWishState;
  }

  @NonNull
  public static ActivityTestMyWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestMyWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Given a parent and attachToRoot false, the parent only supplies layout params and the view
    // is returned detached.
    return ViewDataBinding.<ActivityTestMyWishBinding>inflateInternal(inflater, R.layout.activity_test_my_wish, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestMyWishBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the parentless overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestMyWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attachment, the returned root has to be added by the caller.
    return ViewDataBinding.<ActivityTestMyWishBinding>inflateInternal(inflater, R.layout.activity_test_my_wish, null, false, component);
  }

  public static ActivityTestMyWishBinding bind(@NonNull View view) {
    // Binds an existing tree with the default component instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestMyWishBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_test_my_wish, the layout id passed to
    // the base bind.
    return (ActivityTestMyWishBinding)bind(component, view, R.layout.activity_test_my_wish);
  }
}
