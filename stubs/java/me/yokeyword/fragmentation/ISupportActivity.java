// Stand-in for me.yokeyword.fragmentation.ISupportActivity (Fragmentation library, not served):
// the members BaseActivity and MainActivity override.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportActivity {
    /** The activity's delegate. */
    SupportActivityDelegate p();

    /** The activity's own back handling; the delegate's back press ends here. */
    void onBackPressed2();

    /** The fragment animator in use. */
    FragmentAnimator r();

    /** Creates the fragment animator. */
    FragmentAnimator s();
}
