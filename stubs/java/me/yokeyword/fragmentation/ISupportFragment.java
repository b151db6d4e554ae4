// Stand-in for me.yokeyword.fragmentation.ISupportFragment (Fragmentation library, not served):
// the members BaseFragment overrides.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    /** The fragment's delegate. */
    SupportFragmentDelegate z();

    /** The enter animation has ended. */
    void a(Bundle savedInstanceState);

    /** Lazy init of the view. */
    void h(Bundle savedInstanceState);

    /** The fragment became visible to the user. */
    void A();

    /** The fragment stopped being visible to the user. */
    void B();

    /** Creates the fragment animator. */
    FragmentAnimator C();

    /** Back press offered to the fragment; true when it handled it. */
    boolean D();

    /** Result of a fragment started for a result. */
    void a(int requestCode, int resultCode, Bundle data);

    /** A new bundle for a fragment brought forward again. */
    void i(Bundle args);
}
