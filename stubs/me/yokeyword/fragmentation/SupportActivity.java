// Stand-in for Fragmentation's SupportActivity: loads the root fragment and sends Back to the
// top fragment first, then pops the stack or finishes.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    /**
     * The animator is ignored, so fragments change with no custom animation, unlike
     * Fragmentation's SupportActivity, which applies it.
     */
    public void setFragmentAnimator(FragmentAnimator animator) {
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, (Fragment) toFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (topHandlesBack(getSupportFragmentManager())) return;
        onBackPressedSupport();
    }

    private static boolean topHandlesBack(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (!f.isResumed() || f.isHidden()) continue;
            if (topHandlesBack(f.getChildFragmentManager())) return true;
            return f instanceof ISupportFragment && ((ISupportFragment) f).onBackPressedSupport();
        }
        return false;
    }

    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
