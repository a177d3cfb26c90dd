/*
 * Connects the activity_test view tree to the fields of ActivityTestBinding through a static table
 * from view id to array slot. The public constructor has mapBindings walk the tree once into a
 * 24-slot array. The private constructor then hands those slots to the parent in its parameter
 * order, tags the root and asks for a first rebind. One dirty-flag field, touched only under the
 * object lock, tells invalidateAll, hasPendingBindings and executeBindings whether a rebind is
 * due. With no variables or observed fields, a rebind only clears that flag.
 */
package com.jalvazo.parent.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.R;

public class ActivityTestBindingImpl extends ActivityTestBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so ids
     * start at 1, and the highest slot, 23, is why mapBindings is asked for 24 entries.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_wechat_login, 1);
        sViewsWithIds.put(R.id.tv_or, 2);
        sViewsWithIds.put(R.id.ll_user_login, 3);
        sViewsWithIds.put(R.id.et_account, 4);
        sViewsWithIds.put(R.id.et_psw, 5);
        sViewsWithIds.put(R.id.btn_login, 6);
        sViewsWithIds.put(R.id.btn_register, 7);
        sViewsWithIds.put(R.id.ll_user_info, 8);
        sViewsWithIds.put(R.id.tv_id, 9);
        sViewsWithIds.put(R.id.tv_balance, 10);
        sViewsWithIds.put(R.id.tv_score, 11);
        sViewsWithIds.put(R.id.tv_nick_name, 12);
        sViewsWithIds.put(R.id.tv_register_time, 13);
        sViewsWithIds.put(R.id.btn_scan, 14);
        sViewsWithIds.put(R.id.btn_recharge, 15);
        sViewsWithIds.put(R.id.btn_refresh, 16);
        sViewsWithIds.put(R.id.btn_logout, 17);
        sViewsWithIds.put(R.id.btn_task_list, 18);
        sViewsWithIds.put(R.id.btn_account_flow, 19);
        sViewsWithIds.put(R.id.btn_score_flow, 20);
        sViewsWithIds.put(R.id.btn_gold_flow, 21);
        sViewsWithIds.put(R.id.btn_balance_movement, 22);
        sViewsWithIds.put(R.id.rcl_binding_children, 23);
    }

    public ActivityTestBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 24 must stay one more than the highest slot in sViewsWithIds, or the lookup
        // for slot 23 falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityTestBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields and picks each view by slot. For example, btnAccountFlow takes
        // bindings[19] because R.id.btn_account_flow was put at 19. The LoadingView comes from
        // slot 0 because it is the root.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[15]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[18]
            , (android.widget.Button) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (com.eldalin.base.view.loading.LoadingView) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            );
        // Clears the tag that identified the root while mapBindings ran, before setRootTag records
        // this binding on the root so it can later be found from the view.
        this.loadingView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a rebind as due; this binding only ever uses bit 1.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next frame cost one rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading the flag under the same lock as the writers keeps this check consistent with
            // invalidateAll and executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registered no observed fields, so no change can request a rebind from
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so a rebind just resets the flags and
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
