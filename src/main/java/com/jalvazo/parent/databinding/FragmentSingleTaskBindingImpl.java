/*
 * Connects the single-task layout to its binding. sViewsWithIds assigns eleven ids a slot, and the
 * public constructor maps the inflated tree into a twelve-slot array. The private constructor
 * passes the views on in FragmentSingleTaskBinding's parameter order while keeping the root
 * LinearLayout. No variables or observable fields exist, so binding passes only clear the dirty
 * flag that invalidateAll sets.
 */
package com.jalvazo.parent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvazo.parent.R;

public class FragmentSingleTaskBindingImpl extends FragmentSingleTaskBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots run from 1 to 11 in the order listed, leaving slot 0 for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.loadingView, 2);
        sViewsWithIds.put(R.id.refresh, 3);
        sViewsWithIds.put(R.id.et_task_name, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.et_gold, 6);
        sViewsWithIds.put(R.id.tv_kid, 7);
        sViewsWithIds.put(R.id.reset, 8);
        sViewsWithIds.put(R.id.confirm, 9);
        sViewsWithIds.put(R.id.ll_container, 10);
        sViewsWithIds.put(R.id.rcl_task, 11);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSingleTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 12 is slot 0 plus the eleven mapped slots; a smaller array could not hold slot 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentSingleTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the superclass's field-name order, not slot order: confirm comes first
        // from slot 9 and tvTime last from slot 5. Each cast must therefore match the view that
        // slot's id holds.
        super(bindingComponent, root, 0
            , (com.eldalin.base.view.elastic.ElasticTextView) bindings[9]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (com.eldalin.base.view.loading.LoadingView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (com.eldalin.base.view.refresh.PullToRefreshLayout) bindings[3]
            , (com.eldalin.base.view.elastic.ElasticTextView) bindings[8]
            , (com.eldalin.base.view.custom.CommonTitleView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass; hasPendingBindings stays true until
        // executeBindings clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set here because nothing else needs tracking; any nonzero value
                // counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
