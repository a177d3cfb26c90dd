// Stand-in for Fragmentation's FragmentAnimator: the transition animations, kept as given.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
}
