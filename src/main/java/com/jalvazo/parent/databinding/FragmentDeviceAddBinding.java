/*
 * Abstract view holder for the add-device fragment layout: a title bar, a scan icon, a nickname
 * field, relation and register labels, two divider views and two ElasticTextView actions, each
 * exposed as a final field. The inflate overloads build R.layout.fragment_device_add, and bind
 * adopts a root view already inflated from that layout. The overloads without a component use
 * DataBindingUtil's default component and forward to the deprecated variants.
 * FragmentDeviceAddBindingImpl finds the nine views and passes them to the protected constructor.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;
import com.eldalin.base.view.custom.CommonTitleView;
import com.eldalin.base.view.elastic.ElasticTextView;

public abstract class FragmentDeviceAddBinding extends ViewDataBinding {
  @NonNull
  public final EditText etNickname;

  @NonNull
  public final ElasticTextView etvConfirm;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final ElasticTextView tvLost;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView tvRelation;

  /**
   * Typed only as View, so only base View methods can be used on it without a cast.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewLine2;

  /**
   * Several parameters share a type (two ElasticTextView, two TextView, two View), so swapping two
   * of them would still compile but cross the fields. The subclass's casts must keep this exact
   * order, for example slot 2 for tvLost and slot 9 for etvConfirm.
   */
  protected FragmentDeviceAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etNickname, ElasticTextView etvConfirm, ImageView ivScan, CommonTitleView titleBar,
      ElasticTextView tvLost, TextView tvRegister, TextView tvRelation, View viewLine,
      View viewLine2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etNickname = etNickname;
    this.etvConfirm = etvConfirm;
    this.ivScan = ivScan;
    this.titleBar = titleBar;
    this.tvLost = tvLost;
    this.tvRegister = tvRegister;
    this.tvRelation = tvRelation;
    this.viewLine = viewLine;
    this.viewLine2 = viewLine2;
  }

  @NonNull
  public static FragmentDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given, attachToRoot decides whether the inflated tree is added to root or only
    // takes root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDeviceAddBinding>inflateInternal(inflater, R.layout.fragment_device_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is detached until the caller adds it to a container.
    return ViewDataBinding.<FragmentDeviceAddBinding>inflateInternal(inflater, R.layout.fragment_device_add, null, false, component);
  }

  public static FragmentDeviceAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceAddBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a root view from a fragment_device_add inflation fits here; the cast narrows the
    // base-class result to this type.
    return (FragmentDeviceAddBinding)bind(component, view, R.layout.fragment_device_add);
  }
}
