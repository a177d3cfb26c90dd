/*
 * Binds the device screen layout, whose root is a LoadingView, to thirty-five mapped views. These
 * include a Baidu MapView, two RecyclerViews, a row of five text views with four separators, and
 * several text and image views. The constructor maps the tree into a 36-slot array, casts each
 * slot and passes them to the parent. The parent also receives the root, so no separate root field
 * exists here. Nothing in the layout is bound to data. mDirtyFlags is the only state:
 * invalidateAll sets it, hasPendingBindings checks it and executeBindings clears it, each under
 * the object's lock.
 */
package com.jalvazo.parent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalvazo.parent.R;

/**
 * The layout has no variables or expressions; slot 0 is the root.
 */
public class FragmentDeviceBindingImpl extends FragmentDeviceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 35 follow this table; slot 0 is reserved for the root, which is the
        // LoadingView cast below.
        sViewsWithIds.put(R.id.ns_container, 1);
        sViewsWithIds.put(R.id.v_bar, 2);
        sViewsWithIds.put(R.id.ll_title_bar, 3);
        sViewsWithIds.put(R.id.efl_devices, 4);
        sViewsWithIds.put(R.id.tv_name, 5);
        sViewsWithIds.put(R.id.iv_tri, 6);
        sViewsWithIds.put(R.id.iv_add, 7);
        sViewsWithIds.put(R.id.bmapView, 8);
        sViewsWithIds.put(R.id.gradient_overlay, 9);
        sViewsWithIds.put(R.id.ll_location, 10);
        sViewsWithIds.put(R.id.eti_header, 11);
        sViewsWithIds.put(R.id.tv_location, 12);
        sViewsWithIds.put(R.id.iv_sign, 13);
        sViewsWithIds.put(R.id.tv_type, 14);
        sViewsWithIds.put(R.id.tv_time, 15);
        sViewsWithIds.put(R.id.ll_update, 16);
        sViewsWithIds.put(R.id.iv_rotate, 17);
        sViewsWithIds.put(R.id.tv_tip, 18);
        sViewsWithIds.put(R.id.rl_main_func, 19);
        sViewsWithIds.put(R.id.ll_wish_target, 20);
        sViewsWithIds.put(R.id.tv_ic1, 21);
        sViewsWithIds.put(R.id.v1, 22);
        sViewsWithIds.put(R.id.tv_ic2, 23);
        sViewsWithIds.put(R.id.v2, 24);
        sViewsWithIds.put(R.id.tv_ic3, 25);
        sViewsWithIds.put(R.id.v3, 26);
        sViewsWithIds.put(R.id.tv_ic4, 27);
        sViewsWithIds.put(R.id.v4, 28);
        sViewsWithIds.put(R.id.tv_ic5, 29);
        sViewsWithIds.put(R.id.tv1, 30);
        sViewsWithIds.put(R.id.tv2, 31);
        sViewsWithIds.put(R.id.tv3, 32);
        sViewsWithIds.put(R.id.tv4, 33);
        sViewsWithIds.put(R.id.tv5, 34);
        sViewsWithIds.put(R.id.rl_info_func, 35);
    }

    public FragmentDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 36 = the root slot plus the 35 ids in sViewsWithIds; the two must change together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments go in the parent's parameter order, not by slot number. For example, the
        // MapView from slot 8 comes first, the ElasticFrameLayout from slot 4 second, and the
        // LoadingView root from slot 0 thirteenth.
        super(bindingComponent, root, 0
            , (com.baidu.mapapi.map.MapView) bindings[8]
            , (com.eldalin.base.view.elastic.ElasticFrameLayout) bindings[4]
            , (com.eldalin.base.view.elastic.ElasticImageView) bindings[11]
            , (android.view.View) bindings[9]
            , (com.eldalin.base.view.elastic.ElasticImageView) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[20]
            , (com.eldalin.base.view.loading.LoadingView) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[26]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[2]
            );
        // The root is reached through the parent's loadingView field; clearing its tag removes the
        // marker mapBindings used to find it before setRootTag stores this binding there.
        this.loadingView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first scheduled pass clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only non-zero matters to hasPendingBindings, so setting one bit is enough to
                // mark pending work.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock the writers hold, so a concurrent invalidateAll or
            // executeBindings is seen either before or after, never mid-write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set, and nothing is kept, because the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable data is registered, so this callback never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view depends on data, so the pass just resets the flag to 0.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
