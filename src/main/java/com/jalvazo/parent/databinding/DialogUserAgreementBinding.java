/*
 * Abstract view holder for the user agreement dialog layout, exposing its content text and its
 * refuse and confirm buttons as final fields. The static inflate overloads turn
 * R.layout.dialog_user_agreement into a binding, and bind wraps a root view that was already
 * inflated. The overloads without a component fill in DataBindingUtil's default component and
 * forward to the deprecated variants. DialogUserAgreementBindingImpl is the subclass that finds
 * the three views and passes them to the protected constructor here.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;
import com.eldalin.base.view.elastic.ElasticTextView;

public abstract class DialogUserAgreementBinding extends ViewDataBinding {
  @NonNull
  public final ElasticTextView etvConfirm;

  @NonNull
  public final ElasticTextView etvRefuse;

  @NonNull
  public final TextView tvContent;

  /**
   * Only subclasses call this. The views arrive already found and cast, so each field is set once
   * here and never reassigned.
   */
  protected DialogUserAgreementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ElasticTextView etvConfirm, ElasticTextView etvRefuse, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etvConfirm = etvConfirm;
    this.etvRefuse = etvRefuse;
    this.tvContent = tvContent;
  }

  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given, attachToRoot true adds the inflated tree to root, while false only takes
    // layout parameters from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogUserAgreementBinding>inflateInternal(inflater, R.layout.dialog_user_agreement, root, attachToRoot, component);
  }

  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogUserAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout parameters from a container and stays
    // detached.
    return ViewDataBinding.<DialogUserAgreementBinding>inflateInternal(inflater, R.layout.dialog_user_agreement, null, false, component);
  }

  public static DialogUserAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogUserAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a dialog_user_agreement inflation; the cast narrows the
    // base-class result to this type.
    return (DialogUserAgreementBinding)bind(component, view, R.layout.dialog_user_agreement);
  }
}
