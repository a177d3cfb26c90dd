/*
 * Gives typed access to the eight views of the single-task form through public final fields and
 * static factories for R.layout.activity_test_single_task. The plain inflate and bind overloads
 * add DataBindingUtil.getDefaultComponent() and forward to the deprecated ones. Those pass the
 * layout id to the library's inflateInternal or bind. ActivityTestSingleTaskBindingImpl locates
 * each view by id and passes the views into the protected constructor.
 */
package com.jalvazo.parent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;
import com.eldalin.base.view.custom.CommonTitleView;

/**
 * View holder for R.layout.activity_test_single_task: the title bar, the task form fields and the send and cancel buttons.
 */
public abstract class ActivityTestSingleTaskBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final EditText etEnd;

  @NonNull
  public final EditText etMinTime;

  @NonNull
  public final EditText etName;

  @NonNull
  public final EditText etScore;

  @NonNull
  public final EditText etStart;

  @NonNull
  public final CommonTitleView titleBar;

  /**
   * Parameters follow the alphabetical order of the field names: five EditTexts sit between the
   * buttons and the title bar. Passing two EditTexts in swapped order would compile but attach the
   * wrong input to each field.
   */
  protected ActivityTestSingleTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnCancel, Button btnSend, EditText etEnd, EditText etMinTime, EditText etName, EditText etScore, EditText etStart, CommonTitleView titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.etEnd = etEnd;
    this.etMinTime = etMinTime;
    this.etName = etName;
    this.etScore = etScore;
    this.etStart = etStart;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityTestSingleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root its layout parameters are applied; attachToRoot decides whether the new
    // tree is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestSingleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTestSingleTaskBinding>inflateInternal(inflater, R.layout.activity_test_single_task, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestSingleTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, the same as passing null and false to the overload
    // above.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestSingleTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTestSingleTaskBinding>inflateInternal(inflater, R.layout.activity_test_single_task, null, false, component);
  }

  /**
   * For a tree already inflated from R.layout.activity_test_single_task, such as an activity's
   * content view.
   */
  public static ActivityTestSingleTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestSingleTaskBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTestSingleTaskBinding)bind(component, view, R.layout.activity_test_single_task);
  }
}
