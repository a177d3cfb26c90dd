/*
 * Concrete binding for the add-device fragment. Its static table assigns slots 1 to 9 to the views
 * with ids, mapBindings fills a ten-slot array with the LinearLayout root in slot 0, and the
 * private constructor casts each slot into the matching parent field. One long dirty flag, read
 * and written while synchronized on the binding, records pending work: invalidateAll sets it and
 * requests a rebind, hasPendingBindings tests it, and executeBindings resets it without touching
 * any view.
 */
package com.jalvazo.parent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalvazo.parent.R;

public class FragmentDeviceAddBindingImpl extends FragmentDeviceAddBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id's number is its index in the mapped array. For example, R.id.etv_confirm maps to
        // 9, so bindings[9] becomes etvConfirm, and the size 10 passed to mapBindings is the
        // highest slot plus one.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.tv_lost, 2);
        sViewsWithIds.put(R.id.tv_register, 3);
        sViewsWithIds.put(R.id.iv_scan, 4);
        sViewsWithIds.put(R.id.et_nickname, 5);
        sViewsWithIds.put(R.id.view_line, 6);
        sViewsWithIds.put(R.id.tv_relation, 7);
        sViewsWithIds.put(R.id.view_line2, 8);
        sViewsWithIds.put(R.id.etv_confirm, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentDeviceAddBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceAddBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is registered, so onFieldChange always
        // returning false is consistent.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[5]
            , (com.eldalin.base.view.elastic.ElasticTextView) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (com.eldalin.base.view.custom.CommonTitleView) bindings[1]
            , (com.eldalin.base.view.elastic.ElasticTextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            );
        // Slot 0 holds the root LinearLayout, which is kept only so its tag can be cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to root after the root tag is cleared, so later lookups on the
        // root view find this instance.
        setRootTag(root);
        // The field initializer has already run with every bit set; this call replaces that with
        // 0x1 and requests the first rebind.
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
            // The check happens under the same lock that writes the flag, so a concurrent
            // invalidateAll or executeBindings is seen either before or after, never halfway.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Both arguments are ignored and true is returned for any id.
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
            // Only the flag is reset, so a rebind here changes no view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
