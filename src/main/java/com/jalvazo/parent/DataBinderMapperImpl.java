/*
 * Maps Android layout resources to generated binding classes and back, using three lookup tables
 * that must stay in step. getDataBinder turns a layout resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view carries the expected "layout/<name>_0" tag,
 * and constructs the matching binding class. getLayoutId goes the other way, turning such a tag
 * string into the resource id through InnerLayoutIdLookup, and convertBrIdToString turns a binding
 * variable id into its name. All tables are static and filled by static initializers, so calls
 * need no set-up and may come in any order. collectDependencies hands back two further mappers for
 * layouts this one does not know.
 */
package com.jalvazo.parent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalvazo.parent.databinding.ActivityLauncherBindingImpl;
import com.jalvazo.parent.databinding.ActivityLoginBindingImpl;
import com.jalvazo.parent.databinding.ActivityTestAccountMovementBindingImpl;
import com.jalvazo.parent.databinding.ActivityTestBindingImpl;
import com.jalvazo.parent.databinding.ActivityTestFlowBindingImpl;
import com.jalvazo.parent.databinding.ActivityTestMultiTaskBindingImpl;
import com.jalvazo.parent.databinding.ActivityTestMyWishBindingImpl;
import com.jalvazo.parent.databinding.ActivityTestSingleTaskBindingImpl;
import com.jalvazo.parent.databinding.DefaultLoadingRootBindingImpl;
import com.jalvazo.parent.databinding.DefaultRootBindingImpl;
import com.jalvazo.parent.databinding.DialogPermissionBindingImpl;
import com.jalvazo.parent.databinding.DialogRelationOtherBindingImpl;
import com.jalvazo.parent.databinding.DialogUserAgreementBindingImpl;
import com.jalvazo.parent.databinding.FragmentDailyTaskBindingImpl;
import com.jalvazo.parent.databinding.FragmentDeviceAddBindingImpl;
import com.jalvazo.parent.databinding.FragmentDeviceBindingImpl;
import com.jalvazo.parent.databinding.FragmentDeviceChooseBindingImpl;
import com.jalvazo.parent.databinding.FragmentDeviceModifyBindingImpl;
import com.jalvazo.parent.databinding.FragmentDeviceQrCodeBindingImpl;
import com.jalvazo.parent.databinding.FragmentDeviceUserinfoBindingImpl;
import com.jalvazo.parent.databinding.FragmentEmptyDeviceBindingImpl;
import com.jalvazo.parent.databinding.FragmentHomeBindingImpl;
import com.jalvazo.parent.databinding.FragmentMainBindingImpl;
import com.jalvazo.parent.databinding.FragmentMineBindingImpl;
import com.jalvazo.parent.databinding.FragmentSearchSchoolBindingImpl;
import com.jalvazo.parent.databinding.FragmentSingleTaskBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no instance fields, so every instance gives the same answers. The nested holder classes are
 * initialized by Java only on first access to their sKeys, so each table is built once, lazily,
 * before its first lookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The local constants run from 1 to 26 with no gaps or repeats, and none is 0, because
     * SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as "not my
     * layout". Adding a layout needs the next free number, a put in the static block, a case in
     * the switch and an entry in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_ACTIVITYLAUNCHER = 1;

    private static final int LAYOUT_ACTIVITYLOGIN = 2;

    private static final int LAYOUT_ACTIVITYTEST = 3;

    private static final int LAYOUT_ACTIVITYTESTACCOUNTMOVEMENT = 4;

    private static final int LAYOUT_ACTIVITYTESTFLOW = 5;

    private static final int LAYOUT_ACTIVITYTESTMULTITASK = 6;

    private static final int LAYOUT_ACTIVITYTESTMYWISH = 7;

    private static final int LAYOUT_ACTIVITYTESTSINGLETASK = 8;

    private static final int LAYOUT_DEFAULTLOADINGROOT = 9;

    private static final int LAYOUT_DEFAULTROOT = 10;

    private static final int LAYOUT_DIALOGPERMISSION = 11;

    private static final int LAYOUT_DIALOGRELATIONOTHER = 12;

    private static final int LAYOUT_DIALOGUSERAGREEMENT = 13;

    private static final int LAYOUT_FRAGMENTDAILYTASK = 14;

    private static final int LAYOUT_FRAGMENTDEVICE = 15;

    private static final int LAYOUT_FRAGMENTDEVICEADD = 16;

    private static final int LAYOUT_FRAGMENTDEVICECHOOSE = 17;

    private static final int LAYOUT_FRAGMENTDEVICEMODIFY = 18;

    private static final int LAYOUT_FRAGMENTDEVICEQRCODE = 19;

    private static final int LAYOUT_FRAGMENTDEVICEUSERINFO = 20;

    private static final int LAYOUT_FRAGMENTEMPTYDEVICE = 21;

    private static final int LAYOUT_FRAGMENTHOME = 22;

    private static final int LAYOUT_FRAGMENTMAIN = 23;

    private static final int LAYOUT_FRAGMENTMINE = 24;

    private static final int LAYOUT_FRAGMENTSEARCHSCHOOL = 25;

    private static final int LAYOUT_FRAGMENTSINGLETASK = 26;

    /**
     * Keyed by R.layout resource id, valued by the local constants above; 26 is only the starting
     * capacity and matches the number of puts, and the array grows if more are added.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

    static {
        // Each put pairs a resource id with its constant, for example R.layout.fragment_home with
        // 22, which the switch then maps to FragmentHomeBindingImpl.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_launcher, LAYOUT_ACTIVITYLAUNCHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test, LAYOUT_ACTIVITYTEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_account_movement, LAYOUT_ACTIVITYTESTACCOUNTMOVEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_flow, LAYOUT_ACTIVITYTESTFLOW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_multi_task, LAYOUT_ACTIVITYTESTMULTITASK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_my_wish, LAYOUT_ACTIVITYTESTMYWISH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_single_task, LAYOUT_ACTIVITYTESTSINGLETASK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_loading_root, LAYOUT_DEFAULTLOADINGROOT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_root, LAYOUT_DEFAULTROOT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission, LAYOUT_DIALOGPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_relation_other, LAYOUT_DIALOGRELATIONOTHER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_user_agreement, LAYOUT_DIALOGUSERAGREEMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_daily_task, LAYOUT_FRAGMENTDAILYTASK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device, LAYOUT_FRAGMENTDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_add, LAYOUT_FRAGMENTDEVICEADD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_choose, LAYOUT_FRAGMENTDEVICECHOOSE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_modify, LAYOUT_FRAGMENTDEVICEMODIFY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_qr_code, LAYOUT_FRAGMENTDEVICEQRCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_userinfo, LAYOUT_FRAGMENTDEVICEUSERINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_empty_device, LAYOUT_FRAGMENTEMPTYDEVICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_school, LAYOUT_FRAGMENTSEARCHSCHOOL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_single_task, LAYOUT_FRAGMENTSINGLETASK);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View view, int layoutId) {
        // A resource id that was never put here yields 0, the SparseIntArray default.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Unknown layouts skip straight to the null return without reading the view's tag, so
        // views from other modules never trigger the tag exceptions.
        if(localizedLayoutId > 0) {
            // The tag is read only once the layout is known to belong here; a known layout whose
            // root view has no tag fails with a RuntimeException before any case is tried.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every value placed in INTERNAL_LAYOUT_ID_LOOKUP has a case here, so falling out of
            // the switch to the null return would only happen if a table entry were added without
            // a matching case.
            switch(localizedLayoutId) {
                case LAYOUT_ACTIVITYLAUNCHER: {
                    // The comparison calls equals on the literal, so a tag that is not a String,
                    // or a String with another suffix such as "layout/activity_launcher_1", fails
                    // and reaches the throw below. Trace: layoutId R.layout.activity_launcher
                    // gives 1, the tag "layout/activity_launcher_0" matches, and a new
                    // ActivityLauncherBindingImpl is built from the given component and view.
                    if ("layout/activity_launcher_0".equals(tag)) {
                        return new ActivityLauncherBindingImpl(bindingComponent, view);
                    }
                    // The message includes the received tag so a mismatched or stale layout can be
                    // identified from the exception alone.
                    throw new IllegalArgumentException("The tag for activity_launcher is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYLOGIN: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYTEST: {
                    if ("layout/activity_test_0".equals(tag)) {
                        return new ActivityTestBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYTESTACCOUNTMOVEMENT: {
                    if ("layout/activity_test_account_movement_0".equals(tag)) {
                        return new ActivityTestAccountMovementBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_account_movement is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYTESTFLOW: {
                    if ("layout/activity_test_flow_0".equals(tag)) {
                        return new ActivityTestFlowBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_flow is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYTESTMULTITASK: {
                    if ("layout/activity_test_multi_task_0".equals(tag)) {
                        return new ActivityTestMultiTaskBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_multi_task is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYTESTMYWISH: {
                    if ("layout/activity_test_my_wish_0".equals(tag)) {
                        return new ActivityTestMyWishBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_my_wish is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYTESTSINGLETASK: {
                    if ("layout/activity_test_single_task_0".equals(tag)) {
                        return new ActivityTestSingleTaskBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_test_single_task is invalid. Received: " + tag);
                }
                // Both root layouts follow the same tag rule as the screens: default_loading_root
                // needs "layout/default_loading_root_0" and default_root needs
                // "layout/default_root_0".
                case LAYOUT_DEFAULTLOADINGROOT: {
                    if ("layout/default_loading_root_0".equals(tag)) {
                        return new DefaultLoadingRootBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for default_loading_root is invalid. Received: " + tag);
                }
                case LAYOUT_DEFAULTROOT: {
                    if ("layout/default_root_0".equals(tag)) {
                        return new DefaultRootBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for default_root is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGPERMISSION: {
                    if ("layout/dialog_permission_0".equals(tag)) {
                        return new DialogPermissionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_permission is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGRELATIONOTHER: {
                    if ("layout/dialog_relation_other_0".equals(tag)) {
                        return new DialogRelationOtherBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_relation_other is invalid. Received: " + tag);
                }
                case LAYOUT_DIALOGUSERAGREEMENT: {
                    if ("layout/dialog_user_agreement_0".equals(tag)) {
                        return new DialogUserAgreementBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_user_agreement is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDAILYTASK: {
                    if ("layout/fragment_daily_task_0".equals(tag)) {
                        return new FragmentDailyTaskBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_daily_task is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDEVICE: {
                    if ("layout/fragment_device_0".equals(tag)) {
                        return new FragmentDeviceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDEVICEADD: {
                    if ("layout/fragment_device_add_0".equals(tag)) {
                        return new FragmentDeviceAddBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_add is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDEVICECHOOSE: {
                    if ("layout/fragment_device_choose_0".equals(tag)) {
                        return new FragmentDeviceChooseBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_choose is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDEVICEMODIFY: {
                    if ("layout/fragment_device_modify_0".equals(tag)) {
                        return new FragmentDeviceModifyBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_modify is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDEVICEQRCODE: {
                    if ("layout/fragment_device_qr_code_0".equals(tag)) {
                        return new FragmentDeviceQrCodeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_qr_code is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDEVICEUSERINFO: {
                    if ("layout/fragment_device_userinfo_0".equals(tag)) {
                        return new FragmentDeviceUserinfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_device_userinfo is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTEMPTYDEVICE: {
                    if ("layout/fragment_empty_device_0".equals(tag)) {
                        return new FragmentEmptyDeviceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_empty_device is invalid. Received: " + tag);
                }
                // Trace: R.layout.fragment_home gives 22, and only the tag
                // "layout/fragment_home_0" yields a FragmentHomeBindingImpl; any other tag throws
                // here.
                case LAYOUT_FRAGMENTHOME: {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new FragmentHomeBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMAIN: {
                    if ("layout/fragment_main_0".equals(tag)) {
                        return new FragmentMainBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTMINE: {
                    if ("layout/fragment_mine_0".equals(tag)) {
                        return new FragmentMineBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSEARCHSCHOOL: {
                    if ("layout/fragment_search_school_0".equals(tag)) {
                        return new FragmentSearchSchoolBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_school is invalid. Received: " + tag);
                }
                // The last constant, 26, is also the largest value in the table, so a new layout
                // would take 27.
                case LAYOUT_FRAGMENTSINGLETASK: {
                    if ("layout/fragment_single_task_0".equals(tag)) {
                        return new FragmentSingleTaskBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_single_task is invalid. Received: " + tag);
                }
            }
        }
        // Reached for any resource id not in the table; null tells the caller this mapper has no
        // binding for the layout.
        return null;
    }

    /**
     * Overload for layouts whose binding spans several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is never read
        // out of range.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same translation as the single-view overload; 0 means the layout is unknown here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked, and a missing tag still throws for a known
            // layout.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // None of the 26 layouts has a multi-view case, so apart from the exception above this
        // method returns null for every input.
        return null;
    }

    /**
     * Reverse lookup from a root view tag to the layout resource id, using 0 as the "not found"
     * value for both null and unknown tags.
     */
    @Override
    public int getLayoutId(String tag) {
        // The null guard keeps the 0 answer consistent for a missing tag without consulting the
        // map.
        if (tag == null) {
            return 0;
        }
        // The map holds boxed Integer values, so an unknown tag comes back as null rather than 0.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null check must come before unboxing; returning tmpVal directly would throw
        // NullPointerException for an unknown tag. Example: "layout/fragment_mine_0" gives
        // R.layout.fragment_mine, while "layout/fragment_mine_1" gives 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Turns a binding variable id into its declared name.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for a missing key, and only id 0 is stored, so 0 yields
        // "_all" and every other id yields null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Builds a new list with new mapper instances on each call rather than caching them.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 2 matches the two mappers added below; the list keeps them in the order added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // Mapper from the androidx data binding base adapters library.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        // Mapper from the com.chad.library package, for the bindings that library declares.
        result.add(new com.chad.library.DataBinderMapperImpl());
        return result;
    }

    // -----------------------------------------------------------------------------
    // Look up for layout ID and the tag of the view which needs a binding
    // -----------------------------------------------------------------------------
    private static class InnerLayoutIdLookup {
        /**
         * Keys are the exact tag strings that getDataBinder checks, values the R.layout ids; each
         * of the 26 layouts in INTERNAL_LAYOUT_ID_LOOKUP has one entry here, so a tag accepted by
         * getDataBinder always maps back to its resource id.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

        static {
            // The "_0" suffix must match the literal in the corresponding switch case, or
            // getLayoutId and getDataBinder would disagree about a layout.
            sKeys.put("layout/activity_launcher_0", R.layout.activity_launcher);
            sKeys.put("layout/activity_login_0", R.layout.activity_login);
            sKeys.put("layout/activity_test_0", R.layout.activity_test);
            sKeys.put("layout/activity_test_account_movement_0", R.layout.activity_test_account_movement);
            sKeys.put("layout/activity_test_flow_0", R.layout.activity_test_flow);
            sKeys.put("layout/activity_test_multi_task_0", R.layout.activity_test_multi_task);
            sKeys.put("layout/activity_test_my_wish_0", R.layout.activity_test_my_wish);
            sKeys.put("layout/activity_test_single_task_0", R.layout.activity_test_single_task);
            sKeys.put("layout/default_loading_root_0", R.layout.default_loading_root);
            sKeys.put("layout/default_root_0", R.layout.default_root);
            sKeys.put("layout/dialog_permission_0", R.layout.dialog_permission);
            sKeys.put("layout/dialog_relation_other_0", R.layout.dialog_relation_other);
            sKeys.put("layout/dialog_user_agreement_0", R.layout.dialog_user_agreement);
            sKeys.put("layout/fragment_daily_task_0", R.layout.fragment_daily_task);
            sKeys.put("layout/fragment_device_0", R.layout.fragment_device);
            sKeys.put("layout/fragment_device_add_0", R.layout.fragment_device_add);
            sKeys.put("layout/fragment_device_choose_0", R.layout.fragment_device_choose);
            sKeys.put("layout/fragment_device_modify_0", R.layout.fragment_device_modify);
            sKeys.put("layout/fragment_device_qr_code_0", R.layout.fragment_device_qr_code);
            sKeys.put("layout/fragment_device_userinfo_0", R.layout.fragment_device_userinfo);
            sKeys.put("layout/fragment_empty_device_0", R.layout.fragment_empty_device);
            sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
            sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
            sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
            sKeys.put("layout/fragment_search_school_0", R.layout.fragment_search_school);
            sKeys.put("layout/fragment_single_task_0", R.layout.fragment_single_task);
        }
    }

    // -----------------------------------------------------------------------------
    // Look up for BR ID to the name of the variable.
    // -----------------------------------------------------------------------------
    private static class InnerBrLookup {
        /**
         * Capacity 1 for the single entry; the keys are the int ids declared in BR.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            // Id 0 is the _all constant in BR, the only variable name this mapper can report.
            sKeys.put(0, "_all");
        }
    }
}
