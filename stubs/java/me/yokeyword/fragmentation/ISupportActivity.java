// Stand-in for me.yokeyword.fragmentation.ISupportActivity (Fragmentation library, not served):
// the members BaseActivity and MainActivity override.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {
    /** The activity's delegate. */
    SupportActivityDelegate getSupportDelegate();

    /** The activity's own back handling; the delegate's back press ends here. */
    void onBackPressedSupport();

    /** The fragment animator in use. */
    FragmentAnimator getFragmentAnimator();

    /** Creates the fragment animator. */
    FragmentAnimator onCreateFragmentAnimator();
}
