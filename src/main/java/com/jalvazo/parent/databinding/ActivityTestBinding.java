/*
 * Holds typed references to the views of the activity_test layout and provides the static entry
 * points that create a binding for it or attach one to it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.activity_test. Each bind overload ends in the base
 * class bind with the same layout id. Either way, callers get a view tree and the binding over it
 * together. The fields are final and set once in the constructor, so each reference stays tied to
 * the one tree it was built from.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvazo.parent.R;
import com.eldalin.base.view.loading.LoadingView;

/**
 * Subclasses supply the view instances through the protected constructor; the static methods here
 * create the binding for callers.
 */
public abstract class ActivityTestBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAccountFlow;

  @NonNull
  public final Button btnBalanceMovement;

  @NonNull
  public final Button btnGoldFlow;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final Button btnRecharge;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final Button btnScan;

  @NonNull
  public final Button btnScoreFlow;

  @NonNull
  public final Button btnTaskList;

  @NonNull
  public final Button btnWechatLogin;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPsw;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final LinearLayout llUserLogin;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final RecyclerView rclBindingChildren;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvOr;

  @NonNull
  public final TextView tvRegisterTime;

  @NonNull
  public final TextView tvScore;

  /**
   * Lets the base class record the root and the count of observed local fields, then stores each
   * view. Arguments are matched by position only, so a caller that swaps two Buttons gets them
   * swapped in the fields with no error.
   */
  protected ActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnAccountFlow, Button btnBalanceMovement, Button btnGoldFlow, Button btnLogin,
      Button btnLogout, Button btnRecharge, Button btnRefresh, Button btnRegister, Button btnScan,
      Button btnScoreFlow, Button btnTaskList, Button btnWechatLogin, EditText etAccount,
      EditText etPsw, LinearLayout llUserInfo, LinearLayout llUserLogin, LoadingView loadingView,
      RecyclerView rclBindingChildren, TextView tvBalance, TextView tvId, TextView tvNickName,
      TextView tvOr, TextView tvRegisterTime, TextView tvScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccountFlow = btnAccountFlow;
    this.btnBalanceMovement = btnBalanceMovement;
    this.btnGoldFlow = btnGoldFlow;
    this.btnLogin = btnLogin;
    this.btnLogout = btnLogout;
    this.btnRecharge = btnRecharge;
    this.btnRefresh = btnRefresh;
    this.btnRegister = btnRegister;
    this.btnScan = btnScan;
    this.btnScoreFlow = btnScoreFlow;
    this.btnTaskList = btnTaskList;
    this.btnWechatLogin = btnWechatLogin;
    this.etAccount = etAccount;
    this.etPsw = etPsw;
    this.llUserInfo = llUserInfo;
    this.llUserLogin = llUserLogin;
    this.loadingView = loadingView;
    this.rclBindingChildren = rclBindingChildren;
    this.tvBalance = tvBalance;
    this.tvId = tvId;
    this.tvNickName = tvNickName;
    this.tvOr = tvOr;
    this.tvRegisterTime = tvRegisterTime;
    this.tvScore = tvScore;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the app-wide default component from DataBindingUtil, which is null unless the
    // app set one with setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is false, LayoutInflater uses root only to build
    // layout params and leaves the new view detached.
    return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the two-argument overload below, which inflates without any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent means the root view gets no layout params from a container and is not
    // added anywhere; the caller attaches it, for example with setContentView.
    return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, null, false, component);
  }

  public static ActivityTestBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, again using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_test, since the base bind looks up the
    // binding for that layout id.
    return (ActivityTestBinding)bind(component, view, R.layout.activity_test);
  }
}
