/*
 * Gives typed access to the relation dialog's input field and its cancel and confirm buttons. It
 * also offers static ways to get an instance, either by inflating R.layout.dialog_relation_other
 * or by wrapping a view already inflated from it. Each overload without a component argument
 * passes DataBindingUtil's default component to the matching deprecated overload, which calls into
 * ViewDataBinding.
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

import com.jalvazo.parent.R;
import com.eldalin.base.view.elastic.ElasticTextView;

/**
 * Typed access to the views of R.layout.dialog_relation_other, set once in the constructor.
 */
public abstract class DialogRelationOtherBinding extends ViewDataBinding {
  @NonNull
  public final EditText etInput;

  @NonNull
  public final ElasticTextView etvCancel;

  @NonNull
  public final ElasticTextView etvConfirm;

  protected DialogRelationOtherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etInput, ElasticTextView etvCancel, ElasticTextView etvConfirm) {
    // The parent keeps the component, the root and the count of observed fields, which is 0 for
    // this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.etInput = etInput;
    this.etvCancel = etvCancel;
    this.etvConfirm = etvConfirm;
  }

  @NonNull
  public static DialogRelationOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers need no DataBindingComponent of their own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRelationOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; the returned binding still wraps
    // the inflated layout's views.
    return ViewDataBinding.<DialogRelationOtherBinding>inflateInternal(inflater, R.layout.dialog_relation_other, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRelationOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogRelationOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the root comes back unattached and the caller
    // adds it to a container.
    return ViewDataBinding.<DialogRelationOtherBinding>inflateInternal(inflater, R.layout.dialog_relation_other, null, false, component);
  }

  public static DialogRelationOtherBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRelationOtherBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a dialog_relation_other layout; the cast relies on the library
    // returning the binding for that layout.
    return (DialogRelationOtherBinding)bind(component, view, R.layout.dialog_relation_other);
  }
}
