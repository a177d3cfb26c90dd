/*
 * Gives typed access to the device edit form: four text inputs, a confirm button, a head image and
 * a camera icon, a radio group with two buttons, a title bar and five text views. It also provides
 * static factories that inflate R.layout.fragment_device_modify or wrap a view already inflated
 * from it. Each overload without a component uses DataBindingUtil's default and forwards to a
 * deprecated overload that calls ViewDataBinding.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;
import com.eldalin.base.view.custom.CommonTitleView;
import com.eldalin.base.view.elastic.ElasticTextView;

/**
 * Typed access to the views of R.layout.fragment_device_modify, set once in the constructor.
 */
public abstract class FragmentDeviceModifyBinding extends ViewDataBinding {
  @NonNull
  public final EditText etAddress;

  @NonNull
  public final EditText etNickname;

  @NonNull
  public final EditText etNum;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ElasticTextView etvConfirm;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final RadioButton rbBoy;

  @NonNull
  public final RadioButton rbGirl;

  @NonNull
  public final RadioGroup rbGroup;

  @NonNull
  public final CommonTitleView titleBar;

  @NonNull
  public final TextView tvAddressLocation;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvRelation;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvSchoolLocation;

  /**
   * Takes the sixteen views sorted by field name, from etAddress to tvSchoolLocation. A caller
   * must pass them in exactly this order, since several neighbours share a type and a swap would
   * still compile.
   */
  protected FragmentDeviceModifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etAddress, EditText etNickname, EditText etNum, EditText etPhone, ElasticTextView etvConfirm, ImageView headImg, ImageView ivCamera, RadioButton rbBoy, RadioButton rbGirl, RadioGroup rbGroup, CommonTitleView titleBar, TextView tvAddressLocation, TextView tvClass, TextView tvRelation, TextView tvSchool, TextView tvSchoolLocation) {
    // Hands the component, the root and the observed field count (0 for this layout) to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field is final and set once here, so the view references stay fixed for the binding's
    // lifetime.
    this.etAddress = etAddress;
    this.etNickname = etNickname;
    this.etNum = etNum;
    this.etPhone = etPhone;
    this.etvConfirm = etvConfirm;
    this.headImg = headImg;
    this.ivCamera = ivCamera;
    this.rbBoy = rbBoy;
    this.rbGirl = rbGirl;
    this.rbGroup = rbGroup;
    this.titleBar = titleBar;
    this.tvAddressLocation = tvAddressLocation;
    this.tvClass = tvClass;
    this.tvRelation = tvRelation;
    this.tvSchool = tvSchool;
    this.tvSchoolLocation = tvSchoolLocation;
  }

  @NonNull
  public static FragmentDeviceModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the layout is added to root; either way the binding for the
    // inflated views is returned.
    return ViewDataBinding.<FragmentDeviceModifyBinding>inflateInternal(inflater, R.layout.fragment_device_modify, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDeviceModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless variant using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDeviceModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the returned root is left for the caller to attach.
    return ViewDataBinding.<FragmentDeviceModifyBinding>inflateInternal(inflater, R.layout.fragment_device_modify, null, false, component);
  }

  public static FragmentDeviceModifyBinding bind(@NonNull View view) {
    // Wraps an already inflated view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDeviceModifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be a fragment_device_modify root, or the returned binding will not be of this
    // type.
    return (FragmentDeviceModifyBinding)bind(component, view, R.layout.fragment_device_modify);
  }
}
