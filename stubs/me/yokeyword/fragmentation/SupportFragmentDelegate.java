// Stand-in for Fragmentation's SupportFragmentDelegate: starts, pops and loads fragments with
// plain FragmentManager transactions in the container that holds the fragment.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportFragmentDelegate {
    private final Fragment fragment;
    ISupportFragment resultTarget;
    int requestCode;
    int resultCode;
    Bundle resultData;

    public SupportFragmentDelegate(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Adds toFragment over this one in the same container, on the back stack. */
    public void start(ISupportFragment toFragment) {
        show(fragment.getParentFragmentManager(), fragment.getId(), toFragment, fragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragmentDelegate target = toFragment.getSupportDelegate();
        target.resultTarget = (ISupportFragment) fragment;
        target.requestCode = requestCode;
        start(toFragment);
    }

    /** Pops this fragment, then starts toFragment in its place. */
    public void startWithPop(ISupportFragment toFragment) {
        FragmentManager fm = fragment.getParentFragmentManager();
        int container = fragment.getId();
        fm.popBackStackImmediate();
        Fragment below = null;
        for (Fragment f : fm.getFragments()) {
            if (f.getId() == container && !f.isHidden()) below = f;
        }
        show(fm, container, toFragment, below);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        fragment.getChildFragmentManager().beginTransaction()
                .replace(containerId, (Fragment) toFragment).commitAllowingStateLoss();
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = (Fragment) fragments[i];
            ft.add(containerId, f, f.getClass().getName() + i);
            if (i != showPosition) ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one child fragment and hides its siblings. */
    public void showHideFragment(ISupportFragment showFragment) {
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f == showFragment) ft.show(f); else ft.hide(f);
        }
        ft.commitAllowingStateLoss();
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** Pops this fragment; a fragment started for a result hands it back to its starter. */
    public void pop() {
        fragment.getParentFragmentManager().popBackStackImmediate();
        if (resultTarget != null) {
            resultTarget.onFragmentResult(requestCode, resultCode, resultData);
            resultTarget = null;
        }
    }

    static void show(FragmentManager fm, int containerId, ISupportFragment to, Fragment from) {
        FragmentTransaction ft = fm.beginTransaction().add(containerId, (Fragment) to);
        if (from != null) ft.hide(from);
        ft.addToBackStack(to.getClass().getName()).commitAllowingStateLoss();
    }
}
