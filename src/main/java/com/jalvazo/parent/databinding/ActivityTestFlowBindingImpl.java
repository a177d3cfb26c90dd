/*
 * Fills ActivityTestFlowBinding from an inflated activity_test_flow tree. mapBindings walks the
 * tree into five slots using the id table, and the parent receives slots 1 to 4. The root
 * LinearLayout in slot 0 stays private to this class. A dirty flag guarded by the object lock
 * records whether a rebind is pending, and executeBindings only clears it.
 */
package com.jalvazo.parent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;

public class ActivityTestFlowBindingImpl extends ActivityTestFlowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Numbering starts at 1 because slot 0 belongs to the root; four ids plus the root give
        // the array size of five.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.loading_view, 2);
        sViewsWithIds.put(R.id.refresh, 3);
        sViewsWithIds.put(R.id.rcl_flow, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTestFlowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 must cover the highest slot, 4, used by rcl_flow.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityTestFlowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to the parent's parameter order. For example, loadingView comes
        // first but takes bindings[2], the slot given to R.id.loading_view.
        super(bindingComponent, root, 0
            , (com.eldalin.base.view.loading.LoadingView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.eldalin.base.view.refresh.PullToRefreshLayout) bindings[3]
            , (com.eldalin.base.view.custom.CommonTitleView) bindings[1]
            );
        // The root has no public field, so it is kept here; clearing its tag removes the marker
        // that mapBindings read.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 1 marks the single dirty bit, and requestRebind then defers the work to
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because the constructor ends
            // with invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, since this layout binds no expressions.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
