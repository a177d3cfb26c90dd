/*
 * Concrete binding for the daily task fragment. A static table gives five views with ids slots 1
 * to 5, mapBindings fills a six-slot array with the root LoadingView in slot 0, and the private
 * constructor casts those slots into the parent's fields. Rebinding is driven by one long dirty
 * flag, guarded by synchronizing on the binding: invalidateAll sets it and requests a rebind,
 * hasPendingBindings reports it, and executeBindings just clears it.
 */
package com.jalvazo.parent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalvazo.parent.R;

public class FragmentDailyTaskBindingImpl extends FragmentDailyTaskBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, R.id.viewpager maps to 5, so bindings[5] is cast to ViewPager below; the
        // array size 6 passed to mapBindings covers slots 0 to 5.
        sViewsWithIds.put(R.id.ns_container, 1);
        sViewsWithIds.put(R.id.eiv_back, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.indicator, 4);
        sViewsWithIds.put(R.id.viewpager, 5);
    }

    public FragmentDailyTaskBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentDailyTaskBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root, which here is the LoadingView itself, so no separate root field is
        // kept.
        super(bindingComponent, root, 0
            , (com.eldalin.base.view.elastic.ElasticImageView) bindings[2]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[4]
            , (com.eldalin.base.view.loading.LoadingView) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            );
        // The root's tag is cleared through the parent's loadingView field, because that view is
        // the root.
        this.loadingView.setTag(null);
        setRootTag(root);
        // The flag is already all ones from its initializer; this call narrows it to 0x1 and
        // schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and returns true for every id.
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
