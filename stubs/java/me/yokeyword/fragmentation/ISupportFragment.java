// Stand-in for me.yokeyword.fragmentation.ISupportFragment (Fragmentation library, not served):
// the members BaseFragment overrides.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    /** The fragment's delegate. */
    SupportFragmentDelegate getSupportDelegate();

    /** The enter animation has ended. */
    void onEnterAnimationEnd(Bundle savedInstanceState);

    /** Lazy init of the view. */
    void onLazyInitView(Bundle savedInstanceState);

    /** The fragment became visible to the user. */
    void onSupportVisible();

    /** The fragment stopped being visible to the user. */
    void onSupportInvisible();

    /** Creates the fragment animator. */
    FragmentAnimator onCreateFragmentAnimator();

    /** Back press offered to the fragment; true when it handled it. */
    boolean onBackPressedSupport();

    /** Result of a fragment started for a result. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** A new bundle for a fragment brought forward again. */
    void onNewBundle(Bundle args);
}
