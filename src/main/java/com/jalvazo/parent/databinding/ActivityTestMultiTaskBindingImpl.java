/*
 * Builds ActivityTestMultiTaskBinding from an inflated activity_test_multi_task tree. The id table
 * sends eight views to slots 1 to 8, and mapBindings fills a nine-slot array in one walk. The
 * private constructor passes the slots to the parent, keeps the root LinearLayout from slot 0,
 * tags the root and requests a first rebind. The dirty flag, changed only under the object lock,
 * is the only state shared by the rebind methods.
 */
package com.jalvazo.parent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;

public class ActivityTestMultiTaskBindingImpl extends ActivityTestMultiTaskBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is reserved for the root, so the eight ids take 1 through 8.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.loading_view, 2);
        sViewsWithIds.put(R.id.ns_sv, 3);
        sViewsWithIds.put(R.id.et_start, 4);
        sViewsWithIds.put(R.id.et_end, 5);
        sViewsWithIds.put(R.id.tv_multi_date, 6);
        sViewsWithIds.put(R.id.btn_cal_picker, 7);
        sViewsWithIds.put(R.id.rcl_multi_task, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTestMultiTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root plus the eight ids; the count must track the largest slot, 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityTestMultiTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields. Slots follow the parent's parameter order, not id order:
        // btnCalPicker is first but takes bindings[7], and etEnd takes bindings[5] ahead of
        // etStart at bindings[4].
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (com.eldalin.base.view.loading.LoadingView) bindings[2]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.eldalin.base.view.custom.CommonTitleView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // The root is held privately because the parent declares no field for it, and its tag is
        // cleared once mapping is done.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the one dirty bit; requestRebind leaves the actual pass to
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is still queued; the lock keeps this read in step with the
            // writers.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variable id is reported as set and the value is not kept.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Without observed fields, there is nothing for a change to invalidate.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 finishes the pass, which leaves hasPendingBindings false until the
            // next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
